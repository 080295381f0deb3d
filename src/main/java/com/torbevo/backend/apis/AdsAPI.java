/*
 * Fetches the ads section for this event and device, recording ads_version.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class AdsAPI extends SectionAPI {

    public AdsAPI(Context context) {
        super(context, "/ads.php", "ads_version");
    }
}
