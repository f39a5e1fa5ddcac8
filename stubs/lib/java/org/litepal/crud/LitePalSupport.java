/*
 * Stand-in for LitePal's LitePalSupport (LitePal is not served by a registry): a small working
 * replacement written from the app's calls. A subclass is one table of the app's LitePal database
 * ("litepal.db"), named after the class; its String, number and boolean fields are the columns
 * (other, static and transient fields are not stored). The table and any missing columns are made
 * on first use. Only the members the app calls: save and delete.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Row id, 0 until saved. */
    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or updates it when this object was saved or read before. */
    public boolean save() {
        SQLiteDatabase db = LitePal.tableFor(getClass());
        ContentValues values = new ContentValues();
        for (Field field : LitePal.columns(getClass())) {
            try {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), ((Boolean) value) ? 1 : 0);
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        String table = LitePal.tableName(getClass());
        if (isSaved()) {
            return db.update(table, values, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }

    /** Deletes this object's row; the number of rows deleted. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int n = LitePal.tableFor(getClass()).delete(LitePal.tableName(getClass()), "id = ?",
                new String[] { String.valueOf(baseObjId) });
        baseObjId = 0;
        return n;
    }
}
