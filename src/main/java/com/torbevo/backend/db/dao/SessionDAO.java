/*
 * Records the like state of one session at a time.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The likes table of sessions.
 */
public class SessionDAO extends BaseDAO {
    private SessionDAO(Context context) {
        super(context);
    }

    public static SessionDAO getInstance(Context context) {
        return new SessionDAO(context);
    }

    public void likeUnlikeSession(String id, int isFav) {
        ContentValues values = values("id", id);
        values.put("isFav", isFav);
        // CONFLICT_REPLACE makes this an upsert when id is unique in likes: the previous row for
        // that session is replaced, and isFav is stored as given.
        write(db -> db.insertWithOnConflict("likes", null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }
}
