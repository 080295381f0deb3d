// Stand-in for the phone (the host program): boots the app in Robolectric from its launcher activity with the
// backend stand-in running, prints the texts on screen and takes one command a line from standard input:
// tap <text>, type <text> (into the search field), scroll (to the bottom of the list), back, quit.
// No screen here signs an attendee in: an attendee id given as the first argument is stored as signed in.
package com.torbevo.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.torbevo.Utils.Constants;
import com.torbevo.activities.DataFetchService;
import com.torbevo.activities.SplashActivity;
import com.torbevo.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class AppRunner {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("runner.attendee", args[0]);
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private Application app;
        private int toasts;

        @Test
        public void run() throws Exception {
            HttpServer server = Backend.start(0, "stubs/backend/data.json");
            Constants.BASE_URL = "http://localhost:" + server.getAddress().getPort();
            app = RuntimeEnvironment.getApplication();
            if (System.getProperty("runner.attendee") != null)
                Preferences.getInstances(app).storeValue("attendee_id", System.getProperty("runner.attendee"));
            open(new Intent(app, SplashActivity.class));
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line = "";
            do {
                String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
                if (line.startsWith("tap ")) tap(arg);
                else if (line.startsWith("type")) type(arg);
                else if (line.equals("scroll")) scroll(top().getWindow().getDecorView());
                else if (line.equals("back")) {
                    top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                else if (!line.isEmpty()) System.out.println("commands: tap <text>, type <text>, scroll, back, quit");
                settle();
                print();
                // A phone's clock moves on by itself. Here each round jumps the main looper 3 s,
                // so the sponsor pages turn and the screen moves on without input.
                while (!stack.isEmpty() && top() instanceof com.torbevo.sponsorsplash.SponsorSplashActivity) {
                    ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                    settle();
                    print();
                }
                if (stack.isEmpty()) break;
            } while ((line = in.readLine()) != null && !line.equals("quit"));
            server.stop(0);
        }

        private Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        private void open(Intent intent) {
            stack.add(Robolectric.buildActivity(classOf(intent), intent).setup());
        }

        @SuppressWarnings("unchecked")
        private Class<? extends Activity> classOf(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Runs the main looper and the started services and activities until the screen stays the same. */
        private void settle() throws InterruptedException {
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < 1500 || (!stack.isEmpty() && top() instanceof SplashActivity)) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedService()) != null)
                    Robolectric.buildIntentService(DataFetchService.class, intent).create().startCommand(0, 1);
                while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                    quietSince = System.currentTimeMillis();
                    if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                        top().onWindowFocusChanged(false);
                        open(intent);
                    } else {
                        // On a phone another app would open for this intent. Here it is only
                        // printed, and the screen stays as it was.
                        System.out.println("(intent to another app: " + intent.getAction() + " " + intent.getData() + ")");
                    }
                }
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().isFinishing()) {
                        stack.remove(i).pause().stop().destroy();
                        quietSince = System.currentTimeMillis();
                    }
                }
                if (stack.isEmpty()) return;
                Thread.sleep(20);
            }
        }

        private void print() {
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                return;
            }
            Activity activity = top();
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView());
            Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
            if (toolbar != null && toolbar.getMenu().size() > 0) {
                StringBuilder items = new StringBuilder("  menu:");
                for (int i = 0; i < toolbar.getMenu().size(); i++)
                    if (toolbar.getMenu().getItem(i).isVisible()) items.append(" [").append(toolbar.getMenu().getItem(i).getTitle()).append(']');
                System.out.println(items);
            }
            while (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                toasts = ShadowToast.shownToastCount();
            }
            System.out.print("> ");
            System.out.flush();
        }

        private void print(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                String text = ((TextView) view).getText().toString();
                System.out.println("  " + (view.isClickable() ? "[" + text + "]" : text));
            } else if (view instanceof WebView) {
                String url = shadowOf((WebView) view).getLastLoadedUrl();
                System.out.println("  web: " + (url != null ? url : shadowOf((WebView) view).getLastLoadDataWithBaseURL().data));
            } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
                System.out.println("  page " + (((ViewPager) view).getCurrentItem() + 1) + " of " + ((ViewPager) view).getAdapter().getCount());
            } else if (view instanceof ViewGroup && !(view instanceof Spinner)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            } else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
                System.out.println("  spinner: " + ((Spinner) view).getSelectedItem());
            }
        }

        private void tap(String text) {
            View root = top().getWindow().getDecorView();
            for (View view : all(root)) {
                if (!view.isShown()) continue;
                if (view instanceof Spinner) {
                    Spinner spinner = (Spinner) view;
                    for (int i = 0; i < spinner.getCount(); i++)
                        if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(text)) {
                            spinner.setSelection(i);
                            return;
                        }
                } else if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
                    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
                        if (v.hasOnClickListeners()) {
                            v.performClick();
                            return;
                        }
                }
            }
            Toolbar toolbar = find(root, Toolbar.class);
            Menu menu = toolbar == null ? null : toolbar.getMenu();
            for (int i = 0; menu != null && i < menu.size(); i++)
                if (menu.getItem(i).isVisible() && menu.getItem(i).getTitle().toString().equalsIgnoreCase(text)) {
                    menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                    return;
                }
            System.out.println("(nothing to tap labelled \"" + text + "\")");
        }

        private void type(String text) {
            Toolbar toolbar = find(top().getWindow().getDecorView(), Toolbar.class);
            for (int i = 0; toolbar != null && i < toolbar.getMenu().size(); i++) {
                MenuItem item = toolbar.getMenu().getItem(i);
                if (item.getActionView() instanceof SearchView) {
                    item.expandActionView();
                    SearchView search = (SearchView) item.getActionView();
                    // Robolectric's activity keeps its own focus: hand it the focused search field.
                    View field = search.findViewById(androidx.appcompat.R.id.search_src_text);
                    field.requestFocus();
                    shadowOf(top()).setCurrentFocus(field);
                    search.setQuery(text, false);
                    return;
                }
            }
            System.out.println("(no search field on this screen)");
        }

        private void scroll(View root) {
            NestedScrollView scrollView = find(root, NestedScrollView.class);
            if (scrollView == null) {
                System.out.println("(nothing to scroll)");
                return;
            }
            scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight());
        }

        private <V extends View> V find(View root, Class<V> type) {
            for (View view : all(root))
                if (type.isInstance(view) && view.isShown()) return type.cast(view);
            return null;
        }

        private List<View> all(View root) {
            List<View> views = new ArrayList<>();
            views.add(root);
            for (int i = 0; i < views.size(); i++)
                if (views.get(i) instanceof ViewGroup)
                    for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++)
                        views.add(((ViewGroup) views.get(i)).getChildAt(j));
            return views;
        }
    }
}
