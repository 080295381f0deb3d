/*
 * Fetches version numbers for each kind of event content and turns them into refresh work.
 * onCompleted parses the raw body with VersionProcessor and stores the entries in a new column of
 * VersionDao. prepareMenuList maps a given list of version entries to the API calls that reload
 * each kind of content. Several of those calls save their own version under the same names, such
 * as "event_version" and "language_version".
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseCallable;
import com.torbevo.backend.db.dao.VersionDao;
import com.torbevo.backend.helper.VersionProcessor;
import com.torbevo.data.VersionData;

import java.util.ArrayList;
import java.util.List;

public class VersionAPI extends BaseCallable<Void, VersionData> {
    public VersionAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {

        return "/getversions.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<VersionData> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            VersionProcessor processor = new VersionProcessor();
            // The body is parsed from responseBody directly rather than from the typed response.
            List<VersionData> list = processor.parseResult(apiResponse.responseBody);
            VersionDao.getInstance(getContext()).insertDataInNewColumn(list);
        }
    }

    /**
     * Builds one task for each recognised name, in list order; names that match no case add
     * nothing, and a repeated name adds a repeated task. For example, entries named
     * "event_version", "unknown" and "menu_version" yield [EventDetailAPI, MenuAPI]. The list must
     * not be null.
     */
    public List<APICall> prepareMenuList(List<VersionData> list) {
        List<APICall> listOfTasks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i).name) {
                case "language_version":
                    listOfTasks.add(new LocaleApi(getContext()));
                    break;
                case "attendee_version":
                    // Page 0 requests the first page without a page_no parameter, and it is one of
                    // the pages AttendeeAPI stores.
                    listOfTasks.add(new AttendeeAPI(getContext(), 0));
                    break;
                case "event_version":
                    listOfTasks.add(new EventDetailAPI(getContext()));
                    break;
                case "menu_version":
                    listOfTasks.add(new MenuAPI(getContext()));
                    break;
                case "sponsors_version":
                    listOfTasks.add(new SponsorAPI(getContext()));
                    break;
                case "exhibitors_version":
                    listOfTasks.add(new ExhibitorAPI(getContext()));
                    break;
                case "livefeed_version":
                    listOfTasks.add(new LiveFeedAPI(getContext()));
                    break;
                case "schedule_version":
                    // schedule_version maps to SessionsAPI, whose name does not follow the version
                    // key.
                    listOfTasks.add(new SessionsAPI(getContext()));
                    break;
                case "speaker_version":
                    listOfTasks.add(new SpeakerAPI(getContext()));
                    break;
                case "track_version":
                    listOfTasks.add(new TracksAPI(getContext()));
                    break;
                case "map_version":
                    listOfTasks.add(new MapsAPI(getContext()));
                    break;
                case "logistics_version":
                    listOfTasks.add(new LogisticsAPI(getContext()));
                    break;
                case "ads_version":
                    listOfTasks.add(new AdsAPI(getContext()));
                    break;
                case "graphics_version":
                    listOfTasks.add(new GraphicsAPI(getContext()));
                    break;
                case "surveys_version":
                    listOfTasks.add(new SurveyAPI(getContext()));
                    break;
            }
        }
        return listOfTasks;
    }
}
