/*
 * Stores attendees in the attendees table and reads them back as AttendeeData, sorted
 * case-insensitively by first or last name as the caller asks. Every AttendeeData read goes
 * through the private query helper, which applies that sort, skips offset rows, then maps each row
 * with read. row and read must keep the same column order as COLUMNS. Category filters wrap the
 * "~"-joined category column in "~" on both sides, so that a LIKE pattern matches whole category
 * names only.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torbevo.data.AttendeeData;

import java.util.List;

/**
 * The attendees table. Text columns read as "" when NULL.
 */
public class AttendeeDAO extends BaseDAO {
    private static final String[] COLUMNS = {"id", "firstName", "lastName", "company", "title", "email", "image", "bio", "category"};
    /**
     * Example: category "Speaker~Staff" becomes "~Speaker~Staff~", which LIKE "%~Staff~%" matches
     * but "%~Sta~%" does not. A NULL category makes the whole expression NULL, so that row never
     * matches.
     */
    private static final String CATEGORY_MATCH = "'~' || category || '~' LIKE ?";

    private AttendeeDAO(Context context) {
        super(context);
    }

    public static AttendeeDAO getInstance(Context context) {
        return new AttendeeDAO(context);
    }

    /**
     * Replaces all stored attendees with list.
     */
    public void insert(List<AttendeeData> list) {
        replaceAll("attendees", list, AttendeeDAO::row);
    }

    /**
     * Appends in one transaction without deleting existing rows, unlike insert.
     */
    public void insertWithoutDelete(List<AttendeeData> list) {
        transaction(db -> {
            for (AttendeeData data : list) {
                db.insert("attendees", null, row(data));
            }
        });
    }

    public List<AttendeeData> getAttendeeList(boolean isFirstName) {
        return query(null, null, isFirstName, 0);
    }

    /**
     * Attendees whose "~"-joined categories hold category (ignoring case), skipping the first offset rows.
     */
    public List<AttendeeData> sortAttendeeByCategory(boolean isFirstName, String category, int offset) {
        // offset counts rows after sorting; for example, offset 20 returns the list from the 21st
        // attendee on.
        return query(CATEGORY_MATCH, new String[]{"%~" + category + "~%"}, isFirstName, offset);
    }

    /**
     * Attendees whose full name, in sort order, contains query; category null means any category.
     */
    public List<AttendeeData> searchAttendeeByName(String category, String query, boolean isFirstName) {
        // IFNULL keeps a missing name part from turning the whole name NULL; for example, first
        // "Ann" with last NULL gives "Ann " in first-name order.
        String name = isFirstName ? "IFNULL(firstName, '') || ' ' || IFNULL(lastName, '')" : "IFNULL(lastName, '') || ' ' || IFNULL(firstName, '')";
        if (category == null) {
            // The query is matched anywhere in the name, ignoring ASCII case as SQLite LIKE does
            // by default; for example, "n b" matches "Ann Bell".
            return query(name + " LIKE ?", new String[]{"%" + query + "%"}, isFirstName, 0);
        }
        return query(name + " LIKE ? AND " + CATEGORY_MATCH, new String[]{"%" + query + "%", "%~" + category + "~%"}, isFirstName, 0);
    }

    /**
     * The distinct non-empty category values, each possibly "~"-joined.
     */
    public List<String> getCategoryList() {
        // Values are not split on "~", so "Speaker~Staff" and "Speaker" come back as two separate
        // entries.
        return query("attendees", new String[]{"DISTINCT category"}, "category IS NOT NULL AND category != ''", null, null,
                c -> rows(c, row -> row.getString(0)));
    }

    /**
     * The attendee with that id, or null.
     */
    public AttendeeData getAttendeeDetal(String id) {
        // If several rows share the id, the first one in first-name order is returned.
        List<AttendeeData> list = query("id = ?", new String[]{id}, true, 0);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<AttendeeData> query(String selection, String[] args, boolean isFirstName, int offset) {
        return query("attendees", COLUMNS, selection, args, (isFirstName ? "firstName" : "lastName") + " COLLATE NOCASE", c -> {
            // Parks the cursor just before the first wanted row, because rows then calls
            // moveToNext; offset 0 moves to -1, before the first row. An offset past the end
            // leaves the cursor after the last row and gives an empty list.
            c.moveToPosition(offset - 1);
            return rows(c, AttendeeDAO::read);
        });
    }

    private static ContentValues row(AttendeeData data) {
        return values("id", data.attendeeId, "firstName", data.firstName, "lastName", data.lastName, "company", data.company,
                "title", data.title, "email", data.email, "image", data.image, "bio", data.bio, "category", data.category);
    }

    /**
     * The fixed indexes 0 to 8 follow COLUMNS, so a change to COLUMNS must be matched both here
     * and in row.
     */
    private static AttendeeData read(Cursor c) {
        AttendeeData data = new AttendeeData();
        data.attendeeId = text(c, 0);
        data.firstName = text(c, 1);
        data.lastName = text(c, 2);
        data.company = text(c, 3);
        data.title = text(c, 4);
        data.email = text(c, 5);
        data.image = text(c, 6);
        data.bio = text(c, 7);
        data.category = text(c, 8);
        return data;
    }
}
