/*
 * Wraps the app's private shared preferences file with typed getters and setters for the visit
 * flag, event and attendee ids, locale, device id, theme color, messaging keys and alert status.
 * Each getInstances call builds a new wrapper over the same file, so the wrapper keeps no state of
 * its own beyond the SharedPreferences object. Writes use apply, which updates the in-memory
 * values at once and saves them to disk in the background.
 */
package com.torbevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbevo.Utils.Constants;

import java.util.UUID;

/**
 * App settings kept in the "torbevo" SharedPreferences.
 */
public class Preferences {
    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences("torbevo", Context.MODE_PRIVATE);
    }

    public static Preferences getInstances(Context context) {
        return new Preferences(context);
    }

    public boolean isAppVisited() {
        return prefs.getBoolean("app_visited", false);
    }

    public void setAppVisited(boolean visited) {
        prefs.edit().putBoolean("app_visited", visited).apply();
    }

    public String getEventId() {
        return prefs.getString("event_id", Constants.EVENT_ID);
    }

    public String getAttendeeId() {
        return getValue("attendee_id");
    }

    public String getLocale() {
        return prefs.getString("locale", "en-us");
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public String getDeviceID() {
        // getValue gives null for a missing key, and that null is what triggers making and storing
        // a new random id; every later call reads the stored one.
        String id = getValue("device_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            storeValue("device_id", id);
        }
        return id;
    }

    public void setThemeColor(String color) {
        storeValue("theme_color", color);
        // Also copies the color into the process-wide static field, keeping it in step with the
        // stored value.
        Constants.EventResource.eventColor = color;
    }

    public void storeValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    public void setPubnubPublishKey(String key) {
        storeValue("pubnub_publish_key", key);
    }

    public void setPubnubSubscribeKey(String key) {
        storeValue("pubnub_subscribe_key", key);
    }

    public void setAlertNotifcationStatus(boolean status) {
        prefs.edit().putBoolean("alert_notification_status", status).apply();
    }
}
