/*
 * Fetches the notes list for this event and device; no version recorded.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class NoteListAPI extends SectionAPI {

    public NoteListAPI(Context context) {
        super(context, "/notes.php", null);
    }
}
