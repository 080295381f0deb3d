package com.torbevo.backend.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.torbevo.data.ExhibitorData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The exhibitors table; an exhibitor's attendee ids are kept ","-joined in attendeelist.
 */
public class ExhibitorDAO extends BaseDAO {
    private ExhibitorDAO(Context context) {
        super(context);
    }

    public static ExhibitorDAO getInstance(Context context) {
        return new ExhibitorDAO(context);
    }

    /**
     * Replaces all stored exhibitors with list.
     */
    public void insert(List<ExhibitorData> list) {
        // A null list is stored as NULL and an empty list as "". Both read back as an empty list.
        replaceAll("exhibitors", list, data -> values("id", data.id, "name", data.name,
                "attendeelist", data.attendees == null ? null : TextUtils.join(",", data.attendees)));
    }

    /**
     * The exhibitor with that id; when there is none, an ExhibitorData with no attendees.
     */
    public ExhibitorData getExhibitorDetail(String id, boolean unused) {
        return query("exhibitors", new String[]{"id", "name", "attendeelist"}, "id = ?", new String[]{id}, null, c -> {
            ExhibitorData data = new ExhibitorData();
            // attendees is never null, even when no exhibitor matches.
            data.attendees = new ArrayList<>();
            if (c.moveToFirst()) {
                data.id = c.getString(0);
                data.name = c.getString(1);
                String ids = c.getString(2);
                if (!TextUtils.isEmpty(ids)) {
                    // "12,15" gives ["12", "15"]; an id containing "," would come back split.
                    data.attendees.addAll(Arrays.asList(ids.split(",")));
                }
            }
            return data;
        });
    }
}
