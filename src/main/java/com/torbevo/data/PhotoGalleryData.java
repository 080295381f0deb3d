/*
 * Plain holder with a single public attendee id field.
 */
package com.torbevo.data;

public class PhotoGalleryData {
    public String attendee_id;
}
