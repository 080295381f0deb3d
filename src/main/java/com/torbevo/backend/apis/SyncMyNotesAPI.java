/*
 * Posts a list of notes to the backend and, on success, marks exactly those notes as synced in the
 * local store.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.google.gson.Gson;
import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.data.NotesData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncMyNotesAPI extends APICall<List<NotesData>, Status> {
    /**
     * Set by setParams and read by onCompleted. request calls setParams before onCompleted, so the
     * notes marked as synced are the ones sent.
     */
    private List<NotesData> notes;

    public SyncMyNotesAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(List<NotesData>... objects) {
        return "/syncnotes.php";
    }

    @Override
    public Map<String, String> setParams(List<NotesData>... objects) {
        // The caller must pass the list as the first argument.
        notes = objects[0];
        Map<String, String> params = new HashMap<>();
        // The body is JSON, the default content type, with the notes carried as a JSON string
        // inside it.
        params.put("notes", new Gson().toJson(notes));
        params.put("device_id", Constants.DEVICE_ID);
        params.put("event_id", Constants.EVENT_ID);
        return params;
    }

    @Override
    public void onCompleted(ApiResponse<Status> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            NotesDAO.getInstance(getContext()).markSynced(notes);
        }
    }
}
