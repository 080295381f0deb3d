package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;

/**
 * The likes table of sessions.
 */
public class SessionDAO {
    private final MyDbHandler handler;

    private SessionDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static SessionDAO getInstance(Context context) {
        return new SessionDAO(context);
    }

    public void likeUnlikeSession(String id, int isFav) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("isFav", isFav);
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.insertWithOnConflict("likes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            handler.closeDb();
        }
    }
}
