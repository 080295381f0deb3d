/*
 * Turns each listed path into a download from the backend and saves the bytes in the
 * SponosorSplash folder, which SplashActivity checks to choose the next screen.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.data.Data;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Downloads the sponsor splash images; the answer lists their paths on the backend.
 */
public class GraphicsAPI extends BaseRunnable<Data<List<String>>> {

    public GraphicsAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... objects) {
        return "/graphics.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<String>>> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            try {
                for (String path : apiResponse.response.list) {
                    try (InputStream in = new URL(Constants.BASE_URL + path).openStream()) {
                        // The file name is the text after the last '/', e.g. "/img/a.png" is saved
                        // as "a.png"; a file already there with that name is overwritten.
                        FileHandler.saveFile(getContext(), "SponosorSplash", path.substring(path.lastIndexOf('/') + 1), in);
                    }
                }
                // Reached only after every image is saved. Any IOException marks the response
                // failed and skips the version, though images saved before the error remain.
                saveVersion("graphics_version", apiResponse.response.version);
            } catch (IOException e) {
                apiResponse.isSuccess = false;
            }
        }
    }
}
