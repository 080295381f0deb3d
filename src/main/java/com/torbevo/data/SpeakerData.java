/*
 * Plain holder for a first and a last name.
 */
package com.torbevo.data;

public class SpeakerData {
    public String firstName;
    public String lastName;
}
