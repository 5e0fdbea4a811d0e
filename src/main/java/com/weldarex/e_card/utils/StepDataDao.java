/*
 * Keeps one step count per day in an SQLite table whose key is the date text, through
 * SQLiteOpenHelper. saveData writes or overwrites a day's row, and both readers go through query,
 * which turns each cursor row into a StepEntity.
 */
package com.weldarex.e_card.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldarex.e_card.bean.StepEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每天的步数存在本地数据库 step.db 的 step 表里
 */
public class StepDataDao extends SQLiteOpenHelper {

    public StepDataDao(Context context) {
        super(context, "step.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // curDate is the primary key, so a day has at most one row; the step count is stored as
        // text, not as a number.
        db.execSQL("CREATE TABLE step (curDate TEXT PRIMARY KEY, steps TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存某天的步数（有就更新） */
    public void saveData(String curDate, String steps) {
        // INSERT OR REPLACE drops any row with the same curDate before inserting, which is what
        // gives the update-if-present behaviour.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO step (curDate, steps) VALUES (?, ?)", new Object[]{curDate, steps});
    }

    /** 某天的记录，没有时为 null */
    public StepEntity getCurDataByDate(String curDate) {
        List<StepEntity> list = query("SELECT curDate, steps FROM step WHERE curDate = ?", curDate);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 所有记录，日期从早到晚 */
    public List<StepEntity> getAllDatas() {
        return query("SELECT curDate, steps FROM step ORDER BY curDate");
    }

    private List<StepEntity> query(String sql, String... args) {
        List<StepEntity> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(new StepEntity(cursor.getString(0), cursor.getString(1)));
        }
        // The cursor is closed before returning; no match gives an empty list, which
        // getCurDataByDate turns into null.
        cursor.close();
        return list;
    }
}
