package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.FriendData;

import java.util.List;

/**
 * The friends table of the signed-in attendee.
 */
public class FriendsDAO {
    private final MyDbHandler handler;

    private FriendsDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static FriendsDAO getInstance(Context context) {
        return new FriendsDAO(context);
    }

    /**
     * Replaces all stored friends with list; a repeated channel id keeps the last row.
     */
    public void insert(List<FriendData> list) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                db.delete("friends", null, null);
                for (FriendData data : list) {
                    ContentValues values = new ContentValues();
                    values.put("att_id", data.attendeeId);
                    values.put("channel_id", data.channelId);
                    values.put("friend_status", data.friendStatus);
                    db.insertWithOnConflict("friends", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            handler.closeDb();
        }
    }

    /**
     * The friend row of that attendee, or null.
     */
    public FriendData findFriend(String attendeeId) {
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("friends", new String[]{"att_id", "channel_id", "friend_status"}, "att_id = ?", new String[]{attendeeId}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            FriendData data = new FriendData();
            data.attendeeId = c.getString(0);
            data.channelId = c.getString(1);
            data.friendStatus = c.getString(2);
            return data;
        } finally {
            handler.closeDb();
        }
    }
}
