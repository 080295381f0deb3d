/*
 * Tracks which notes still need sending. getUnSyncedNoteList returns the notes whose note_synced
 * is not "1", and markSynced sets it to "1" by local id in one transaction. A caller therefore
 * reads the list, sends it, then marks the same list.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;

import com.torbevo.data.NotesData;

import java.util.List;

/**
 * The notes table; note_synced is '1' once a note has reached the server.
 */
public class NotesDAO extends BaseDAO {
    private static final String SYNCED = "1";

    private NotesDAO(Context context) {
        super(context);
    }

    public static NotesDAO getInstance(Context context) {
        return new NotesDAO(context);
    }

    public List<NotesData> getUnSyncedNoteList() {
        // The IS NULL test is needed because NULL != '1' evaluates to NULL in SQL, which would
        // otherwise drop notes that were never marked.
        return query("notes", new String[]{"id", "note_id", "note_type", "note_text", "note_date"},
                "note_synced IS NULL OR note_synced != ?", new String[]{SYNCED}, null, c -> rows(c, row -> {
                    NotesData data = new NotesData();
                    data.id = row.getString(0);
                    data.noteId = row.getString(1);
                    data.noteType = row.getString(2);
                    data.noteText = row.getString(3);
                    data.noteDate = row.getString(4);
                    return data;
                }));
    }

    public void markSynced(List<NotesData> list) {
        ContentValues values = values("note_synced", SYNCED);
        transaction(db -> {
            for (NotesData data : list) {
                db.update("notes", values, "id = ?", new String[]{data.id});
            }
        });
    }
}
