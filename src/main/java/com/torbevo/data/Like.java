package com.torbevo.data;

import java.util.List;

/**
 * Ids of the sessions the device has liked.
 */
public class Like {
    /**
     * One id per liked session.
     */
    public List<String> sessionList;
}
