/*
 * Plain holder with a single public type string.
 */
package com.torbevo.data;

public class SponsorData {
    public String type;
}
