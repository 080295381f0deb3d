/*
 * Fetches the tracks section, recording track_version on success.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class TracksAPI extends SectionAPI {

    public TracksAPI(Context context) {
        super(context, "/tracks.php", "track_version");
    }
}
