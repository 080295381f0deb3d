package com.torbevo.Utils;

/**
 * App-wide settings; the backend address and ids are assigned at run time.
 */
public class Constants {
    /**
     * Request paths added to this begin with '/', so it takes no trailing slash.
     */
    public static String BASE_URL = "http://localhost:8080";
    public static String EVENT_ID = "13049";
    public static String DEVICE_ID = "";
    public static String DEVICE_TOKEN = "";

    public static class EventResource {
        public static String eventColor = "";
    }
}
