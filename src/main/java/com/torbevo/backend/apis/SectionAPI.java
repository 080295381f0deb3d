/*
 * Base for the simple section fetches: a subclass gives only a path and an optional version name,
 * and this class builds the GET URL from them.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.data.Data;

/**
 * A GET of one backend section; with a version name, the section's version is recorded on success.
 */
public abstract class SectionAPI extends BaseRunnable<Data<Object>> {
    private final String path;
    private final String versionName;

    public SectionAPI(Context context, String path, String versionName) {
        super(context);
        this.path = path;
        this.versionName = versionName;
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        // Event and device ids are read when the URL is built, e.g. AdsAPI asks for
        // "/ads.php?event_id=" plus EVENT_ID, then "&device_id=" plus DEVICE_ID.
        return path + "?event_id=" + Constants.EVENT_ID + "&device_id=" + Constants.DEVICE_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<Object>> apiResponse) {
        super.onCompleted(apiResponse);
        // Sections built with a null version name, such as AlertCountAPI, never record a version.
        if (apiResponse.isSuccess && versionName != null) {
            saveVersion(versionName, apiResponse.response.version);
        }
    }
}
