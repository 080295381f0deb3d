/*
 * Checks the app's SQLite database through its handler and DAO classes. It tests which tables
 * exist on first use and what deleteAll clears and keeps. It tests that a version-10 database
 * under the name the handler opens is upgraded to version 11. It also tests what the attendee,
 * event and locale DAOs return once fixture attendees are loaded.
 */
package com.torbevo.backend.db;

import android.database.sqlite.SQLiteDatabase;

import com.torbevo.AppTest;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.db.dao.*;
import com.torbevo.data.*;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class MyDbHandlerTest extends AppTest {

    @Test
    public void schemaOnFirstUseDeleteAllSparesTheLastTwoTables() {
        // All ten tables must already be in sqlite_master before the test writes anything.
        assertEquals("10", q("SELECT count(*) FROM sqlite_master WHERE name IN"
                + " ('attendees','event','exhibitors','friends','locale','meeting_table','menus','notes','likes','versions')"));
        SQLiteDatabase db = MyDbHandler.getInstance(context).getDBObject(1); // held across deleteAll
        db.execSQL("INSERT INTO event_list(event_id) VALUES(1)");
        db.execSQL("INSERT INTO menus(menu_name) VALUES('about')");
        SessionDAO.getInstance(context).likeUnlikeSession("s1", 1);
        MyDbHandler.getInstance(context).deleteAll();
        // The three counts are joined into one string: menus 0, likes 1, event_list 1 gives "011".
        // So deleteAll emptied menus but kept the liked session and the event_list row.
        assertEquals("011", q("SELECT (SELECT count(*) FROM menus) || (SELECT count(*) FROM likes) || count(*) FROM event_list"));
    }

    @Test
    public void olderInstallIsUpgraded() {
        // Builds a version-10 database before the handler first opens it. Each table gets one TEXT
        // column and one 'x' row.
        SQLiteDatabase old = context.openOrCreateDatabase("Lakeside Members Summit", 0, null);
        for (String t : new String[]{"event_list", "event", "speakers", "attendees", "sessions"}) {
            old.execSQL("CREATE TABLE " + t + "(id TEXT)");
            old.execSQL("INSERT INTO " + t + " VALUES('x')");
        }
        old.setVersion(10);
        old.close();
        // The query only compiles if the upgrade added every named column and board_table. In
        // SQLite, joining with || gives NULL if any part is NULL. So the added columns must hold
        // empty strings: 'x' plus five '' plus a count of 0 gives "x0".
        assertEquals("x0", q("SELECT a.id || l.remove_text || e.isLoginForLogistic7 || k.speakerCategory || a.city || s.additional_information"
                + " || (SELECT count(*) FROM board_table) FROM event_list l, event e, speakers k, attendees a, sessions s"));
        assertEquals("11", q("PRAGMA user_version"));
    }

    @Test
    public void daoRulesTheScreensReadBy() {
        EventDAO event = EventDAO.getInstance(context);
        // Both lookups must give empty strings, not null, since a null would concatenate as
        // "null".
        assertEquals("", event.getValue("event_name") + LocaleDAO.getInstance(context).getValue("NONE"));
        event.insert(new EventData());
        // A blank EventData row still leaves event_name empty.
        assertEquals("", event.getValue("event_name"));
        new AttendeeAPI(context, 0).executeOnExecutor();
        AttendeeData x = new AttendeeData();
        x.attendeeId = "x";
        x.firstName = "aaron";
        x.lastName = "zz";
        x.category = "";
        AttendeeDAO dao = AttendeeDAO.getInstance(context);
        // The attendee list must keep the rows the API loaded, since a Brennan is still found
        // below. x's empty category must not add to the seven categories.
        dao.insertWithoutDelete(List.of(x));
        assertEquals(7, dao.getCategoryList().size());
        // With true, x comes first because its first name "aaron" leads. With false, x's last name
        // "zz" does not lead.
        assertEquals("x", dao.getAttendeeList(true).get(0).attendeeId);
        assertEquals("Brennan", dao.getAttendeeList(false).get(0).lastName);
        assertEquals("a1,a2,a3", ids(dao.sortAttendeeByCategory(true, "STAFF", 0)));
        assertEquals("a2,a9", ids(dao.searchAttendeeByName("Speaker", "an", true)));
        // The two calls are joined, so exactly one of the two modes matches "walker a", and only
        // with a1.
        assertEquals("a1", ids(dao.searchAttendeeByName(null, "walker a", false)) + ids(dao.searchAttendeeByName(null, "walker a", true)));
        // A lone quote must match nothing rather than break the query.
        assertEquals("", ids(dao.searchAttendeeByName(null, "'", true)));
    }
}
