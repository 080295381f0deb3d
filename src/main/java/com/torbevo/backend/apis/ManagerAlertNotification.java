/*
 * Registers this device for event alerts: setParams builds a form with the stored event id, the
 * device id from Preferences and the push token, getContentType makes it form-url-encoded, and on
 * success onCompleted records in Preferences that registration is done.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

public class ManagerAlertNotification extends BaseRunnable<Status> {

    /**
     * Kept apart from the base class context and used for every DAO and Preferences lookup in this
     * class.
     */
    private Context mContext;

    public ManagerAlertNotification(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public Map<String, String> setParams(Void... objects) {
        Map<String, String> formparams = new HashMap<>();
        formparams.put("event_id",EventDAO.getInstance(mContext).getValue("event_id"));
        formparams.put("organization_id","");
        formparams.put("device_id",Preferences.getInstances(mContext).getDeviceID());
        formparams.put("device_token",Constants.DEVICE_TOKEN);
        formparams.put("caller","android");
        formparams.put("method","register");
        return formparams;
    }

    @Override
    public String getUrl(Void... objects) {
        return "/managealerts.php";
    }

    @Override
    public void onCompleted(ApiResponse<Status> apiResponse) {
        super.onCompleted(apiResponse);
        // The flag is set only on success; a failed call leaves it as it was.
        if (apiResponse.isSuccess)
            Preferences.getInstances(mContext).setAlertNotifcationStatus(true);
    }

    @Override
    public String getContentType() {
        return "formurlencoded";
    }
}
