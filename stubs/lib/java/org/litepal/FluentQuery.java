/*
 * Stand-in for LitePal's FluentQuery (LitePal is not served by a registry): a small working
 * replacement written from the app's calls; see org.litepal.LitePal.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private final String conditions;
    private final String[] args;
    private String orderBy;
    private int limit = -1;
    private int offset;

    FluentQuery(String conditions, String[] args) {
        this.conditions = conditions;
        this.args = args;
    }

    /** e.g. "leaveTime desc". */
    public FluentQuery order(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public FluentQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public FluentQuery offset(int offset) {
        this.offset = offset;
        return this;
    }

    public <T> List<T> find(Class<T> type) {
        String sql = "SELECT * FROM " + LitePal.tableName(type)
                + (conditions == null ? "" : " WHERE " + conditions)
                + (orderBy == null ? "" : " ORDER BY " + orderBy)
                + (limit < 0 && offset == 0 ? "" : " LIMIT " + limit + " OFFSET " + offset);
        List<T> rows = new ArrayList<T>();
        Cursor cursor = LitePal.tableFor(type).rawQuery(sql, args);
        try {
            List<Field> fields = LitePal.columns(type);
            while (cursor.moveToNext()) {
                T row = type.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(row, value(f.getType(), cursor, i));
                    }
                }
                if (row instanceof LitePalSupport) {
                    Field id = LitePalSupport.class.getDeclaredField("baseObjId");
                    id.setAccessible(true);
                    id.setLong(row, cursor.getLong(cursor.getColumnIndex("id")));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal find " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * This covers only the String, number and boolean fields that LitePal.columns lets through,
     * with double as the last case, whereas the library also stores types such as Date.
     */
    private static Object value(Class<?> t, Cursor c, int i) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getDouble(i);
    }
}
