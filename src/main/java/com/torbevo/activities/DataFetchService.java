/*
 * Runs as an IntentService, so intents are handled one at a time on a worker thread. If the extras
 * carry sync set to true, it uploads the notes that are not yet synced and does nothing else.
 * Otherwise it builds a list of API calls. For a returning user, VersionAPI runs first and adds
 * calls for mismatched versions, along with calls only for login or for a known attendee. On a
 * first run, the follow-up calls come from MenuAPI's result. Four shared calls are appended, the
 * first call object runs the whole list, and GO_TO_NEXT_SCREEN is then broadcast.
 */
package com.torbevo.activities;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.AlertCountAPI;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.apis.AttendeeLocationAPI;
import com.torbevo.backend.apis.LikedSessionAPI;
import com.torbevo.backend.apis.MeetingAPI;
import com.torbevo.backend.apis.MenuAPI;
import com.torbevo.backend.apis.MessageCount;
import com.torbevo.backend.apis.NoteListAPI;
import com.torbevo.backend.apis.ResourceAPI;
import com.torbevo.backend.apis.SessionNoteListAPI;
import com.torbevo.backend.apis.SyncMyNotesAPI;
import com.torbevo.backend.apis.VersionAPI;
import com.torbevo.backend.apis.chat.FetchFriendsAPI;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.backend.db.dao.VersionDao;
import com.torbevo.data.Data;
import com.torbevo.data.NotesData;
import com.torbevo.prefs.Preferences;
import com.torbevo_latest.BuildConfig;

import java.util.ArrayList;
import java.util.List;

public class DataFetchService extends IntentService {
    private static final String TAG = "Torbevo";

    public DataFetchService() {
        super("DataFetchService");
    }

    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: from: ");
        Bundle bundle = intent.getExtras();
        // Sync wins over fetching, so an intent with sync true sends no GO_TO_NEXT_SCREEN
        // broadcast.
        if (bundle != null && bundle.getBoolean("sync", false)) {
            syncNotes();
        } else {
            List<APICall> apiList = new ArrayList<APICall>();
            APICall menuApiCall;
            if (Preferences.getInstances(this).isAppVisited()) {
                if (!BuildConfig.SINGLE_EVENT) {
                    // In multi-event builds the global event id is restored from preferences
                    // before any call is built. Single-event builds keep their constant.
                    Constants.EVENT_ID = Preferences.getInstances(this).getEventId();
                }
                menuApiCall = new VersionAPI(this);
                menuApiCall.executeOnExecutor();

                // The cast holds because menuApiCall was just assigned a VersionAPI. Only versions
                // that VersionDao reports as mismatched add calls to the list.
                apiList.addAll(((VersionAPI) menuApiCall).prepareMenuList(VersionDao.getInstance(this).getMisMatchedVersions()));
                // These four calls are added only when the intent says it comes from login.
                if (bundle != null && bundle.getBoolean("fromLogin", false)) {
                    apiList.add(new LikedSessionAPI(this));
                    apiList.add(new MeetingAPI(this));
                    apiList.add(new SessionNoteListAPI(this));
                    apiList.add(new NoteListAPI(this));
                }
                // Message and alert counts, plus any chat call, need a stored attendee id.
                if (Preferences.getInstances(this).getAttendeeId() != null) {
                    apiList.add(new MessageCount(this));
                    apiList.add(new AlertCountAPI(this));
                    chatAPI(apiList);
                }
            } else {
                menuApiCall = new MenuAPI(this);
                // A null result leaves only the four shared calls below. Otherwise the other field
                // of Data supplies the follow-up calls.
                Data data = (Data) menuApiCall.executeOnExecutor();
                if (data != null) {
                    apiList.addAll((List<APICall>) data.other);
                }
            }
            // These four calls are added on both paths.
            apiList.add(new LikedSessionAPI(this));
            apiList.add(new AttendeeAPI(this, 0));
            apiList.add(new AttendeeLocationAPI(this));
            apiList.add(new ResourceAPI(this));
            // The list runs through whichever call object ran first, VersionAPI or MenuAPI.
            menuApiCall.executeOnExecutor(apiList);
            // The broadcast follows the list run on both fetch paths.
            goToNextScreen();
        }
    }

    public void goToNextScreen() {
        Utility.logi(TAG, "goToNextScreen()");
        sendBroadcast(new Intent("GO_TO_NEXT_SCREEN"));
    }


    private void chatAPI(List<APICall> list) {
        // Friends are fetched only when the menu has a chat entry. The value that subscribe(true)
        // returns is what goes into the list.
        if (MenuDAO.getInstance(this).checkIfMenuExists("chat"))
            list.add(new FetchFriendsAPI(this).subscribe(true));
    }

    public void syncNotes() {
        List<NotesData> noteList = NotesDAO.getInstance(this).getUnSyncedNoteList();
        // An empty list makes no upload call.
        if (noteList.size() > 0) {
            new SyncMyNotesAPI(this).hit(noteList);
        }
    }
}
