package com.zenvator.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvator.doctor.model.AreaBean;

import java.util.ArrayList;
import java.util.List;

/** Areas (provinces, cities) from the app's district table, as the older area screens read it. */
public class AreaUtils {

    /** The areas under parentId; "0" gives the provinces (level 9 rows left out). */
    public static List<AreaBean> loadAreas(Context context, String parentId) {
        List<AreaBean> areas = new ArrayList<AreaBean>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mobile_medical.db"), null);
        String sql = "select * from pre_common_district where upid = ?" + ("0".equals(parentId) ? " and level != 9" : "");
        Cursor cursor = db.rawQuery(sql, new String[] { parentId });
        try {
            while (cursor.moveToNext()) {
                // Columns in table order: id, name, level, upid, use type.
                AreaBean area = new AreaBean();
                area.setAreaId(cursor.getString(0));
                area.setAreaName(cursor.getString(1));
                area.setAreaLevel(cursor.getString(2));
                area.setAreaUpid(cursor.getString(3));
                area.setAreaUseType(cursor.getString(4));
                areas.add(area);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return areas;
    }
}
