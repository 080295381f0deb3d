/*
 * Fetches the user's meetings for the current event, sending the current time from DateTime, and
 * mirrors the result into MeetingDAO: a returned list is inserted, and a response without a list
 * clears the stored meetings.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.data.Data;
import com.torbevo.data.MeetingData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingAPI extends BaseRunnable<Data<List<MeetingData>>> {
    public MeetingAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... objects) {
        return "/meeting.php";
    }

    @Override
    public Map<String, String> setParams(Void... objects) {
        Map<String, String> params = new HashMap<>();
        params.put("event_id", Constants.EVENT_ID);
        params.put("method", "showmymeeting");
        params.put("currentDate", DateTime.getInstance().getCurrentTime());
        return params;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MeetingData>>> apiResponse) {
        super.onCompleted(apiResponse);
        // Inserting needs both success and a non-null list, and an empty list is still passed to
        // insertData. The else branch runs for any response whose list is null, whether or not the
        // call succeeded, and then deletes the meeting table.
        if (apiResponse != null && apiResponse.isSuccess && apiResponse.response.list != null) {
            MeetingDAO.getInstance(getContext()).insertData(apiResponse.response.list);
        } else if (apiResponse.response != null && apiResponse.response.list == null) {
            // No meetings returned: clear the stored ones
            MeetingDAO.getInstance(getContext()).deleteMeetingTable();
        }
    }
}
