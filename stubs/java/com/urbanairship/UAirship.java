// A plain stand-in for the push service: no push registration exists here, so there is no token.
package com.urbanairship;

public class UAirship {
    private static final UAirship instance = new UAirship();
    private final PushManager pushManager = new PushManager();

    public static UAirship shared() {
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public static class PushManager {
        /**
         * Always null here; the library returns the token once registered.
         */
        public String getPushToken() {
            return null;
        }
    }
}
