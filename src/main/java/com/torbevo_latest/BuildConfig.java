package com.torbevo_latest;

public final class BuildConfig {
    public static final boolean SINGLE_EVENT = true;
    public static final String APPLICATION_ID = "com.torbevo_latest";
}
