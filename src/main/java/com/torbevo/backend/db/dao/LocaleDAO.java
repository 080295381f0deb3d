package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The locale table: the app's texts by key.
 */
public class LocaleDAO {
    private final MyDbHandler handler;

    private LocaleDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static LocaleDAO getInstance(Context context) {
        return new LocaleDAO(context);
    }

    /**
     * Replaces all texts with those of json, a JSON object of key to text.
     */
    public void insertData(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                db.delete("locale", null, null);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    ContentValues values = new ContentValues();
                    values.put("key", key);
                    values.put("value", object.optString(key));
                    db.insert("locale", null, values);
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
     * The text of key; "" when absent.
     */
    public String getValue(String key) {
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("locale", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null)) {
            String value = c.moveToFirst() ? c.getString(0) : null;
            return value == null ? "" : value;
        } finally {
            handler.closeDb();
        }
    }
}
