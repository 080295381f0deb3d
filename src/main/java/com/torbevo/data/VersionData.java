package com.torbevo.data;

/**
 * A section's version, e.g. name "event_version".
 */
public class VersionData {
    public String name;
    public String version;

    /**
     * The no-argument constructor leaves both name and version null until they are set.
     */
    public VersionData() {
    }

    public VersionData(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
