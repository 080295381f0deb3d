package com.torbevo.about;

import android.content.Context;

import com.torbevo.backend.db.dao.EventDAO;

public class AboutPresenter {
    private final AboutContract.View view;

    public AboutPresenter(AboutContract.View view) {
        this.view = view;
    }

    /**
     * Hands the event's about text to the view; without one the view is left as it is.
     */
    public void fetchData(Context context) {
        String description = EventDAO.getInstance(context).getValue("about_section_text");
        // A null from getValue would throw here; an empty string means no text is stored.
        if (!description.isEmpty())
            view.setDescription(description);
    }
}
