/*
 * Tests each backend call class against the test backend: what it returns, what it stores in the
 * local database and preferences, and which section version it records. Most tests run a call
 * through executeOnExecutor or executeOnExecutorR on the test thread and read results back with q
 * or the DAOs. answer instead uses the listener path and checks that the result arrives on the
 * main looper. Failures come from an unknown attendee id or a closed port.
 */
package com.torbevo.backend.apis;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torbevo.AppTest;
import com.torbevo.Utils.Constants;
import com.torbevo.backend.apis.chat.FetchFriendsAPI;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.*;
import com.torbevo.data.*;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class ApiCallsTest extends AppTest {

    private String version(String name) {
        // The old_version column for the named section, or an empty string when no row exists.
        return q("SELECT old_version FROM versions WHERE name=?", name);
    }

    private String pref(String key) {
        return Preferences.getInstances(context).getValue(key);
    }

    /** Points the API calls at a port that nothing listens on, so each request fails to connect. */
    private static void pointAtAClosedPort() throws Exception {
        // The socket is closed when the try block ends, freeing the port that the URL then names.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.BASE_URL = "http://localhost:" + closed.getLocalPort();
        }
    }

    @SafeVarargs
    private final <P, R> ApiResponse<R> answer(APICall<P, R> call, P... args) throws Exception {
        List<Object> got = new ArrayList<>();
        call.setListener(r -> {
            got.add(r);
            got.add(Looper.myLooper());
        }).hit(args);
        waitFor(() -> got.size() == 2);
        // The listener must run on the main looper, not on the worker thread.
        assertSame(Looper.getMainLooper(), got.get(1));
        return (ApiResponse<R>) got.get(0);
    }

    @Test
    public void attendeePageZeroReplacesTheListAndPageNAsksThatPage() {
        AttendeeData old = new AttendeeData();
        old.attendeeId = "old";
        // A stale row stored beforehand must be gone after page zero, which replaces the table.
        AttendeeDAO.getInstance(context).insert(List.of(old));
        assertEquals("a1,a2,a3,a4,a5,a6,a7,a8,a9,a10", ids(new AttendeeAPI(context, 0).executeOnExecutorR().list));
        assertEquals("", q("SELECT id FROM attendees WHERE id=?", "old"));
        // Page 2 asks the backend for that page and returns the remaining two attendees, while the
        // stored count stays at ten.
        assertEquals("a11,a12", ids(new AttendeeAPI(context, 2).executeOnExecutorR().list));
        assertEquals(10, AttendeeDAO.getInstance(context).getAttendeeList(true).size());
    }

    @Test
    public void eventDetailStoresEventThemePasswordsKeysAndVersion() {
        new EventDetailAPI(context).executeOnExecutor();
        assertEquals("Sample Association's Annual Meeting", EventDAO.getInstance(context).getValue("event_name"));
        assertEquals("#1565C0", pref("theme_color"));
        assertEquals("#1565C0", Constants.EventResource.eventColor);
        // Six logistics passwords are expected, and a seventh key stored as empty.
        for (int i = 1; i <= 6; i++) assertEquals("logistics" + i, pref("loginPwdForLogistics" + i));
        assertEquals("", pref("loginPwdForLogistics7"));
        assertEquals("n", pref("hide_view_all_button"));
        assertEquals("pub-c-sample", pref("pubnub_publish_key"));
        assertEquals("sub-c-sample", pref("pubnub_subscribe_key"));
        // The call records its section version as 3.
        assertEquals("3", version("event_version"));
    }

    @Test
    public void eventListSearchesByEncodedKeywordAndNullGivesAll() {
        // The keyword contains a space, which must be encoded in the request for the backend to
        // find the single matching event.
        List<EventData> found = new EventListAPI(context).executeOnExecutor("annual research");
        assertEquals("13051", found.get(0).eventId);
        assertEquals(1, found.size());
        // A null keyword returns all three events.
        assertEquals(3, new EventListAPI(context).executeOnExecutor((String) null).size());
    }

    @Test
    public void likedSessionsOfTheDeviceAreMarkedLiked() {
        // Liked sessions are returned per device id, so the constant must be set before the call.
        Constants.DEVICE_ID = "device-1";
        new LikedSessionAPI(context).executeOnExecutorR();
        assertEquals("s1,s3", q("SELECT id FROM likes WHERE isFav=? ORDER BY id", "1"));
    }

    @Test
    public void localeStoresTextsAndVersion() {
        new LocaleApi(context).executeOnExecutorR();
        assertEquals("Search attendee", LocaleDAO.getInstance(context).getValue("SEARCH_ATTENDEE"));
        assertEquals("1", version("language_version"));
    }

    @Test
    public void loginReturnsTheAttendeeAndAWrongCodeFails() throws Exception {
        assertEquals("a1", ids(new LoginAPI(context).executeOnExecutor("alice.walker@example.org", "1111").list));
        // The listener path is used here so the failure's description can be read.
        ApiResponse<Data<List<AttendeeData>>> r = answer(new LoginAPI(context), "alice.walker@example.org", "2222");
        assertFalse(r.isSuccess);
        assertEquals("Invalid email address or confirmation code", r.failure.description);
    }

    @Test
    public void alertRegistrationIsPostedAsAFormAndRecorded() throws Exception {
        String backend = Constants.BASE_URL;
        // With nothing listening, registration fails and the notification status stays false.
        pointAtAClosedPort();
        new ManagerAlertNotification(context).executeOnExecutorR();
        assertFalse(context.getSharedPreferences("torbevo", 0).getBoolean("alert_notification_status", false));
        Constants.BASE_URL = backend;
        // Against the backend the registration succeeds and the status flag is stored as true.
        assertEquals("success", new ManagerAlertNotification(context).executeOnExecutorR().status);
        assertTrue(context.getSharedPreferences("torbevo", 0).getBoolean("alert_notification_status", false));
        // A spy server records the Content-Type and body of the registration post and answers 200
        // with no body.
        HttpServer spy = HttpServer.create(new InetSocketAddress(0), 0);
        List<String> got = new ArrayList<>();
        spy.createContext("/managealerts.php", ex -> {
            got.add(ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes()));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        spy.start();
        Constants.BASE_URL = "http://localhost:" + spy.getAddress().getPort();
        new ManagerAlertNotification(context).executeOnExecutorR();
        spy.stop(0);
        // The body must be form-encoded with method=register and carry the device id from
        // preferences.
        assertTrue(got.get(0), got.get(0).matches("application/x-www-form-urlencoded .*method=register.*"));
        assertTrue(got.get(0).contains("device_id=" + Preferences.getInstances(context).getDeviceID()));
    }

    @Test
    public void meetingsAreStoredAndAnAnswerWithoutMeetingsClearsThem() {
        new MeetingAPI(context).executeOnExecutorR();
        assertEquals("09:30,14:00", q("SELECT meeting_time FROM meeting_table ORDER BY id"));
        // For event id 1 the backend answers without meetings, and the stored meetings are
        // cleared.
        Constants.EVENT_ID = "1";
        new MeetingAPI(context).executeOnExecutorR();
        assertEquals("", q("SELECT id FROM meeting_table"));
    }

    @Test
    public void versionsAreStoredAndMismatchedOnesMapToCallsThatRecordThem() {
        new VersionAPI(context).executeOnExecutor();
        assertEquals("2", q("SELECT new_version FROM versions WHERE name=?", "sponsors_version"));
        List<VersionData> mismatched = VersionDao.getInstance(context).getMisMatchedVersions();
        // Once VersionAPI stores the new versions, fifteen sections differ from their recorded
        // ones, and each maps to one call.
        assertEquals(15, mismatched.size());
        List<APICall> calls = new VersionAPI(context).prepareMenuList(mismatched);
        assertEquals(15, calls.size());
        // Running those calls records their versions; only attendee_version is still mismatched
        // afterwards.
        new VersionAPI(context).executeOnExecutor(calls);
        assertEquals("3", version("surveys_version"));
        assertEquals("attendee_version", VersionDao.getInstance(context).getMisMatchedVersions().get(0).name);
        assertEquals(1, VersionDao.getInstance(context).getMisMatchedVersions().size());
    }

    @Test
    public void menuStoresMenusMarksVisitedAndReturnsTheFirstLaunchCalls() {
        Data<List<MenuData>> data = new MenuAPI(context).executeOnExecutorR();
        assertEquals("About", MenuDAO.getInstance(context).getMenuName("about"));
        assertTrue(Preferences.getInstances(context).isAppVisited());
        assertEquals("1", version("menu_version"));
        // data.other carries the calls to make on first launch, thirteen of them, starting with
        // the locale call.
        List<?> calls = (List<?>) data.other;
        assertEquals(13, calls.size());
        assertTrue(calls.get(0) instanceof LocaleApi);
    }

    @Test
    public void exhibitorsAreStoredWithTheirAttendees() {
        new ExhibitorAPI(context).executeOnExecutorR();
        // Exhibitor e2 keeps its attendee ids in the order the backend sent them.
        assertEquals(List.of("a9", "a2"), ExhibitorDAO.getInstance(context).getExhibitorDetail("e2", false).attendees);
        assertEquals("3", version("exhibitors_version"));
    }

    @Test
    public void friendsOfTheSignedInAttendeeAreStoredAndWatchersTold() throws Exception {
        Preferences.getInstances(context).storeValue("attendee_id", "a1");
        List<String> told = new ArrayList<>();
        // The watcher checks that storing friends notifies registered lists exactly once, on the
        // main looper.
        ListWatcher.getInstance().registerListener(() -> told.add("refresh"));
        new FetchFriendsAPI(context).subscribe(true).executeOnExecutorR();
        assertEquals("pending", FriendsDAO.getInstance(context).findFriend("a5").friendStatus);
        assertNull(FriendsDAO.getInstance(context).findFriend("a3"));
        waitFor(() -> told.size() == 1);
    }

    @Test
    public void graphicsDownloadsTheSplashImages() {
        new GraphicsAPI(context).executeOnExecutorR();
        // Two images are saved into the splash images folder.
        assertEquals(2, FileHandler.getFilesFromFolder(context, "SponosorSplash").length);
        assertEquals("2", version("graphics_version"));
    }

    @Test
    public void notesAreSyncedMarkedAndListedBack() {
        Constants.DEVICE_ID = "notes-device";
        // q runs the insert here; the cursor has no rows, so it returns an empty string. Both
        // notes start with no sync flag.
        q("INSERT INTO notes(note_type, note_text) VALUES (?, ?), (?, ?)", "session", "Ask about dosage", "general", "Call Brian");
        // Syncing marks both notes as synced, so none are listed as unsynced afterwards.
        new SyncMyNotesAPI(context).executeOnExecutor(NotesDAO.getInstance(context).getUnSyncedNoteList());
        assertTrue(NotesDAO.getInstance(context).getUnSyncedNoteList().isEmpty());
        assertEquals(2, ((List<?>) new NoteListAPI(context).executeOnExecutorR().list).size());
        // Only the note of type session comes back from the session notes list.
        assertTrue(new SessionNoteListAPI(context).executeOnExecutorR().list.toString().matches("\\[\\{[^}]*Ask about dosage[^}]*}]"));
    }

    @Test
    public void bestMatchesShareACategoryWithTheSignedInAttendee() {
        Preferences.getInstances(context).storeValue("attendee_id", "a1");
        // Best matches for a1 are expected in this exact order.
        assertEquals("a2,a3,a5,a9,a11", ids(new BestMatchAPI(context).executeOnExecutorR().list));
    }

    @Test
    public void fetchOnlyCallsReachTheirPaths() {
        // These calls only fetch, so each is checked by a text it must contain in its returned
        // list.
        assertTrue(new AlertCountAPI(context).executeOnExecutorR().list.toString().contains("count=2"));
        assertTrue(new MessageCount(context).executeOnExecutorR().list.toString().contains("count=1"));
        assertTrue(new AttendeeLocationAPI(context).executeOnExecutorR().list.toString().contains("Hall B"));
        assertTrue(new ResourceAPI(context).executeOnExecutorR().list.toString().contains("Program (PDF)"));
    }

    @Test
    public void failingAnswersGiveIsSuccessFalseAndADescription() throws Exception {
        // An unknown attendee makes the best-match call answer 404 with the server's description.
        Preferences.getInstances(context).storeValue("attendee_id", "zz");
        ApiResponse<Data<List<AttendeeData>>> r = answer(new BestMatchAPI(context));
        assertEquals(404, r.responseCode);
        assertEquals("Unknown attendee zz", r.failure.description);
        // With the backend unreachable the event call fails with some description and stores no
        // event, so reading event_id gives an empty string.
        pointAtAClosedPort();
        ApiResponse<Data<List<EventData>>> down = answer(new EventDetailAPI(context));
        assertFalse(down.isSuccess);
        assertNotNull(down.failure.description);
        assertEquals("", EventDAO.getInstance(context).getValue("event_id"));
    }
}
