package com.torbevo.attendee;

import android.app.Activity;
import android.content.Context;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.apis.BestMatchAPI;
import com.torbevo.backend.core.Compare;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Attendee Interactor Class
 */

public class AttendeeInteractor extends BaseInteractor implements AttendeeContract.Interactor {

    /**
     * To fetch complete list of attendees
     * @param context object
     * @param from from exhibitors / i2i
     * @param id attendee / exhibitor id
     * @param searchQuery if search is enabled
     * @param category attendee category
     * @param sortByCompany is alphabetical or by company
     * @param onInteractor Onintercator object
     */
    @Override
    public void fetchList(Context context, String from, String id, String searchQuery, String category, boolean sortByCompany, AttendeeContract.OnInteractor onInteractor) {
        List<AttendeeData> dataList = new LinkedList<>();
        if (from != null) {
            List<String> attendeeList = new ArrayList<>();
            if (from.equals("exhibitors")) {
                attendeeList.addAll(ExhibitorDAO.getInstance(context).getExhibitorDetail(id, false).attendees);
                for (String attendee : attendeeList) {
                    // Each attendee id listed on the exhibitor is looked up one at a time, in the
                    // exhibitor's own order; ids with no local row are left out.
                    AttendeeData exhibitorAttendee = AttendeeDAO.getInstance(context).getAttendeeDetal(attendee);
                    if (exhibitorAttendee != null)
                        dataList.add(exhibitorAttendee);
                }
            } else if (from.equals("i2i")) {
                onInteractor.showProgress(getLocale(context,"PLEASE_WAIT_BEST_MATCH"));
                fetchBestMatch(context,onInteractor);
                // Returns early; fetchBestMatch shows the list on its own once the server
                // responds, without the filtering and sorting below.
                return;
            }

        } else {
            if (searchQuery == null) {
                if ((category != null) && !category.equals("All")) {
                    // "All" and null both mean no category filter.
                    dataList.addAll(AttendeeDAO.getInstance(context).sortAttendeeByCategory(isFirstName(context),category,0));
                } else dataList.addAll(AttendeeDAO.getInstance(context).getAttendeeList(isFirstName(context)));
            } else {
                String categoryFilter = null;
                if ((category != null) && !category.equals("All")) {
                    categoryFilter = category;
                }
                dataList.addAll(AttendeeDAO.getInstance(context).searchAttendeeByName(categoryFilter, searchQuery,isFirstName(context)));
            }


        }

        if (isListEmpty(dataList)){
            dataList = new ArrayList<>();
        }
        List<AttendeeData> finalDataList = dataList;
        // Indexes are collected first and removed afterwards; every earlier removal shifts later
        // items down by one, hence indexes[i]-i. E.g. indexes [1,3] remove positions 1 and then 2.
        int[]indexes =IntStream.range(0,dataList.size()).filter(i -> isTextEmpty(finalDataList.get(i).attendeeId)).toArray();
        for (int i=0;i<indexes.length;i++){
            dataList.remove(indexes[i]-i);
        }
        // Rows whose first and last name are both blank are removed; i-- re-checks the item that
        // moved into the removed slot.
        for (int i=0; i< dataList.size(); i++){
            if (dataList.get(i).firstName.trim().isEmpty()&&dataList.get(i).lastName.trim().isEmpty()) {
                dataList.remove(i);
                i--;
            }
        }
        // Sorting by company uses compareToIgnoreCase on company, so a null company fails the
        // sort.
        if (!sortByCompany)
            Collections.sort(dataList, new Compare(AttendeeData.class).isFirstName(isFirstName(context)));
        else
            Collections.sort(dataList, (first, second) -> first.company.compareToIgnoreCase(second.company));

        onInteractor.showList(dataList);
    }

    /**
     * To fetch list from server
     * @param context context object
     * @param onInteractor onInteractor object
     * @param page page no
     */
    @Override
    public void fetchListFromServer(Context context, AttendeeContract.OnInteractor onInteractor, int page) {

        // The API request runs synchronously on a background thread, and the reload goes back to
        // the UI thread; context must be an Activity.
        new Thread(() -> {
            new AttendeeAPI(context, page).executeOnExecutorR();
            ((Activity) context).runOnUiThread(() -> fetchList(context,null,null,null,null,false,onInteractor));
        }).start();

    }

    /**
     * To fetch attendee category list
     * @param context context object
     * @return category list
     */
    @Override
    public List<String> fetchCategory(Context context) {
        List<String> attendeeList = AttendeeDAO.getInstance(context).getCategoryList();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < attendeeList.size(); i++) {
            // Each stored category value can hold several names separated by "~", e.g. "A~B" gives
            // "A" and "B".
            String[] listData = attendeeList.get(i).split("~");
            List<String> data = Arrays.asList(listData);
            list.addAll(data);
        }
        // Duplicates are dropped while first-seen order is kept.
        LinkedHashSet<String> hs = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(hs);

        // "All" is added at position 0 only when at least one category exists, so an empty result
        // stays empty.
        if (list.isEmpty())
            list = new ArrayList<>();
        else
            list.add(0, "All");

        return list;
    }

    /**
     * Find a friend
     * @param context context object
     * @param id attendee id
     * @return Friend Data
     */
    @Override
    public FriendData findFriend(Context context, String id) {
        return FriendsDAO.getInstance(context).findFriend(id);
    }

    /**
     * Fetching best match
     */
    private void fetchBestMatch(Context context, AttendeeContract.OnInteractor onInteractor) {
        List<AttendeeData> attendeeList = new ArrayList<>();
        BestMatchAPI api = new BestMatchAPI(context);
        api.setListener(response -> {
            onInteractor.hideProgress();
            if (response.isSuccess) {
                Compare compare = new Compare(AttendeeData.class);
                compare.isFirstName(isFirstName(context));
                // Matches are sorted by name before the local lookup; ids with no local row are
                // left out.
                Stream.of(response.response.list)
                        .sorted(compare)
                        .map(data -> data.attendeeId)
                        .forEach(s -> {
                            AttendeeData bestMatch = AttendeeDAO.getInstance(context).getAttendeeDetal(s);
                            if (bestMatch != null)
                                attendeeList.add(bestMatch);
                        });
                onInteractor.showList(attendeeList);
            } else
                onInteractor.showMessage(response.failure != null ? response.failure.description : getLocale(context,"INTERNAL_SERVER_ERROR"), 0);
        });
        api.hit();
    }
}
