/*
 * Plain holder for a status string and its message text.
 */
package com.torbevo.backend.core.api_core;

public class Status {
    public String status;
    public String message;
}
