package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.NotesData;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes table; note_synced is '1' once a note has reached the server.
 */
public class NotesDAO {
    private static final String SYNCED = "1";

    private final MyDbHandler handler;

    private NotesDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static NotesDAO getInstance(Context context) {
        return new NotesDAO(context);
    }

    public List<NotesData> getUnSyncedNoteList() {
        List<NotesData> list = new ArrayList<>();
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor c = db.query("notes", new String[]{"id", "note_id", "note_type", "note_text", "note_date"},
                "note_synced IS NULL OR note_synced != ?", new String[]{SYNCED}, null, null, null)) {
            while (c.moveToNext()) {
                NotesData data = new NotesData();
                data.id = c.getString(0);
                data.noteId = c.getString(1);
                data.noteType = c.getString(2);
                data.noteText = c.getString(3);
                data.noteDate = c.getString(4);
                list.add(data);
            }
        } finally {
            handler.closeDb();
        }
        return list;
    }

    public void markSynced(List<NotesData> list) {
        ContentValues values = new ContentValues();
        values.put("note_synced", SYNCED);
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.beginTransaction();
            try {
                for (NotesData data : list) {
                    db.update("notes", values, "id = ?", new String[]{data.id});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            handler.closeDb();
        }
    }
}
