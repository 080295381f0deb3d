/*
 * Fetches the event's attendee list one page at a time and caches it locally: getUrl builds the
 * query from the event id and page number, and onCompleted writes the returned list into
 * AttendeeDAO on success, but only for the first page.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;

import java.util.List;

public class AttendeeAPI extends BaseRunnable<Data<List<AttendeeData>>> {
    /**
     * Zero means no page_no parameter is sent; this value also decides whether the result is
     * stored.
     */
    int pageNo = 0;

    public AttendeeAPI(Context context, int pageNo) {
        super(context);
        this.pageNo = pageNo;
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        if (pageNo == 0) {
            return "/attendees.php?event_id=" + Constants.EVENT_ID;
        } else {
            return "/attendees.php?event_id=" + Constants.EVENT_ID + "&page_no=" + pageNo;
        }
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<AttendeeData>>> apiResponse) {
        super.onCompleted(apiResponse);
        Utility.logi("API", "AttendeeListAPI");
        if (apiResponse.isSuccess) {
            // Pages 0 and 1 both count as the first page, so only they are inserted; pageNo 2
            // sends "&page_no=2" and its result is not cached.
            if (pageNo == 1 || pageNo == 0) {
                AttendeeDAO.getInstance(getContext()).insert(apiResponse.response.list);
            }
        }
    }
}
