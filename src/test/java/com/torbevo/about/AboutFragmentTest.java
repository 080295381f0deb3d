/*
 * Robolectric tests of the About screen reached through the home menu: its name, icon and link
 * labels, the event's HTML description in a web view, and where the privacy and contact links
 * lead. Each test first fills the local store by running the menu and locale calls against the
 * test backend, and runs the event-detail call only when the HTML should be present.
 */
package com.torbevo.about;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torbevo.AppTest;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.apis.EventDetailAPI;
import com.torbevo.backend.apis.LocaleApi;
import com.torbevo.backend.apis.MenuAPI;
import com.torbevo_latest.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AboutFragmentTest extends AppTest {
    private static final String URL = "https://www.app-vendor.example/privacypolicy.php";

    /**
     * Stores menus and texts, and the event when asked, before the home activity is built so its
     * menu list has rows to click; clicks the row labelled About, then idles the main looper so
     * the fragment lands in the container.
     */
    private View open(boolean event) {
        new MenuAPI(context).executeOnExecutor();
        new LocaleApi(context).executeOnExecutor();
        if (event)
            new EventDetailAPI(context).executeOnExecutor();
        Gridhome home = Robolectric.buildActivity(Gridhome.class).setup().get();
        ViewGroup menu = home.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (text(menu.getChildAt(i)).equals("About"))
                menu.getChildAt(i).performClick();
        shadowOf(getMainLooper()).idle();
        return home.findViewById(R.id.container);
    }

    /**
     * Clicks the view with the given id and returns the next activity the app asked to start,
     * which Robolectric gives as null if none was started.
     */
    private Intent tap(int id) {
        open(false).findViewById(id).performClick();
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void showsNameIconAndLinkTexts() {
        View v = open(false);
        assertEquals("About Sample Association\u2019s Annual Meeting", text(v.findViewById(R.id.aboutName)));
        assertEquals(R.drawable.icon, shadowOf(((ImageView) v.findViewById(R.id.appIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("Privacy Policy", text(v.findViewById(R.id.privacyPolicies)));
        assertEquals("Contact Us", text(v.findViewById(R.id.contactUs)));
    }

    @Test
    public void showsTheEventsAboutHtmlAndWithoutItLeavesTheWebView() {
        // Without the event call no HTML is stored, so the web view stays hidden and nothing is
        // loaded into it.
        WebView none = open(false).findViewById(R.id.webview);
        assertEquals(View.GONE, none.getVisibility());
        assertNull(shadowOf(none).getLastLoadDataWithBaseURL());
        // A second open in the same test, now with the event stored, shows the web view and loads
        // the description as HTML.
        WebView web = open(true).findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("<h2>Sample Association's Annual Meeting</h2><p>Three days of talks, workshops and meetings for members and guests.</p><p>Venue: Convention Center, Hall B.</p>",
                loaded.data);
        assertEquals("text/html UTF-8", loaded.mimeType + " " + loaded.encoding);
    }

    @Test
    public void privacyPolicyOpensTheWebViewScreen() {
        Intent i = tap(R.id.privacyPolicies);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(URL, i.getStringExtra("url"));
        assertEquals("Privacy Policy", i.getStringExtra("header"));
        // Starts the web view screen from the captured intent to check that it takes its title
        // from the header extra and loads the url extra.
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        assertEquals("Privacy Policy", a.getTitle().toString());
        assertEquals(URL, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void contactUsMailsTheContactAddress() {
        Intent i = tap(R.id.contactUs);
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:info@app-vendor.example", i.getDataString());
    }
}
