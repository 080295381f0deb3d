/*
 * Fetches the sponsors section, recording sponsors_version on success.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class SponsorAPI extends SectionAPI {

    public SponsorAPI(Context context) {
        super(context, "/sponsors.php", "sponsors_version");
    }
}
