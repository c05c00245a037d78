/*
 * Stores local system messages in a SQLite table with content, time and a read flag. insertMessage
 * adds rows as unread, getAllMessage returns them newest first, and getIsNoRead and
 * changeAllNoReadMessage check and clear the unread state. All methods share one SQLiteOpenHelper,
 * which creates the table the first time a database is opened.
 */
package com.pelterel.yueyou.tongxing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelterel.yueyou.tongxing.bean.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地系统消息(SQLite)
 */
public class MessageDao {

    private static final String TABLE = "message";
    private SQLiteOpenHelper helper;

    public MessageDao(Context context) {
        // The database file is opened lazily by the first getReadable or getWritable call, not
        // here.
        helper = new SQLiteOpenHelper(context, "message.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The AUTOINCREMENT id gives insertion order, which getAllMessage sorts by. isRead
                // holds 0 for unread and 1 for read.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time TEXT, isRead INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 新消息为未读, time为秒
     */
    public void insertMessage(String content, String time) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("time", time);
        values.put("isRead", 0);
        // The insert return value is not checked, so a failed insert goes unreported to the
        // caller.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 全部消息, 最新的在前
     */
    public List<MessageEntity> getAllMessage() {
        List<MessageEntity> list = new ArrayList<>();
        // Sorting by id DESC puts the newest insert first regardless of the time text. Only
        // content and time are read, so the read flag is not passed back.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"content", "time"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(new MessageEntity(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    /**
     * 是否有未读消息
     */
    public boolean getIsNoRead() {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE isRead = ?", new String[]{"0"});
        // COUNT(*) always returns one row, so moveToFirst succeeds; the flag is true only when at
        // least one row has isRead = 0.
        boolean noRead = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return noRead;
    }

    /**
     * 全部标为已读
     */
    public void changeAllNoReadMessage() {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        // Updates only rows still at 0, so rows already read are left as they are.
        helper.getWritableDatabase().update(TABLE, values, "isRead = ?", new String[]{"0"});
    }
}
