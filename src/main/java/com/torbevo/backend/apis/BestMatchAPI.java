/*
 * Requests the best-match attendee list for the signed-in attendee of the current event. It
 * overrides no completion step, so this class stores nothing and records no version.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class BestMatchAPI extends BaseRunnable<Data<List<AttendeeData>>> {

    public BestMatchAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        // The attendee id is read from preferences each time the URL is built.
        return "/bestmatch.php?event_id=" + Constants.EVENT_ID + "&attendee_id=" + Preferences.getInstances(getContext()).getAttendeeId();
    }
}
