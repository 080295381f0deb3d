/*
 * Comparator for attendee lists that picks the first or last name, as the isFirstName flag says,
 * and compares it case-insensitively.
 */
package com.torbevo.backend.core;

import com.torbevo.data.AttendeeData;

import java.util.Comparator;

/**
 * Orders AttendeeData by first or last name, ignoring case.
 */
public class Compare implements Comparator<AttendeeData> {
    private boolean isFirstName = true;

    /**
     * The class argument is not used.
     */
    public Compare(Class<?> clazz) {
    }

    public Compare isFirstName(boolean isFirstName) {
        this.isFirstName = isFirstName;
        return this;
    }

    @Override
    public int compare(AttendeeData first, AttendeeData second) {
        return name(first).compareToIgnoreCase(name(second));
    }

    private String name(AttendeeData data) {
        String name = isFirstName ? data.firstName : data.lastName;
        // A null name counts as empty, so it sorts before all others, e.g. null, then "alice",
        // then "Bob".
        return name == null ? "" : name;
    }
}
