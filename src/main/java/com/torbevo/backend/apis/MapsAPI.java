package com.torbevo.backend.apis;

import android.content.Context;

public class MapsAPI extends SectionAPI {

    public MapsAPI(Context context) {
        // The version name is singular, "map_version", matching MenuAPI's list.
        super(context, "/maps.php", "map_version");
    }
}
