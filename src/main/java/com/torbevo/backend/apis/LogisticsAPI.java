package com.torbevo.backend.apis;

import android.content.Context;

public class LogisticsAPI extends SectionAPI {

    public LogisticsAPI(Context context) {
        // The version is saved as "logistics_version" on success.
        super(context, "/logistics.php", "logistics_version");
    }
}
