/*
 * Downloads the translation strings for the current event and locale and stores them: the raw
 * response body is parsed as JSON, its "data" string goes to LocaleDAO, and its "version" is saved
 * under "language_version".
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.prefs.Preferences;
import com.torbevo_latest.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleApi extends BaseRunnable<Void> {

    public LocaleApi(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        // In a single-event build, the event and locale are fixed in the URL instead of coming
        // from Constants and Preferences.
        if (BuildConfig.SINGLE_EVENT) {
            return "/getlanguage.php?event_id=13049&locale=en-us";
        } else {
            return "/getlanguage.php?event_id=" + Constants.EVENT_ID + "&locale=" + Preferences.getInstances(getContext()).getLocale();
        }
    }

    @Override
    public void onCompleted(ApiResponse<Void> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(apiResponse.responseBody);
                // The data is inserted before the version is read, so a missing "version" leaves
                // the new strings stored without an updated version.
                LocaleDAO.getInstance(getContext()).insertData(jsonObject.getString("data"));
                saveVersion("language_version", jsonObject.getString("version"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
