/*
 * Plain holder for one note's ids, type, text and date.
 */
package com.torbevo.data;

public class NotesData {
    /**
     * Local row id.
     */
    public String id;
    public String noteId;
    public String noteType;
    public String noteText;
    public String noteDate;
}
