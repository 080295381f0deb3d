/*
 * Fetches the event's exhibitors and, on success, stores the list locally and records its version.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.data.Data;
import com.torbevo.data.ExhibitorData;

import java.util.List;

public class ExhibitorAPI extends BaseRunnable<Data<List<ExhibitorData>>> {

    public ExhibitorAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        return "/exhibitors.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<ExhibitorData>>> apiResponse) {
        // The base step runs first, and a failed request stores nothing and leaves
        // exhibitors_version unchanged.
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            ExhibitorDAO.getInstance(getContext()).insert(apiResponse.response.list);
            // The version is saved after the insert, so it is recorded only once the list it
            // describes is stored.
            saveVersion("exhibitors_version", apiResponse.response.version);
        }
    }
}
