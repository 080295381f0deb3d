package com.torbevo.backend.db.dao;

import android.content.Context;

import com.torbevo.data.EventData;

import java.util.Collections;

/**
 * The event table, holding the one current event.
 */
public class EventDAO extends BaseDAO {
    private EventDAO(Context context) {
        super(context);
    }

    public static EventDAO getInstance(Context context) {
        return new EventDAO(context);
    }

    public void insert(EventData data) {
        // One item through replaceAll, so the table holds at most this event afterwards.
        replaceAll("event", Collections.singletonList(data), d -> values("event_id", d.eventId, "event_name", d.eventName,
                "about_section_text", d.aboutSectionText, "color_theme", d.colorTheme, "sort_order", d.sortOrder,
                "name_order", d.nameOrder, "hide_attendee_images", d.hideAttendeeImages));
    }

    /**
     * The event's value of column; "" when there is no event or the value is NULL.
     */
    public String getValue(String column) {
        // column is a column name, not a value.
        return text("event", column, null, null);
    }
}
