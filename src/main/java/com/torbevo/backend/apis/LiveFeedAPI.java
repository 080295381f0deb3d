package com.torbevo.backend.apis;

import android.content.Context;

public class LiveFeedAPI extends SectionAPI {

    public LiveFeedAPI(Context context) {
        // Success saves the version under "livefeed_version".
        super(context, "/livefeed.php", "livefeed_version");
    }
}
