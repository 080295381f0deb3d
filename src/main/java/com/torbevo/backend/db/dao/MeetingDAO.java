package com.torbevo.backend.db.dao;

import android.content.Context;

import com.torbevo.data.MeetingData;

import java.util.List;

/**
 * The meeting_table: one row per meeting, with the start time of its first slot.
 */
public class MeetingDAO extends BaseDAO {
    private MeetingDAO(Context context) {
        super(context);
    }

    public static MeetingDAO getInstance(Context context) {
        return new MeetingDAO(context);
    }

    /**
     * Replaces all stored meetings with list.
     */
    public void insertData(List<MeetingData> list) {
        // Each meeting needs at least one meetingData with at least one meetingtime. Otherwise
        // get(0) throws and the whole replacement rolls back.
        replaceAll("meeting_table", list, data -> values("id", data.id, "title", data.title, "meeting_date", data.meetingDate,
                "meeting_time", data.meetingData.get(0).meetingtime.get(0).startTime));
    }

    public void deleteMeetingTable() {
        write(db -> db.delete("meeting_table", null, null));
    }
}
