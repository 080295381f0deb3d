package com.torbevo.data;

/**
 * One attendee as stored in the attendees table.
 */
public class AttendeeData {
    public String attendeeId;
    public String firstName;
    public String lastName;
    public String company;
    public String title;
    public String email;
    public String image;
    public String bio;
    /**
     * One or more categories joined by "~", e.g. "Speaker~Staff".
     */
    public String category;
}
