/*
 * Static helpers for info logging, a network check, reading a class's generic type arguments, and
 * turning the event colour held in Constants into a colour int.
 */
package com.torbevo.Utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Utility {
    private static final String DEFAULT_COLOR = "#3F51B5";

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * The result is false when there is no active network at all, because getActiveNetworkInfo
     * then returns null.
     */
    public static boolean hasNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The type arguments of the class's generic superclass.
     */
    public static Type[] getType(Class<?> c) {
        // c's direct superclass must be parameterized, or the cast throws; APICall climbs to such
        // a class before calling this.
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
    }

    public static int getThemeColor() {
        String color = Constants.EventResource.eventColor;
        // A null or empty event colour falls back to DEFAULT_COLOR, so screens use the default
        // until an event colour is stored.
        return Color.parseColor(color == null || color.isEmpty() ? DEFAULT_COLOR : color);
    }
}
