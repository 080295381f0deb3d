package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.VersionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The versions table: per section, the version last fetched (old_version) and the one the server
 * last announced (new_version).
 */
public class VersionDao {
    private final MyDbHandler handler;

    private VersionDao(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static VersionDao getInstance(Context context) {
        return new VersionDao(context);
    }

    /**
     * Records the announced versions as new_version.
     */
    public void insertDataInNewColumn(List<VersionData> list) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                for (VersionData data : list) {
                    put(db, data.name, "new_version", data.version);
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
     * Records version as the fetched (old) version of section name.
     */
    public void saveVersion(String name, String version) {
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            put(db, name, "old_version", version);
        } finally {
            handler.closeDb();
        }
    }

    /**
     * Sections whose announced version differs from the fetched one, with version = new_version.
     */
    public List<VersionData> getMisMatchedVersions() {
        List<VersionData> list = new ArrayList<>();
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("versions", new String[]{"name", "new_version"},
                "new_version IS NOT NULL AND (old_version IS NULL OR old_version != new_version)", null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(new VersionData(c.getString(0), c.getString(1)));
            }
        } finally {
            handler.closeDb();
        }
        return list;
    }

    private static void put(SQLiteDatabase db, String name, String column, String version) {
        ContentValues values = new ContentValues();
        values.put(column, version);
        if (db.update("versions", values, "name = ?", new String[]{name}) == 0) {
            values.put("name", name);
            db.insert("versions", null, values);
        }
    }
}
