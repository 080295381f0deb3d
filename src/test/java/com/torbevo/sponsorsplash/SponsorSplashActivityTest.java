/*
 * Drives the sponsor splash screen under Robolectric, moving the main looper's clock by hand. The
 * graphics API must have saved two images first. The screen shows one pager page and tab per image
 * and turns the page every 3 s. It starts Gridhome 3 s after reaching the last page, unless the
 * user paged back. Pressing back finishes the screen, and no page turn or start runs afterwards.
 */
package com.torbevo.sponsorsplash;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torbevo.AppTest;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.apis.GraphicsAPI;
import com.torbevo.backend.core.FileHandler;
import com.torbevo_latest.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SponsorSplashActivityTest extends AppTest {
    private ViewPager pager;

    private SponsorSplashActivity start() {
        // The images must be saved before the activity is built, or the pager has no pages.
        new GraphicsAPI(context).executeOnExecutor();
        SponsorSplashActivity a = Robolectric.buildActivity(SponsorSplashActivity.class).setup().get();
        pager = a.findViewById(R.id.sponsorViewPager);
        return a;
    }

    private static void idle(int ms) {
        // Only the main looper's clock moves, so the screen's delayed posts run exactly when the
        // test says.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent next() {
        // Returns null when no activity start is pending. Each call takes one start off the queue.
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void graphicsApiSavesTheSplashImages() {
        new GraphicsAPI(context).executeOnExecutor();
        File[] f = FileHandler.getFilesFromFolder(context, "SponosorSplash");
        assertEquals(2, f.length);
        // Two images are expected; the first is named 1.png and the second decodes to a width of
        // 360.
        assertEquals("1.png", f[0].getName());
        assertEquals(360, BitmapFactory.decodeFile(f[1].getPath()).getWidth());
    }

    @Test
    public void showsAPagePerImageAndTurnsEvery3s() {
        SponsorSplashActivity a = start();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((TabLayout) a.findViewById(R.id.sponsorTabIndicator)).getTabCount());
        assertNotNull(((ImageView) pager.findViewById(R.id.imgSponsorImage)).getDrawable());
        idle(2500);
        // Page 0 still shows at 2.5 s and page 1 at 3.5 s, so the turn falls at 3 s.
        assertEquals(0, pager.getCurrentItem());
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void opensGridhome3sAfterTheLastPage() {
        SponsorSplashActivity a = start();
        // The last page shows at 3 s, so Gridhome is due at 6 s: nothing at 5.5 s, then started by
        // 6.5 s.
        idle(5500);
        assertNull(next());
        idle(1000);
        assertEquals(Gridhome.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void staysWhenTheUserWentBackFromTheLastPage() {
        SponsorSplashActivity a = start();
        idle(4000);
        // At 4 s the pager is on the last page. Moving back to page 0 there must cancel the start
        // that would come at 6 s.
        pager.setCurrentItem(0);
        idle(2500);
        assertNull(next());
        assertFalse(a.isFinishing());
    }

    @Test
    public void backLeavesAndNothingQueuedRunsAfter() {
        // Back is tried once on the first page (1 s) and once on the last page (3.5 s).
        for (int wait : new int[]{1000, 3500}) {
            SponsorSplashActivity a = start();
            idle(wait);
            int page = pager.getCurrentItem();
            a.onBackPressed();
            assertTrue(a.isFinishing());
            idle(10000);
            assertNull(next());
            // Ten more seconds leave the page as it was, so the page timer stops on leaving.
            assertEquals(page, pager.getCurrentItem());
        }
    }
}
