/*
 * Robolectric tests of the attendee list screen opened from the home menu or placed directly, and
 * of its sticky-header adapter on its own. A setup step stores menus, event, texts and attendee
 * page zero from the test backend before each test. Helpers read the laid-out list back as one
 * string of section headers and names, so most checks compare whole orderings: letter and company
 * sections, category filtering, search, paging on scroll, refresh, exhibitor attendee lists and
 * best matches.
 */
package com.torbevo.attendee;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torbevo.AppTest;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.apis.EventDetailAPI;
import com.torbevo.backend.apis.ExhibitorAPI;
import com.torbevo.backend.apis.LocaleApi;
import com.torbevo.backend.apis.MenuAPI;
import com.torbevo.backend.apis.chat.FetchFriendsAPI;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.prefs.Preferences;
import com.torbevo_latest.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.zakariya.stickyheaders.SectioningAdapter;
import org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AttendeeFragmentTest extends AppTest {
    /**
     * Expected default layout: each letter header followed by the names under it, each name
     * sitting under the first letter of its last name, for the ten attendees of page zero.
     */
    private static final String AZ = "B Isla Brennan D Carmen Diaz H Farid Haddad K Daniel Kim L Hugo Lambert N Grace Nakamura"
            + " O Brian Okafor P Elena Petrova S Jonas Schmidt W Alice Walker";
    /**
     * Set by open or openFragment; every row helper reads its views from this activity.
     */
    private Gridhome home;

    @Before
    public void store() {
        // Runs before each test builds an activity, so the stored data is already there when the
        // home screen and the fragment first read it.
        new MenuAPI(context).executeOnExecutor();
        new EventDetailAPI(context).executeOnExecutor();
        new LocaleApi(context).executeOnExecutor();
        new AttendeeAPI(context, 0).executeOnExecutor();
    }

    /**
     * Clicks each menu row with the given label, then lays the list out once through rows().
     */
    private void open(String menu) {
        home = Robolectric.buildActivity(Gridhome.class).setup().get();
        ViewGroup buttons = home.findViewById(R.id.menuList);
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (text(buttons.getChildAt(i)).equals(menu))
                buttons.getChildAt(i).performClick();
        // Calling rows() here advances the looper so the fragment's first load has run before the
        // test acts on it.
        rows();
    }

    private void signIn(String id) {
        Preferences.getInstances(context).storeValue("attendee_id", id);
    }

    /** Headers and names of the list as laid out, or the empty view's text when it replaces the list. */
    private String rows() {
        // Advances the main looper clock by 100 ms so work posted with a delay up to that long
        // runs before the list is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // When the list is hidden the empty view stands in, so tests compare against its message.
        if (!list.isShown())
            return text(home.findViewById(R.id.emptyView));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header rows have a header view; item rows are read from their name text view
            // instead.
            View t = list.getChildAt(i).findViewById(R.id.header);
            s.append(' ').append(text(t != null ? t : list.getChildAt(i).findViewById(R.id.txtEventName)));
        }
        return s.toString().trim();
    }

    /**
     * Returns the first laid-out row with that name; with no match the loop runs past the last
     * child and the null row throws, ending the test.
     */
    private View row(String name) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        for (int i = 0; ; i++)
            if (name.equals(text(list.getChildAt(i).findViewById(R.id.txtEventName))))
                return list.getChildAt(i);
    }

    private Toolbar toolbar() {
        // The support action bar's id from AppCompat, used to reach its menu items and title.
        return home.findViewById(androidx.appcompat.R.id.action_bar);
    }

    @Test
    public void listGroupsByFirstLetterOfSortName() {
        signIn("a1");
        open("Attendees");
        assertEquals(AZ, rows());
        View isla = row("Isla Brennan");
        // The subtitle joins title and company, or shows the title alone when the company is
        // missing; the initials take the first letter of each name.
        assertEquals("CEO, Northwind Labs", text(isla.findViewById(R.id.txtDate)));
        assertEquals("Consultant", text(row("Hugo Lambert").findViewById(R.id.txtDate)));
        assertEquals("IB", text(isla.findViewById(R.id.initials_textView)));
        assertEquals(VISIBLE, isla.findViewById(R.id.right_button).getVisibility());
        assertEquals(GONE, row("Alice Walker").findViewById(R.id.right_button).getVisibility());
    }

    @Test
    public void categorySpinnerOffersEachCategoryOnceAndFilters() {
        open("Attendees");
        Spinner spinner = home.findViewById(R.id.spinner);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++)
            items.append(spinner.getItemAtPosition(i)).append(',');
        // The category list starts with All and names each category once even when several
        // attendees share it.
        assertEquals("All,Speaker,Staff,Sponsor,Attendee,", items.toString());
        // Position 0 is All, so index 2 selects the third entry, Staff.
        spinner.setSelection(2);
        assertEquals("D Carmen Diaz O Brian Okafor W Alice Walker", rows());
    }

    @Test
    public void searchDropsPunctuationAndClearingShowsAll() {
        open("Attendees");
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.search).getActionView();
        shadowOf(home).setCurrentFocus(search);
        // The query is a name with punctuation between its letters, which the search must drop to
        // match.
        search.setQuery("W-a+l.k^e:r,", false);
        assertEquals("W Alice Walker", rows());
        // An empty query restores the full list.
        search.setQuery("", false);
        assertEquals(AZ, rows());
    }

    @Test
    public void companySortPutsBlankUnderOthersAndAzGoesBack() {
        open("Attendees");
        // favBtn switches to company sections in upper case with a missing company under OTHERS;
        // allBtn goes back to letter sections.
        home.findViewById(R.id.favBtn).performClick();
        assertEquals("ACME MEDICAL Daniel Kim Grace Nakamura Alice Walker CITY HOSPITAL Farid Haddad HELIX INSTITUTE Elena Petrova"
                + " NORTHWIND LABS Isla Brennan Brian Okafor OTHERS Hugo Lambert RIVERSIDE CLINIC Jonas Schmidt"
                + " SAMPLE ASSOCIATION Carmen Diaz", rows());
        home.findViewById(R.id.allBtn).performClick();
        assertEquals(AZ, rows());
    }

    @Test
    public void refreshReloadsFromBackendOrAsksForNetwork() throws Exception {
        open("Attendees");
        // Storing an empty list leaves no attendees; allBtn reloads from the store and so shows
        // the no-data text.
        AttendeeDAO.getInstance(context).insert(new ArrayList<>());
        home.findViewById(R.id.allBtn).performClick();
        assertEquals("No data available", rows());
        // Refresh with a network refetches from the backend and refills the list.
        toolbar().getMenu().performIdentifierAction(R.id.refresh, 0);
        waitFor(() -> rows().equals(AZ));
        // With no active network the refresh only shows a toast.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        toolbar().getMenu().performIdentifierAction(R.id.refresh, 0);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Popping the back stack leaves the list and returns the toolbar title to the app name.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(home.getString(R.string.app_name), toolbar().getTitle().toString());
    }

    @Test
    public void scrollToBottomAppendsNextPageUntilShowmoreChanges() throws Exception {
        open("Attendees");
        NestedScrollView scroll = home.findViewById(R.id.nestedSV);
        // Scrolling to the bottom of the scroll view triggers loading the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> rows().contains("Tanaka"));
        // Page two's two attendees are merged into their letter sections rather than appended at
        // the end.
        assertEquals(AZ.replace(" H ", " F Liam Foster H ").replace(" W ", " T Keiko Tanaka W "), rows());
        // The store now holds both pages.
        assertEquals(12, AttendeeDAO.getInstance(context).getAttendeeList(false).size());
        AttendeeFragment fragment = (AttendeeFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // A second scroll after the last page finds showmore at 0 and leaves pageNo at 2.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        assertEquals(0, fragment.showmore);
        assertEquals(2, fragment.pageNo);
    }

    @Test
    public void rowTapOpensThatAttendeesDetail() {
        open("Attendees");
        row("Alice Walker").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendeeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the detail screen from the captured intent to check that its extras carry the
        // tapped attendee.
        View detail = Robolectric.buildActivity(AttendeeDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Alice Walker", text(detail.findViewById(R.id.attendeeName)));
        assertEquals("Acme Medical", text(detail.findViewById(R.id.attendeeCompany)));
        assertEquals("alice.walker@example.org", text(detail.findViewById(R.id.attendeeEmail)));
    }

    @Test
    public void noAttendeesShowsNoData() {
        // With no attendees stored before opening, the screen shows the locale's no-data text.
        AttendeeDAO.getInstance(context).insert(new ArrayList<>());
        open("Attendees");
        assertEquals("No data available", rows());
    }

    /**
     * Places a fresh AttendeeFragment with the given arguments in the home container and commits
     * at once, without going through the menu.
     */
    private void openFragment(Bundle args) {
        home = Robolectric.buildActivity(Gridhome.class).setup().get();
        AttendeeFragment fragment = new AttendeeFragment();
        fragment.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Test
    public void withoutArgumentsTheSpinnersFirstSelectionLoadsTheList() {
        openFragment(null);
        assertEquals(AZ, rows());
    }

    @Test
    public void exhibitorListWithCategoriesOpensItsDropDown() {
        new ExhibitorAPI(context).executeOnExecutor();
        Bundle args = new Bundle();
        // With isFromAttndee set, the exhibitor arguments still give a category spinner whose
        // drop-down rows render.
        args.putString("from", "exhibitors");
        args.putString("id", "e2");
        args.putBoolean("isFromAttndee", true);
        openFragment(args);
        Spinner spinner = home.findViewById(R.id.spinner);
        // Drop-down position 2 is the third category entry, as in the spinner test above.
        assertEquals("Staff", text(spinner.getAdapter().getDropDownView(2, null, spinner)));
    }

    @Test
    public void exhibitorAttendeesWithoutHeadersSpinnerOrSearch() {
        new ExhibitorAPI(context).executeOnExecutor();
        ExhibitorData e2 = ExhibitorDAO.getInstance(context).getExhibitorDetail("e2", false);
        // e2's attendee list is stored again with an extra id slotted in at position 1.
        e2.attendees.add(1, "zz"); // no stored row: left out
        ExhibitorDAO.getInstance(context).insert(Collections.singletonList(e2));
        Bundle args = new Bundle();
        args.putString("from", "exhibitors");
        args.putString("id", "e2");
        openFragment(args);
        // No headers here, only the names of e2's stored attendees.
        assertEquals("Isla Brennan Brian Okafor", rows());
        assertEquals(GONE, home.findViewById(R.id.spinner).getVisibility());
        assertNull(toolbar().getMenu().findItem(R.id.search));
    }

    @Test
    public void i2iListsBestMatchesOrShowsTheServersDescription() throws Exception {
        signIn("a1");
        open("i2i");
        // The i2i list loads from a background call, so the looper runs until a1's best matches
        // appear.
        waitFor(() -> rows().equals("B Isla Brennan D Carmen Diaz O Brian Okafor P Elena Petrova"));
        // An unknown attendee id makes the backend fail, and its description appears as a toast.
        signIn("zz");
        open("i2i");
        waitFor(() -> "Unknown attendee zz".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void storedFriendsRefreshTheRegisteredList() {
        signIn("a1");
        open("Attendees");
        // The store is emptied without a reload, so the list still shows everyone until a watcher
        // fires.
        AttendeeDAO.getInstance(context).insert(new ArrayList<>());
        assertEquals(AZ, rows());
        // Storing friends tells the registered list watchers, and the open list reloads from the
        // now empty store.
        new FetchFriendsAPI(context).subscribe(true).executeOnExecutor();
        assertEquals("accepted", FriendsDAO.getInstance(context).findFriend("a2").friendStatus);
        assertEquals("No data available", rows());
    }

    /**
     * Builds an attendee whose id and first name share one value and whose company is blank.
     */
    private static AttendeeData attendee(String first, String last) {
        AttendeeData a = new AttendeeData();
        a.attendeeId = a.firstName = first;
        a.lastName = last;
        a.company = "";
        return a;
    }

    @Test
    public void stickyAdapterGroupsSortsAndMerges() {
        AttendeeAdapter adapter = new AttendeeAdapter(context);
        // With getItem taking position then section, the expected layout is section 0 with the
        // Adams row, section 1 with the blank last name alone, and section 2 with Smith then the
        // lower-case stone.
        adapter.addAll(List.of(attendee("Zoe", "stone"), attendee("Ann", "Smith"), attendee("Cy", " "), attendee("Bo", "Adams")));
        assertEquals(3, adapter.getNumberOfSections());
        assertEquals(2, adapter.getNumberOfItemsInSection(2));
        assertEquals("Cy", adapter.getItem(0, 1).firstName);
        assertEquals("Ann", adapter.getItem(0, 2).firstName);
        assertEquals("Zoe", adapter.getItem(1, 2).firstName);
        // addAllNotify merges into the existing sections: Quinn adds a fourth section, shifting S
        // to index 3, and the new S row lands third, after the earlier two.
        adapter.addAllNotify(List.of(attendee("Al", "Sims"), attendee("Eve", "Quinn")));
        assertEquals(4, adapter.getNumberOfSections());
        assertEquals("Al", adapter.getItem(2, 3).firstName);
        // addAll replaces everything rather than merging, leaving one section with one item.
        adapter.addAll(List.of(attendee("Al", "Sims")));
        assertEquals(1, adapter.getNumberOfSections());
        assertEquals(1, adapter.getNumberOfItemsInSection(0));
        AttendeeAdapter byCompany = new AttendeeAdapter(context);
        byCompany.setSortByCompany(true);
        AttendeeData acme = attendee("Bo", "Adams");
        acme.company = "Acme";
        byCompany.addAll(List.of(acme));
        // In company sort, merging the same attendee again still gives a single section.
        byCompany.addAllNotify(List.of(acme));
        assertEquals(1, byCompany.getNumberOfSections());
    }

    @Test
    public void sectionPositionsWithAndWithoutHeaders() {
        AttendeeAdapter adapter = new AttendeeAdapter(context);
        // With headers shown, an empty adapter reports one item.
        adapter.showHeaderflag(true);
        assertEquals(1, adapter.getItemCount());
        adapter.addAll(List.of(attendee("Zoe", "stone"), attendee("Ann", "Smith"), attendee("Bo", "Adams")));
        // Three items in two sections plus two headers give five positions: the S header at 2 and
        // the stone row last, at 4, as section 1, position 1.
        assertEquals(5, adapter.getItemCount());
        assertEquals("S", bound(adapter, 2));
        assertEquals("Zoe stone 11", bound(adapter, 4));
        // Without headers only the three items count, and positions map straight onto them.
        adapter.showHeaderflag(false);
        assertEquals(3, adapter.getItemCount());
        assertEquals("Bo Adams 00", bound(adapter, 0));
        assertEquals("Zoe stone 11", bound(adapter, 2));
    }

    /**
     * Creates and binds a holder for one adapter position and returns the header's text, or the
     * item's name followed by its section and its position in that section.
     */
    private static String bound(AttendeeAdapter adapter, int position) {
        SectioningAdapter.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(adapter.getContext()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(h, position);
        if (h.itemView.findViewById(R.id.header) != null)
            return text(h.itemView.findViewById(R.id.header));
        ItemViewHolder item = (ItemViewHolder) h;
        return text(h.itemView.findViewById(R.id.txtEventName)) + " " + item.getSection() + item.getPositionInSection();
    }
}
