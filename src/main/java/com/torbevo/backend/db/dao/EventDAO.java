package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.EventData;

/**
 * The event table, holding the one current event.
 */
public class EventDAO {
    private final MyDbHandler handler;

    private EventDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static EventDAO getInstance(Context context) {
        return new EventDAO(context);
    }

    public void insert(EventData data) {
        ContentValues values = new ContentValues();
        values.put("event_id", data.eventId);
        values.put("event_name", data.eventName);
        values.put("about_section_text", data.aboutSectionText);
        values.put("color_theme", data.colorTheme);
        values.put("sort_order", data.sortOrder);
        values.put("name_order", data.nameOrder);
        values.put("hide_attendee_images", data.hideAttendeeImages);
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                db.delete("event", null, null);
                db.insert("event", null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            handler.closeDb();
        }
    }

    /**
     * The event's value of column; "" when there is no event or the value is NULL.
     */
    public String getValue(String column) {
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("event", new String[]{column}, null, null, null, null, null)) {
            String value = c.moveToFirst() ? c.getString(0) : null;
            return value == null ? "" : value;
        } finally {
            handler.closeDb();
        }
    }
}
