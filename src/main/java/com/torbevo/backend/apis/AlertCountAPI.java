/*
 * Fetches the alert count for this event and device; no version recorded.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class AlertCountAPI extends SectionAPI {

    public AlertCountAPI(Context context) {
        super(context, "/alertcount.php", null);
    }
}
