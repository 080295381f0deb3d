/*
 * Loads further attendee pages when the fragment's nested scroll view reaches its exact bottom,
 * while the server still reports more pages. Each page comes from AttendeeAPI, is parsed with
 * Gson, and is stored locally without clearing earlier rows. It is then appended to the fragment's
 * current adapter. State is shared through the fragment's showmore, pageNo and mAttendeeAdapter
 * fields.
 */
package com.torbevo.attendee;

import android.os.Handler;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.data.AttendeeList;

/**
 * Attendee List Pagination.
 */

class AttendeeScrollListener implements NestedScrollView.OnScrollChangeListener {

   final AttendeeFragment attendeeFragment;

    AttendeeScrollListener(AttendeeFragment attendeeFragment) {
        this.attendeeFragment = attendeeFragment;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fires only at the exact bottom: with content 3000 px tall in a 1000 px view, only
        // scrollY 2000 triggers a load.
        if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
            if (attendeeFragment.showmore == 1) {
                // The page number is incremented before the request and taken back when the
                // response fails, so the next scroll asks for that page again.
                attendeeFragment.pageNo += 1;
                AttendeeAPI api = new AttendeeAPI(attendeeFragment.getContext(), attendeeFragment.pageNo);
                attendeeFragment.showProgress(attendeeFragment.getPresenter().getLocale(attendeeFragment.getContext(), "FETCHING_ATTENDEE"));
                api.setListener(response -> {
                    // Only HTTP 200 counts as success; any other code goes to the failure branch.
                    if (response.responseCode == 200) {
                        AttendeeList attendeeListResponse = new Gson().fromJson(response.responseBody, AttendeeList.class);
                        // An empty page is neither stored nor shown, but its showmore value is
                        // still applied below.
                        if (attendeeListResponse.getData().size() > 0) {
                            AttendeeDAO.getInstance(attendeeFragment.getContext()).insertWithoutDelete(attendeeListResponse.getData());
                            // Rows are appended to the adapter currently on screen; a later
                            // showList replaces that adapter with freshly queried data.
                            attendeeFragment.mAttendeeAdapter.addAllNotify(attendeeListResponse.getData());
                        }
                        // Any value other than 1 stops further page loads for this fragment
                        // instance.
                        attendeeFragment.showmore = attendeeListResponse.getShowmore();

                        // Progress is hidden 300 ms later on success but at once on failure.
                        new Handler().postDelayed(this.attendeeFragment::hideProgress, 300);

                    }else {
                        attendeeFragment.pageNo -= 1;
                        attendeeFragment.hideProgress();
                    }
                });

                api.hit();
            }
        }
    }
}
