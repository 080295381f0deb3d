package com.torbevo.activities;

import android.content.Intent;

import com.torbevo.AppTest;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.prefs.Preferences;
import com.torbevo.sponsorsplash.SponsorSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataFetchServiceTest extends AppTest {

    private void runService(Intent intent) {
        Robolectric.buildIntentService(DataFetchService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void firstLaunchFetchesEverythingThenOpensTheSplash() throws Exception {
        ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(DataFetchService.class.getName(), started.getComponent().getClassName());
        runService(started);
        waitFor(() -> launcher.get().isFinishing());
        assertEquals(SponsorSplashActivity.class.getName(), shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Preferences.getInstances(context).isAppVisited());
        assertTrue(MenuDAO.getInstance(context).checkIfMenuExists("about"));
        assertEquals("13049", EventDAO.getInstance(context).getValue("event_id"));
        assertEquals("No data available", LocaleDAO.getInstance(context).getValue("NO_DATA_AVAILABLE"));
        assertEquals(10, AttendeeDAO.getInstance(context).getAttendeeList(true).size());
        assertFalse(AttendeeDAO.getInstance(context).getCategoryList().isEmpty());
    }
}
