/*
 * Plain holder with a single public start time string.
 */
package com.torbevo.data;

public class ScheduleData {
    public String startTime;
}
