/*
 * Fetches the signed-in attendee's friends for the event, stores them, and, when asked to, tells
 * the list watchers.
 */
package com.torbevo.backend.apis.chat;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.data.Data;
import com.torbevo.data.FriendData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

import java.util.List;

public class FetchFriendsAPI extends BaseRunnable<Data<List<FriendData>>> {
    /**
     * This is false unless set, so watchers are not told by default.
     */
    private boolean subscribe;

    public FetchFriendsAPI(Context context) {
        super(context);
    }

    /**
     * When true, the registered list watchers are told once the friends are stored.
     */
    public FetchFriendsAPI subscribe(boolean subscribe) {
        this.subscribe = subscribe;
        return this;
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        return "/friends.php?event_id=" + Constants.EVENT_ID + "&attendee_id=" + Preferences.getInstances(getContext()).getAttendeeId();
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<FriendData>>> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            FriendsDAO.getInstance(getContext()).insert(apiResponse.response.list);
            // Watchers are told after the insert, so they read the new friends; when the call runs
            // through hit, this happens on the worker thread, not the main thread.
            if (subscribe) {
                ListWatcher.getInstance().notifyWatchers();
            }
        }
    }
}
