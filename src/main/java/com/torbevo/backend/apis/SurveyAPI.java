/*
 * Fetches the surveys section, recording surveys_version on success.
 */
package com.torbevo.backend.apis;

import android.content.Context;

public class SurveyAPI extends SectionAPI {

    public SurveyAPI(Context context) {
        super(context, "/surveys.php", "surveys_version");
    }
}
