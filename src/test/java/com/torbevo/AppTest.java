package com.torbevo;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torbevo.Utils.Constants;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.AttendeeData;
import com.torbevo.session.ListWatcher;
import com.torbevo.stub.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: the backend stand-in on a free port, and the app's process-wide
 * state (database handler, list watchers, constants) as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static HttpServer server;
    protected Context context;

    @Before
    public void startApp() throws Exception {
        // Started once per JVM and reused by every test; port 0 lets the system pick a free port.
        if (server == null)
            server = Backend.start(0, "stubs/backend/data.json");
        // These statics outlive a single test, so each run sets them all again from scratch.
        Constants.BASE_URL = "http://localhost:" + server.getAddress().getPort();
        Constants.EVENT_ID = "13049";
        Constants.DEVICE_TOKEN = "";
        Constants.EventResource.eventColor = "";
        // Clearing the static handler makes the next getInstance start over on this test's
        // context.
        Field db = MyDbHandler.class.getDeclaredField("mMyDbHandler");
        db.setAccessible(true);
        db.set(null, null);
        // Without this, watchers left by earlier tests would be told of this test's changes.
        Field watchers = ListWatcher.class.getDeclaredField("watchers");
        watchers.setAccessible(true);
        ((List<?>) watchers.get(ListWatcher.getInstance())).clear();
        context = RuntimeEnvironment.getApplication();
    }

    /** A query's first column on the app's database, its rows joined by ",". */
    protected String q(String sql, String... args) {
        MyDbHandler h = MyDbHandler.getInstance(context);
        // The cursor and then the handler are closed even if the query throws.
        try (Cursor c = h.getDBObject(0).rawQuery(sql, args)) {
            List<String> out = new ArrayList<>();
            while (c.moveToNext()) out.add(c.getString(0));
            // No rows give the empty string, which the tests use to check that something is
            // absent.
            return String.join(",", out);
        } finally {
            h.closeDb();
        }
    }

    protected static String ids(List<AttendeeData> list) {
        return list.stream().map(a -> a.attendeeId).collect(Collectors.joining(","));
    }

    protected static String text(View v) {
        // A missing view gives null rather than throwing.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Runs the main looper until the condition holds, for work that background threads hand to it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 400 rounds of 25 ms, about ten seconds, before the final assert fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling after each sleep runs whatever the background threads have posted in the
            // meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
