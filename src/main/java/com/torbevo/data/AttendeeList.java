package com.torbevo.data;

import java.util.List;

/**
 * One page of attendees; showmore is 1 while more pages follow.
 */
public class AttendeeList {
    public List<AttendeeData> data;
    /**
     * Any value other than 1 means this is the last page.
     */
    public int showmore;

    public List<AttendeeData> getData() {
        return data;
    }

    public int getShowmore() {
        return showmore;
    }
}
