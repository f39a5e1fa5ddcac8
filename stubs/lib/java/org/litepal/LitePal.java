/*
 * Stand-in for LitePal's LitePal entry point (LitePal is not served by a registry): a small
 * working replacement over the app's own SQLite database "litepal.db", written from the app's
 * calls: LitePal.where(...).order(...).limit(...).offset(...).find(Class). See
 * org.litepal.crud.LitePalSupport for how classes map to tables.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static SQLiteDatabase database;
    private static final Set<String> readyTables = new HashSet<String>();

    /** A query whose where clause takes its values as parameters, e.g. ("userId=? and patientId=?", a, b). */
    public static FluentQuery where(String conditions, String... args) {
        return new FluentQuery(conditions, args);
    }

    public static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The stored fields of a table class, accessible. */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** The database with the class's table made (and any missing columns added). */
    public static synchronized SQLiteDatabase tableFor(Class<?> type) {
        if (database == null) {
            database = application().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        String table = tableName(type);
        if (readyTables.add(table)) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<String>();
            Cursor info = database.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (info.moveToNext()) {
                have.add(info.getString(1).toLowerCase());
            }
            info.close();
            for (Field f : columns(type)) {
                if (!have.contains(f.getName().toLowerCase())) {
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        return database;
    }

    /** The running application (the app does not hand LitePal a context). */
    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application to open the LitePal database with", e);
        }
    }
}
