package com.gardatra.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardatra.core.db.bean.User;

/**
 * The chat's local database: the account signed in (user) and the messages received for it (msg).
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "xmpp_chat.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (user_id TEXT PRIMARY KEY, password TEXT)");
        db.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, from_id TEXT,"
                + " content TEXT, time TEXT, chat_id TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps one message of the user's: who sent it, its text, when, the conversation it belongs to
     * and its kind (2 = received).
     */
    public long insertOneMsg(String userId, String from, String content, String time, String chatId, int type) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("from_id", from);
        values.put("content", content);
        values.put("time", time);
        values.put("chat_id", chatId);
        values.put("type", type);
        return getWritableDatabase().insert("msg", null, values);
    }

    /** Stores (or replaces) the account signed in and returns it. */
    public User SetUser(String userName, String password) {
        ContentValues values = new ContentValues();
        values.put("user_id", userName);
        values.put("password", password);
        getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return new User(userName);
    }
}
