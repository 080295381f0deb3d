/*
 * Fetches the schedule section, recording schedule_version on success.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class SessionsAPI extends SectionAPI {

    public SessionsAPI(Context context) {
        super(context, "/schedule.php", "schedule_version");
    }
}
