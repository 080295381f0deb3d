/*
 * Fetches the event's menu, stores it, records menu_version and marks the app as visited. It then
 * hands VersionAPI a list of every section version name and puts what prepareMenuList returns into
 * the response's other field.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.data.Data;
import com.torbevo.data.MenuData;
import com.torbevo.data.VersionData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;

public class MenuAPI extends BaseRunnable<Data<List<MenuData>>> {
    /**
     * Section version names handed to VersionAPI after the menu loads.
     */
    private static final String[] FIRST_LAUNCH_SECTIONS = {"language_version", "event_version", "sponsors_version",
            "exhibitors_version", "livefeed_version", "schedule_version", "speaker_version", "track_version",
            "map_version", "logistics_version", "ads_version", "graphics_version", "surveys_version"};

    public MenuAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        return "/menus.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MenuData>>> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            MenuDAO.getInstance(getContext()).insert(apiResponse.response.list);
            saveVersion("menu_version", apiResponse.response.version);
            Preferences.getInstances(getContext()).setAppVisited(true);
            List<VersionData> sections = new ArrayList<>();
            // Each name is paired with a null version.
            for (String name : FIRST_LAUNCH_SECTIONS) {
                sections.add(new VersionData(name, null));
            }
            // The result goes back to the caller inside the response, which executeOnExecutor
            // returns.
            apiResponse.response.other = new VersionAPI(getContext()).prepareMenuList(sections);
        }
    }
}
