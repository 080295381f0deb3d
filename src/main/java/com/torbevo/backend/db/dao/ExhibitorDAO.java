package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.ExhibitorData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The exhibitors table; an exhibitor's attendee ids are kept ","-joined in attendeelist.
 */
public class ExhibitorDAO {
    private final MyDbHandler handler;

    private ExhibitorDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static ExhibitorDAO getInstance(Context context) {
        return new ExhibitorDAO(context);
    }

    /**
     * Replaces all stored exhibitors with list.
     */
    public void insert(List<ExhibitorData> list) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                db.delete("exhibitors", null, null);
                for (ExhibitorData data : list) {
                    ContentValues values = new ContentValues();
                    values.put("id", data.id);
                    values.put("name", data.name);
                    values.put("attendeelist", data.attendees == null ? null : TextUtils.join(",", data.attendees));
                    db.insert("exhibitors", null, values);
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
     * The exhibitor with that id; when there is none, an ExhibitorData with no attendees.
     */
    public ExhibitorData getExhibitorDetail(String id, boolean unused) {
        ExhibitorData data = new ExhibitorData();
        data.attendees = new ArrayList<>();
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("exhibitors", new String[]{"id", "name", "attendeelist"}, "id = ?", new String[]{id}, null, null, null)) {
            if (c.moveToFirst()) {
                data.id = c.getString(0);
                data.name = c.getString(1);
                String ids = c.getString(2);
                if (!TextUtils.isEmpty(ids)) {
                    data.attendees.addAll(Arrays.asList(ids.split(",")));
                }
            }
        } finally {
            handler.closeDb();
        }
        return data;
    }
}
