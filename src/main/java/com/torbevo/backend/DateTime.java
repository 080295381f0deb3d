/*
 * Formats the current time and rewrites date-time strings into display patterns, always with US
 * locale formatting.
 */
package com.torbevo.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {
    private static final DateTime INSTANCE = new DateTime();
    /**
     * The patterns are tried in this order, and the first also formats getCurrentTime, so its
     * output parses on the first try.
     */
    private static final String[] INPUT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};

    public static DateTime getInstance() {
        return INSTANCE;
    }

    public String getCurrentTime() {
        return new SimpleDateFormat(INPUT_PATTERNS[0], Locale.US).format(new Date());
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm[:ss]" date with pattern; returns date unchanged when it does not parse.
     */
    public String formatDatTime(String date, String pattern) {
        // A value without seconds fails the first pattern and is parsed by the second. Creating
        // new formatters on each call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared.
        for (String input : INPUT_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat(input, Locale.US).parse(date));
            } catch (ParseException ignored) {
            }
        }
        return date;
    }
}
