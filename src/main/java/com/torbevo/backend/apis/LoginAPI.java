/*
 * Sends an attendee login as a POST to /login.php; the caller passes the email address and
 * confirmation code, and the rest of the form comes from stored event data and device constants.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAPI extends APICall<String, Data<List<AttendeeData>>> {

    public LoginAPI(Context context) {
        super(context);
    }


    @Override
    public Map<String, String> setParams(String... objects) {
        Map<String, String> params = new HashMap<>();
        // Two arguments are required, in order: objects[0] is the email and objects[1] the
        // confirmation code.
        params.put("email_address", objects[0]);
        params.put("confirmation_code", objects[1]);
        // The event id comes from the event stored in EventDAO, not from Constants.EVENT_ID.
        params.put("event_id", EventDAO.getInstance(getContext()).getValue("event_id"));
        params.put("organization_id", "");
        params.put("device_id", Constants.DEVICE_ID);
        // A missing push token is sent as an empty string.
        params.put("device_token", Constants.DEVICE_TOKEN != null ? Constants.DEVICE_TOKEN : "");
        params.put("device", "android");
        return params;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... objects) {

        return "/login.php";
    }
}
