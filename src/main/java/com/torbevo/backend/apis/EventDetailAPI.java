/*
 * Downloads the current event's details and spreads the first returned event across local storage:
 * the event row goes to EventDAO, the response version is saved under "event_version", and the
 * theme color, seven logistics login values, the view-all flag and two messaging keys go to
 * Preferences. Only list element 0 is read; any further elements are ignored.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseCallable;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.Data;
import com.torbevo.data.EventData;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class EventDetailAPI extends BaseCallable<Void, Data<List<EventData>>> {

    public EventDetailAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {

        return "/eventdetails.php?event_id=" + Constants.EVENT_ID;
    }


    @Override
    public void onCompleted(ApiResponse<Data<List<EventData>>> apiResponse) {
        super.onCompleted(apiResponse);
        Utility.logi("API", "onCompleted: EventDetailAPI");
        // Nothing is written on failure, so earlier stored values stay in place.
        if (apiResponse.isSuccess) {
            EventDAO.getInstance(getContext()).insert(apiResponse.response.list.get(0));
            // The "event_version" key is the same name VersionAPI.prepareMenuList maps back to
            // EventDetailAPI.
            saveVersion("event_version", apiResponse.response.version);
            Preferences.getInstances(getContext()).setThemeColor(apiResponse.response.list.get(0).colorTheme);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics1", apiResponse.response.list.get(0).loginPwdForLogistics1);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics2", apiResponse.response.list.get(0).loginPwdForLogistics2);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics3", apiResponse.response.list.get(0).loginPwdForLogistics3);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics4", apiResponse.response.list.get(0).loginPwdForLogistics4);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics5", apiResponse.response.list.get(0).loginPwdForLogistics5);
            Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics6", apiResponse.response.list.get(0).loginPwdForLogistics6);
            // Only the seventh value is null-checked; when it is absent an empty string is stored,
            // so after a successful call this key always holds a value.
            if (apiResponse.response.list.get(0).loginPwdForLogistics7 != null) {
                Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics7", apiResponse.response.list.get(0).loginPwdForLogistics7);
            } else {
                Preferences.getInstances(getContext()).storeValue("loginPwdForLogistics7", "");
            }
            Preferences.getInstances(getContext()).storeValue("hide_view_all_button", apiResponse.response.list.get(0).hideViewAllButton);
            // The publish and subscribe keys go through dedicated setters rather than storeValue.
            Preferences.getInstances(getContext()).setPubnubPublishKey(apiResponse.response.list.get(0).pubnubPublishKey);
            Preferences.getInstances(getContext()).setPubnubSubscribeKey(apiResponse.response.list.get(0).pubnubSubscriberKey);
        }
    }
}
