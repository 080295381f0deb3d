/*
 * Tests the background fetch service that the splash screen starts: which backend paths it calls
 * on first launch, on later launches, after login and for note sync, and what it stores. A
 * recording proxy on a free port sits between the app and the test backend, logging each request
 * path and the last request body before forwarding them. launch builds the splash activity, runs
 * the started service by hand, and waits for the splash to finish to report which screen it opened
 * next.
 */
package com.torbevo.activities;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.torbevo.AppTest;
import com.torbevo.Utils.Constants;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.backend.db.dao.*;
import com.torbevo.prefs.Preferences;
import com.torbevo.sponsorsplash.SponsorSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import static com.torbevo.backend.core.FileHandler.getFilesFromFolder;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DataFetchServiceTest extends AppTest {
    /**
     * Static and thread-safe because the proxy's handler thread appends while the test thread
     * reads; it lives as long as the proxy, across tests.
     */
    private static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * up is the backend the proxy forwards to, set again each test; posted holds the last
     * non-empty request body; proxy is the proxy's base URL, made once per process.
     */
    private static String up, posted, proxy;

    private void record() throws Exception {
        // The proxy server is made once and kept across tests; only the call log and the
        // forwarding target are reset each time.
        if (proxy == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(0), 0);
            s.createContext("/", ex -> {
                calls.add(ex.getRequestURI().getPath());
                // Forwards to the same path and query on the real backend, using the same HTTP
                // method.
                HttpURLConnection c = (HttpURLConnection) new URL(up + ex.getRequestURI()).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                byte[] b = ex.getRequestBody().readAllBytes();
                // Only a non-empty body is copied and kept, so a request without a body leaves
                // posted unchanged.
                if (b.length > 0) {
                    posted = new String(b);
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                    c.getOutputStream().write(b);
                }
                int code = c.getResponseCode();
                // For codes 400 and above the body comes from the error stream, since
                // HttpURLConnection's getInputStream throws on error codes.
                b = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
                ex.sendResponseHeaders(code, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            s.start();
            proxy = "http://localhost:" + s.getAddress().getPort();
        }
        calls.clear();
        // Must run after AppTest's setup so up holds the test backend's URL before the app is
        // pointed at the proxy.
        up = Constants.BASE_URL;
        Constants.BASE_URL = proxy;
    }

    private void run(Intent i) {
        // Calls onHandleIntent directly on the test thread instead of leaving the work to the
        // service's own worker thread.
        Robolectric.buildIntentService(DataFetchService.class, i).create().get().onHandleIntent(i);
    }

    private Intent intent() {
        return new Intent(context, DataFetchService.class);
    }

    private String launch() throws Exception {
        var launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(DataFetchService.class.getName(), started.getComponent().getClassName());
        run(started);
        // Runs the main looper until the splash finishes; the next started activity is then the
        // screen it chose.
        waitFor(() -> launcher.get().isFinishing());
        return shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName();
    }

    private void sql(String s, Object... args) {
        MyDbHandler.getInstance(context).getDBObject(1).execSQL(s, args);
        MyDbHandler.getInstance(context).closeDb();
    }


    @Test
    public void firstLaunchFetchesEverythingThenOpensTheSplash() throws Exception {
        // Liked sessions are fetched for this device id, so it must be set before launching.
        Constants.DEVICE_ID = "device-1";
        assertEquals(SponsorSplashActivity.class.getName(), launch());
        assertTrue(Preferences.getInstances(context).isAppVisited());
        assertEquals("Attendees", MenuDAO.getInstance(context).getMenuName("attendees"));
        assertEquals("13049", EventDAO.getInstance(context).getValue("event_id"));
        assertEquals("No data available", LocaleDAO.getInstance(context).getValue("NO_DATA_AVAILABLE"));
        // group_concat joins the liked session ids with a space.
        assertEquals("s1 s3", q("SELECT group_concat(id, ' ') FROM likes WHERE isFav = 1"));
        assertEquals(10, AttendeeDAO.getInstance(context).getAttendeeList(true).size());
    }

    @Test
    public void returningLaunchFetchesOnlyChangedSections() throws Exception {
        // The first run stores everything; then one section's recorded version is set back, the
        // event row removed and the splash images deleted, so the next launch must refetch and
        // opens the home screen instead of the sponsor splash.
        run(intent());
        sql("UPDATE versions SET old_version = 0 WHERE name = 'event_version'");
        sql("DELETE FROM event");
        for (File f : getFilesFromFolder(context, "SponosorSplash")) f.delete();
        record();
        assertEquals(Gridhome.class.getName(), launch());
        // A sorted set makes the check ignore call order and repeated calls.
        assertEquals("[/attendeelocation.php, /attendees.php, /eventdetails.php, /getversions.php, /myschedule.php, /resources.php]",
                new TreeSet<>(calls).toString());
        assertEquals("15", q("SELECT count(new_version) FROM versions"));
        // The refetched section's version is recorded again, back to 3.
        assertEquals("3", q("SELECT old_version FROM versions WHERE name = 'event_version'"));
    }

    @Test
    public void loginAndSignedInAttendeeAddTheirCalls() throws Exception {
        run(intent());
        Preferences.getInstances(context).storeValue("attendee_id", "a1");
        record();
        // fromLogin together with a stored attendee id adds the per-attendee calls, and
        // myschedule.php is expected twice in this run.
        run(intent().putExtra("fromLogin", true));
        assertTrue(calls.containsAll(List.of("/meeting.php", "/sessionnotes.php", "/notes.php", "/messagecount.php", "/alertcount.php", "/friends.php")));
        assertEquals(2, Collections.frequency(calls, "/myschedule.php"));
        assertEquals("Board meeting", q("SELECT title FROM meeting_table WHERE id = 'm1'"));
        assertEquals("a1_a2", FriendsDAO.getInstance(context).findFriend("a2").channelId);
        // With the chat menu removed, a plain run still fetches the alert count but neither
        // friends nor notes.
        sql("DELETE FROM menus WHERE menu_name = 'chat'");
        calls.clear();
        run(intent());
        assertTrue(calls.contains("/alertcount.php"));
        assertFalse(calls.contains("/friends.php") || calls.contains("/notes.php"));
    }

    @Test
    public void syncPostsOnlyUnsyncedNotesAndNothingElse() throws Exception {
        String note = "INSERT INTO notes(note_type, note_text, note_synced) VALUES('t', ?, ?)";
        // A note already flagged as synced must not be posted by either sync run.
        sql(note, "old", "1");
        Intent sync = intent().putExtra("sync", true);
        record();
        run(sync);
        // Only this note, with a null sync flag, is unsynced, so the second sync run must post it
        // alone.
        sql(note, "new", null);
        run(sync);
        // Runs the main looper until the store lists no unsynced notes.
        waitFor(() -> NotesDAO.getInstance(context).getUnSyncedNoteList().isEmpty());
        assertEquals(List.of("/syncnotes.php"), calls);
        assertTrue(posted.contains("new") && !posted.contains("old"));
        // A sync run sends no broadcast.
        assertTrue(shadowOf((Application) context).getBroadcastIntents().isEmpty());
    }
}
