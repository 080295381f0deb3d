/*
 * One exhibitor; ExhibitorDAO stores its attendees as a single ","-joined string.
 */
package com.torbevo.data;

import java.util.List;

public class ExhibitorData {
    public String id;
    public String name;
    /**
     * Attendee ids.
     */
    public List<String> attendees;
}
