/*
 * Shows the attendee list screen and turns every user action into a new list request. setUp fills
 * a category spinner with deduplicated names, reads the arguments and asks the presenter for the
 * first list, which comes back through showList. Search text, spinner picks, the sort buttons,
 * presence updates and the refresh menu all call presenter.fetchList again, passing the current
 * from, id, search text, category and sort flag. Each non-empty result replaces the adapter. When
 * from is null the screen also gets a search and refresh menu and page-by-page loading through
 * AttendeeScrollListener. That listener reads and writes showmore, pageNo and mAttendeeAdapter
 * directly.
 */
package com.torbevo.attendee;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.chat.base.ChatBaseFragment;
import com.torbevo.data.AttendeeData;
import com.torbevo.session.ListWatcher;
import com.torbevo_latest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendee Fragment Class
 */

public class AttendeeFragment extends ChatBaseFragment<AttendeePresenter> implements AttendeeContract.View, ListWatcher.Watcher, View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayout sortByCompanyContainer;
    private Button sortAlpha;
    private Button sortCompany;
    NestedScrollView nestedSV;


    /**
     * Spinner adapter holding the deduplicated category names; setUp builds it before setSpinner
     * binds it.
     */
    private SpinnerAdapter adapter;

    AttendeeAdapter mAttendeeAdapter;
    private Spinner spinner;

    /**
     * from and id come from the fragment arguments; null from means the full attendee list, while
     * the interactor uses "exhibitors" and "i2i" to pick an exhibitor's attendees or best matches.
     */
    private String id = null;
    private String from = null;
    /**
     * Set after a server refresh is started and cleared by the next non-empty showList, which uses
     * it once to reset the toolbar.
     */
    private boolean refresh = false;
    private boolean enableBack = false;
    LinearLayoutManager manager;
    /**
     * showmore is 1 while the server reports more pages; the scroll listener overwrites it from
     * each page response. pageNo is incremented before each scroll request, so the first scroll
     * asks for page 2.
     */
    int showmore = 1;
    int pageNo = 1;
    private SearchView searchView;
    /**
     * Null whenever the search box is empty after punctuation is stripped, so fetchList gets no
     * search in that case.
     */
    private String searchQuery;
    private boolean isSortByCompany;
    private boolean firstTime = true;

    /**
     * Index of the last category picked, used to highlight that row in the drop-down.
     */
    private int selectedItem;
    /**
     * When false, the next spinner selection callback is swallowed and only flips this to true;
     * setUp sets it true when there are no arguments so the first selection loads the list.
     */
    private boolean isFirstTimeSpinner = false;


    /**
     * Setting theme colors.
     */
    @Override
    public void setThemeColors() {
        // Only the alphabetical button is registered for theme colouring; setButton paints the
        // company button itself.
        viewsColorList.add(sortAlpha);

    }

    @Override
    public AttendeePresenter setPresenter() {
        return new AttendeePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_attendee;
    }

    @Override
    public void initViews(View v) {

        recyclerView = v.findViewById(R.id.recyclerView);
        emptyView = v.findViewById(R.id.emptyView);
        sortByCompanyContainer = v.findViewById(R.id.like_unlike_lay);
        sortAlpha = v.findViewById(R.id.allBtn);
        sortCompany = v.findViewById(R.id.favBtn);
        nestedSV = v.findViewById(R.id.nestedSV);
        spinner = v.findViewById(R.id.spinner);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The layout manager is also kept in a field.
        recyclerView.setLayoutManager(manager = new LinearLayoutManager(getContext()));
        // The screen starts in alphabetical mode, matching isSortByCompany's default of false.
        setButton(false);
        sortCompany.setOnClickListener(this);
        sortAlpha.setOnClickListener(this);

    }

    @Override
    public void setUp() {
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
        // Categories are deduplicated case-insensitively, keeping the first spelling and order:
        // ["All","VIP","vip","Staff"] becomes ["All","VIP","Staff"]. Index 0 is added up front, so
        // its own check finds it and it is not added twice.
        List<String> list = getPresenter().fetchCategory(getActivity());
        List<String> filterList = new ArrayList<>();
        for (int i = 0 ; i < list.size();i++){
            if (i == 0)
                filterList.add(list.get(0));
            boolean exists = false;
            for (int j = 0;j<filterList.size();j++){
                if (list.get(i).toLowerCase().equals(filterList.get(j).toLowerCase()))
                    exists = true;
            }
            if (!exists)
                filterList.add(list.get(i));
        }
        adapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item, filterList);
        // setSpinner runs before from and id are read below, so any fetch it makes sees both as
        // null.
        setSpinner();
        Bundle args = getArguments();
        if (args != null) {
            from = args.getString("from");
            id = args.getString("id");

            // The interactor reads from to pick the source.
            getPresenter().fetchList(getActivity(), from, id, null, null, false);
            enableBack = args.getBoolean("friendFragment", false);

        } else
            // Without arguments nothing is fetched here, so the spinner's first selection loads the list.
            isFirstTimeSpinner = true;

        // getBoolean defaults to false, so with arguments the spinner is hidden unless
        // isFromAttndee is explicitly true.
        if (args != null && !args.getBoolean("isFromAttndee"))
            spinner.setVisibility(View.GONE);

        // Only the full list gets the search and refresh menu and scroll paging; exhibitor and i2i
        // lists get neither.
        setHasOptionsMenu(from== null);
        if (from == null)
            nestedSV.setOnScrollChangeListener(new AttendeeScrollListener(this));

        if (args != null && args.getBoolean("isFromAbout"))
            recyclerView.setNestedScrollingEnabled(false);
        else
            recyclerView.setNestedScrollingEnabled(true);
        ListWatcher.getInstance().registerListener(this);

        // The banner is set up 100 ms later on the main thread, using the same screen name pair as
        // setScreenName.
        new Handler().postDelayed(() -> handlerBanner(setScreenName()), 100);
    }

    /**
     * setting actionBar menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);

        MenuItem item = menu.findItem(R.id.search);
        // searchView stays null until the menu is built, which happens only when from is null;
        // other code checks for that.
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(querylistener);
        searchView.setQueryHint(getLocale("SEARCH_ATTENDEE"));

        MenuItem refreshItem  = menu.findItem(R.id.refresh);
        refreshItem.setVisible(true);
    }

    /**
     * on ActionBaritem selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.refresh:
                // Page 0 is requested on a background thread. The interactor then posts the reload
                // to the UI thread, so refresh is already true when showList runs.
                if (Utility.hasNetwork(getContext())){
                    getPresenter().fetchListFromServer(getActivity(),null,0);
                    refresh = true;
                }else {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }

                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * showing attendee's list.
     * @param list list of data.
     */
    @Override
    public void showList(List<AttendeeData> list) {
        // An empty result only swaps in the empty view; the old adapter and its rows are left in
        // place behind it.
        if (list.size()== 0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // After a refresh the toolbar title is reset, keeping the back arrow only when the
            // screen was opened with friendFragment. Without it, the spinner also returns to its
            // first entry, "All" whenever categories exist.
            if (refresh && enableBack) {
                setToolbar(MenuDAO.getInstance(getActivity()).getMenuName("attendees"), enableBack);
                refresh = false;
            }else if (refresh){
                setToolbar(MenuDAO.getInstance(getActivity()).getMenuName("attendees"), false);
                refresh = false;
                spinner.setSelection(0);
            }

            // A new adapter is created for every result, picking up the current sort mode, so rows
            // are replaced rather than appended.
            setRecyclerViewAdapter();
            mAttendeeAdapter.addAll(list);
        }

    }

    /**
     * setting recyclerView adapter
     */
    public void setRecyclerViewAdapter(){
        mAttendeeAdapter = new AttendeeAdapter(getActivity());
        mAttendeeAdapter.setSortByCompany(isSortByCompany);
        // Section headers show for the full list and for i2i; exhibitor lists have none.
        mAttendeeAdapter.showHeaderflag(from== null);

        if (from != null && from.equals("i2i"))
            mAttendeeAdapter.showHeaderflag(true);

        mAttendeeAdapter.setOnClickListener(listener);
        recyclerView.setAdapter(mAttendeeAdapter);
    }


    @Override
    public void refreshList() {

       // Category is read only while the spinner is visible, since a hidden spinner means no
       // category filter applies.
       String category= null;
        if (spinner != null && spinner.getVisibility() == View.VISIBLE)
            category= spinner.getSelectedItem().toString();
        getPresenter().fetchList(getActivity(), from, id, searchQuery, category, isSortByCompany);
    }

    /**
     * Setting Screen name.
     * @return screen name.
     */
    @Override
    public String[] setScreenName() {
        if (from != null && from.equals("i2i")) {
            return new String[]{"ATTENDEE_LIST_VIEW", "i2i"};
        }
        else
            return new String[]{"ATTENDEE_LIST_VIEW", "attendees"};
    }


    /**
     * Filters the list whenever the search text changes.
     */
    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {
            String category = null;
            if (spinner.getVisibility() == View.VISIBLE)
                category= spinner.getSelectedItem().toString();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Strips the characters - + . ^ : , from the query, so "a.b-c" searches for "abc" and
            // "..." clears the search entirely.
            String regex = "[-+.^:,]";
            String querytext = newText
                    .replaceAll(regex, "");
            searchQuery = querytext.length() > 0 ? querytext : null;
            // An empty query hides the soft keyboard; any text asks for it to be shown.
            if (searchQuery == null) {
                if (imm != null && getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }else {
                if (getActivity() != null)
                    imm.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            // Trimming happens only when the text contains a space, so a query of only spaces
            // becomes an empty string here, not null.
            if (searchQuery != null && searchQuery.contains(" ")) {
                searchQuery = searchQuery.trim();
                imm.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            getPresenter().fetchList(getActivity(), from, id, searchQuery, category, isSortByCompany);
            return true;
        }

        // Returning false leaves submit to the default handling; filtering already happens on
        // every text change.
        @Override
        public boolean onQueryTextSubmit(String query) {

            return false;
        }
    };


    /**
     * Adapter click listener to open attendee detail view.
     */
    private final BaseStickyAdapter.OnClick<AttendeeData> listener = (data) -> {
        Bundle args = new Bundle();
        // The detail screen gets only the attendee id and looks up the rest itself.
        args.putString("id", data.attendeeId);
        goToNextScreen(AttendeeDetailActivity.class, args);
    };


    /**
     * in case of Presence of friend updating list.
     */
    @Override
    public void pressence() {
        super.pressence();
        // A presence change reruns the current query so friend states in the rows are refreshed.
        refreshList();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setUp so ListWatcher stops calling this fragment once its
        // views are gone.
        ListWatcher.getInstance().unregisterListener(this);
    }


    /**
     * click listener for alphabetical or sort by company.
     * @param v view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allBtn:
                // Both sort buttons reload with no search and no category, whatever the box and
                // spinner show. The stored sort flag is what later refreshes, searches and spinner
                // picks reuse.
                isSortByCompany = false;
                getPresenter().fetchList(getActivity(), from, id, null, null, false);
                setButton(false);
                break;
            case R.id.favBtn:
                setButton(true);
                isSortByCompany = true;
                getPresenter().fetchList(getActivity(), from, id, null, null, true);
                break;
        }

    }

    /**
     * setting button color on alphabetical and company click.
     */
    private void setButton(boolean isFav){

        // Selected button: theme-colored fill with white text; the other gets its rounded stroke
        // outline and black text.
        if (isFav) {
            sortAlpha.setBackgroundResource(R.drawable.left_round_stroke);
            sortCompany.setBackgroundColor(getThemeColor());
            sortCompany.setTextColor(Color.WHITE);
            sortAlpha.setTextColor(Color.BLACK);
        } else {
            sortAlpha.setBackgroundColor(getThemeColor());
            sortAlpha.setTextColor(Color.WHITE);
            sortCompany.setTextColor(Color.BLACK);
            sortCompany.setBackgroundResource(R.drawable.right_round_stroke);

        }
    }

    /**
     * setting spinner (drop down).
     */
    private void setSpinner() {
        spinner.setAdapter(adapter);
        // The selection listener is attached only when there are categories; otherwise the spinner
        // never triggers a load.
        if (adapter.getCount() > 0) {
            spinner.setVisibility(View.VISIBLE);
            spinner.setOnItemSelectedListener(spinnerListener);
        } else {
            // With no categories the spinner stays unbound, so the list is loaded here instead of
            // through its selection callback; with arguments setUp loads it once from and id are read.
            if (getArguments() == null)
                getPresenter().fetchList(getActivity(), from, id, null, null, false);
        }
    }


    /**
     * Category item selectoin.
     */
    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Binding the adapter fires one selection for position 0. When setUp already fetched
            // with arguments, that first call is skipped; without arguments it loads the list for
            // the initial category.
            if (isFirstTimeSpinner) {
                String category = (String) parent.getAdapter().getItem(position);
                hideKeyboard();
                // The outer field is named explicitly because this method's id parameter shadows
                // it.
                getPresenter().fetchList(getActivity(), from, AttendeeFragment.this.id, null, category, isSortByCompany);
                selectedItem = position;
            }else
                isFirstTimeSpinner = true;


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * category array list.
     */
    private class SpinnerAdapter extends ArrayAdapter<String> {
        /**
         * Same list instance the ArrayAdapter was built with, so positions here match getItem.
         */
        private List<String> categoryList = new ArrayList<>();

        public SpinnerAdapter(Context applicationContext,
                              int resource, List<String> categoryList) {
            super(applicationContext, resource, categoryList);
            this.categoryList = categoryList;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView label = (TextView) getActivity().getLayoutInflater().inflate(R.layout.spinner_text_adapter, parent, false);

            label.setText(categoryList.get(position));
            label.setMaxLines(2);
            label.setSingleLine(false);
            label.setTextSize(17);
            label.setTextColor(Color.BLACK);
            // Only the last picked category is highlighted; selectedItem starts at 0, so the first
            // row is highlighted before any pick.
            if (position==selectedItem) {
                label.setBackgroundColor(getResources().getColor(R.color.colorPrimarySpinner));
            } else {
                label.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // Opening the drop-down clears the search text and submits the empty query, which
            // reloads the list without a search. Lists opened with from have no search menu.
            if (searchView != null)
                searchView.setQuery("", true);
            return label;
        }

    }


}
