/*
 * Fetches the speakers section, recording speaker_version on success.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class SpeakerAPI extends SectionAPI {

    public SpeakerAPI(Context context) {
        super(context, "/speakers.php", "speaker_version");
    }
}
