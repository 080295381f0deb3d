/*
 * Fetches session notes for this event and device; no version recorded.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class SessionNoteListAPI extends SectionAPI {

    public SessionNoteListAPI(Context context) {
        super(context, "/sessionnotes.php", null);
    }
}
