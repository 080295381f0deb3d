package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.MeetingData;

import java.util.List;

/**
 * The meeting_table: one row per meeting, with the start time of its first slot.
 */
public class MeetingDAO {
    private final MyDbHandler handler;

    private MeetingDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static MeetingDAO getInstance(Context context) {
        return new MeetingDAO(context);
    }

    /**
     * Replaces all stored meetings with list.
     */
    public void insertData(List<MeetingData> list) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                db.delete("meeting_table", null, null);
                for (MeetingData data : list) {
                    ContentValues values = new ContentValues();
                    values.put("id", data.id);
                    values.put("title", data.title);
                    values.put("meeting_date", data.meetingDate);
                    values.put("meeting_time", data.meetingData.get(0).meetingtime.get(0).startTime);
                    db.insert("meeting_table", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            handler.closeDb();
        }
    }

    public void deleteMeetingTable() {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.delete("meeting_table", null, null);
        } finally {
            handler.closeDb();
        }
    }
}
