/*
 * Fetches attendee locations for this event and device; no version is recorded.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class AttendeeLocationAPI extends SectionAPI {

    public AttendeeLocationAPI(Context context) {
        super(context, "/attendeelocation.php", null);
    }
}
