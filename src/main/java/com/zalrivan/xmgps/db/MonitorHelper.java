/*
 * Local SQLite store of monitor recordings, each keyed by terminal IMEI. The helper creates its
 * one table on first open. Callers read one terminal's rows, newest first, or delete all of them.
 * The owner of the helper closes it when done.
 */
package com.zalrivan.xmgps.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrivan.xmgps.activity.device.monitor.shortrecord.bean.ShortSoundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端监控录音的本地数据库: 每条录音记下终端的IMEI和录音时间
 */
public class MonitorHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "monitor.db";
    private static final int DB_VERSION = 1;
    /** 录音表 */
    private static final String TABLE = "monitor";

    public MonitorHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, imei TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, losing every stored recording, before creating it again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 某终端的录音,最新的在前
     */
    public List<ShortSoundBean> getMonitorList(String imei) {
        List<ShortSoundBean> ssbList = new ArrayList<ShortSoundBean>();
        // Ordering by descending _id puts the latest insert first, because AUTOINCREMENT ids only
        // grow.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"time"}, "imei=?", new String[]{imei},
                null, null, "_id DESC");
        while (cursor.moveToNext()) {
            ShortSoundBean ssBean = new ShortSoundBean();
            ssBean.setTime(cursor.getString(0));
            ssbList.add(ssBean);
        }
        cursor.close();
        return ssbList;
    }

    /**
     * 删除某终端的全部录音(解绑终端时)
     */
    public void delMonitor(String imei) {
        // Removes every row whose imei matches. An IMEI with no rows deletes nothing.
        getWritableDatabase().delete(TABLE, "imei=?", new String[]{imei});
    }
}
