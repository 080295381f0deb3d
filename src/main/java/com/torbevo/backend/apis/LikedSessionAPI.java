/*
 * Asks the server which sessions this device has on its schedule and marks each one liked in
 * SessionDAO. setParams sends a fixed "show" request identified by device id and push token, and
 * onCompleted applies the returned session ids.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.data.Like;
import com.urbanairship.UAirship;

import java.util.HashMap;
import java.util.Map;

public class LikedSessionAPI extends BaseRunnable<Like> {

    public LikedSessionAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... objects) {
        return "/myschedule.php";
    }

    @Override
    public Map<String, String> setParams(Void... objects) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", "");
        params.put("orgid", "");
        params.put("format", "json");
        params.put("method", "show");
        params.put("device_id", Constants.DEVICE_ID);
        // When the token is unset or empty it is fetched from the push manager and written back to
        // the shared Constants field, so later requests such as LoginAPI reuse it.
        if (Constants.DEVICE_TOKEN == null || Constants.DEVICE_TOKEN.equals("")) {
            Constants.DEVICE_TOKEN = UAirship.shared().getPushManager().getPushToken();
        }
        params.put("device_token", Constants.DEVICE_TOKEN);

        return params;

    }

    @Override
    public void onCompleted(ApiResponse<Like> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            for (String sessionID : apiResponse.response.sessionList) {
                // Each listed session is set to 1; sessions missing from the list are left as they
                // are.
                SessionDAO.getInstance(getContext()).likeUnlikeSession(sessionID, 1);
            }

        }
    }
}
