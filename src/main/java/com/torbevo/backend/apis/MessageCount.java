/*
 * Fetches the message count for this event and device; no version recorded.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class MessageCount extends SectionAPI {

    public MessageCount(Context context) {
        super(context, "/messagecount.php", null);
    }
}
