package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.data.FriendData;

import java.util.List;

/**
 * The friends table of the signed-in attendee.
 */
public class FriendsDAO extends BaseDAO {
    private FriendsDAO(Context context) {
        super(context);
    }

    public static FriendsDAO getInstance(Context context) {
        return new FriendsDAO(context);
    }

    /**
     * Replaces all stored friends with list; a repeated channel id keeps the last row.
     */
    public void insert(List<FriendData> list) {
        transaction(db -> {
            db.delete("friends", null, null);
            for (FriendData data : list) {
                // CONFLICT_REPLACE removes an earlier row that clashes on a unique key, so the
                // later item wins.
                db.insertWithOnConflict("friends", null, values("att_id", data.attendeeId, "channel_id", data.channelId,
                        "friend_status", data.friendStatus), SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    /**
     * The friend row of that attendee, or null.
     */
    public FriendData findFriend(String attendeeId) {
        // If several rows share att_id, only the first one the cursor returns is used.
        return query("friends", new String[]{"att_id", "channel_id", "friend_status"}, "att_id = ?", new String[]{attendeeId}, null, c -> {
            if (!c.moveToFirst()) {
                return null;
            }
            FriendData data = new FriendData();
            data.attendeeId = c.getString(0);
            data.channelId = c.getString(1);
            data.friendStatus = c.getString(2);
            return data;
        });
    }
}
