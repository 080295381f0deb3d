package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.AttendeeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendees table. Text columns read as "" when NULL.
 */
public class AttendeeDAO {
    private static final String[] COLUMNS = {"id", "firstName", "lastName", "company", "title", "email", "image", "bio", "category"};
    private static final String CATEGORY_MATCH = "'~' || category || '~' LIKE ?";

    private final MyDbHandler handler;

    private AttendeeDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static AttendeeDAO getInstance(Context context) {
        return new AttendeeDAO(context);
    }

    /**
     * Replaces all stored attendees with list.
     */
    public void insert(List<AttendeeData> list) {
        save(list, true);
    }

    public void insertWithoutDelete(List<AttendeeData> list) {
        save(list, false);
    }

    public List<AttendeeData> getAttendeeList(boolean isFirstName) {
        return query(null, null, isFirstName, 0);
    }

    /**
     * Attendees whose "~"-joined categories hold category (ignoring case), skipping the first offset rows.
     */
    public List<AttendeeData> sortAttendeeByCategory(boolean isFirstName, String category, int offset) {
        return query(CATEGORY_MATCH, new String[]{"%~" + category + "~%"}, isFirstName, offset);
    }

    /**
     * Attendees whose full name, in sort order, contains query; category null means any category.
     */
    public List<AttendeeData> searchAttendeeByName(String category, String query, boolean isFirstName) {
        String name = isFirstName ? "IFNULL(firstName, '') || ' ' || IFNULL(lastName, '')" : "IFNULL(lastName, '') || ' ' || IFNULL(firstName, '')";
        if (category == null) {
            return query(name + " LIKE ?", new String[]{"%" + query + "%"}, isFirstName, 0);
        }
        return query(name + " LIKE ? AND " + CATEGORY_MATCH, new String[]{"%" + query + "%", "%~" + category + "~%"}, isFirstName, 0);
    }

    /**
     * The distinct non-empty category values, each possibly "~"-joined.
     */
    public List<String> getCategoryList() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query(true, "attendees", new String[]{"category"}, "category IS NOT NULL AND category != ''", null, null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            handler.closeDb();
        }
        return list;
    }

    /**
     * The attendee with that id, or null.
     */
    public AttendeeData getAttendeeDetal(String id) {
        List<AttendeeData> list = query("id = ?", new String[]{id}, true, 0);
        return list.isEmpty() ? null : list.get(0);
    }

    private void save(List<AttendeeData> list, boolean replace) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                if (replace) {
                    db.delete("attendees", null, null);
                }
                for (AttendeeData data : list) {
                    ContentValues values = new ContentValues();
                    values.put("id", data.attendeeId);
                    values.put("firstName", data.firstName);
                    values.put("lastName", data.lastName);
                    values.put("company", data.company);
                    values.put("title", data.title);
                    values.put("email", data.email);
                    values.put("image", data.image);
                    values.put("bio", data.bio);
                    values.put("category", data.category);
                    db.insert("attendees", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            handler.closeDb();
        }
    }

    private List<AttendeeData> query(String selection, String[] args, boolean isFirstName, int offset) {
        List<AttendeeData> list = new ArrayList<>();
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("attendees", COLUMNS, selection, args, null, null, (isFirstName ? "firstName" : "lastName") + " COLLATE NOCASE")) {
            c.moveToPosition(offset - 1);
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            handler.closeDb();
        }
        return list;
    }

    private static AttendeeData read(Cursor c) {
        AttendeeData data = new AttendeeData();
        data.attendeeId = text(c, 0);
        data.firstName = text(c, 1);
        data.lastName = text(c, 2);
        data.company = text(c, 3);
        data.title = text(c, 4);
        data.email = text(c, 5);
        data.image = text(c, 6);
        data.bio = text(c, 7);
        data.category = text(c, 8);
        return data;
    }

    private static String text(Cursor c, int column) {
        String value = c.getString(column);
        return value == null ? "" : value;
    }
}
