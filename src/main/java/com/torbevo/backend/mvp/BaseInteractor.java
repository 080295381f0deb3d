package com.torbevo.backend.mvp;

import android.content.Context;

import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;

import java.util.List;

public class BaseInteractor implements IBaseInteractor {

    public String getLocale(Context context, String key) {
        return LocaleDAO.getInstance(context).getValue(key);
    }

    /**
     * True when the event sorts attendees by first name, as the stored list is sorted.
     */
    public boolean isFirstName(Context context) {
        // getValue returns "" when nothing is stored, so a missing event means last-name order.
        // The comparison is case-sensitive.
        return EventDAO.getInstance(context).getValue("sort_order").equals("firstname");
    }

    public boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public boolean isTextEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text == null || text.trim().isEmpty();
    }
}
