/*
 * Fetches resources for this event and device; no version is recorded.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class ResourceAPI extends SectionAPI {

    public ResourceAPI(Context context) {
        super(context, "/resources.php", null);
    }
}
