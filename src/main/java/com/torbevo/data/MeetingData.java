/*
 * Plain holder for one meeting: id, title, date, and nested detail lists that each hold start
 * times.
 */
package com.torbevo.data;

import java.util.List;

public class MeetingData {
    public String id;
    public String title;
    /**
     * "yyyy-MM-dd".
     */
    public String meetingDate;
    public List<MeetingDetail> meetingData;

    public static class MeetingDetail {
        public List<MeetingTime> meetingtime;
    }

    public static class MeetingTime {
        /**
         * "HH:mm".
         */
        public String startTime;
    }
}
