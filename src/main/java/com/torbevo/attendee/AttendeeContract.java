package com.torbevo.attendee;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;

import java.util.List;

/**
 * Attendee screen communication contracts.
 */
public interface AttendeeContract {

    /**
     * The view only receives the finished list; filtering, sorting and the empty case are decided
     * before showList is called.
     */
    interface View extends IBaseView {

        void showList(List<AttendeeData> list);
    }

    /**
     * Callback from the interactor to the presenter, which then passes the list on to the view.
     */
    interface OnInteractor extends IBaseOnInteraction {

        /**
         * hide and show list.
         * @param list list of data.
         */
        void showList(List<AttendeeData> list);
    }

    /**
     * The from argument selects the source: null for the full attendee list, "exhibitors" for one
     * exhibitor's attendees, "i2i" for best matches from the server.
     */
    interface Presenter extends IBasePresenter {

        /**
         * To fetch attendee category list
         * @param context context object
         * @return category list
         */
        List<String> fetchCategory(Context context);

        /**
         * To fetch complete list of attendees
         * @param context object
         * @param from from exhibitors / i2i
         * @param id attendee / exhibitor id
         * @param searchQuery if search is enabled
         * @param category attendee category
         * @param sortByCompany is alphabetical or by company
         */
        void fetchList(Context context, String from, String id, String searchQuery, String category, boolean sortByCompany);

        /**
         * To fetch list from server
         * @param context context object
         * @param onInteractor onInteractor object
         * @param page page no
         */
        void fetchListFromServer(Context context, OnInteractor onInteractor, int page);

        /**
         * Find a friend
         * @param context context object
         * @param id attendee id
         * @return Friend Data
         */
        FriendData findFriend(Context context, String id);
    }

    /**
     * fetchList delivers its result through onInteractor instead of returning it, because the
     * "i2i" source answers asynchronously.
     */
    interface Interactor extends IBaseInteractor {

        /**
         * To fetch attendee category list
         * @param context context
         * @return category list
         */
        List<String> fetchCategory(Context context);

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
        void fetchList(Context context, String from, String id, String searchQuery, String category, boolean sortByCompany, OnInteractor onInteractor);

        /**
         * To fetch list from server
         * @param context context object
         * @param onInteractor onInteractor object
         * @param page page no
         */
        void fetchListFromServer(Context context, OnInteractor onInteractor, int page);

        /**
         * Find a friend
         * @param context for context object.
         * @param id attendee id
         * @return Friend Data
         */
        FriendData findFriend(Context context, String id);
    }
}
