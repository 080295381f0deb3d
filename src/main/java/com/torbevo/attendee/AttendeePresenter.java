/*
 * Sits between the attendee view and AttendeeInteractor. Calls from the view go to the interactor,
 * and the interactor reports back through the OnInteractor methods, which this class relays to the
 * view. Category, friend and locale lookups return their values directly instead of using the
 * callback.
 */
package com.torbevo.attendee;

import android.content.Context;

import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;

import java.util.List;

/**
 * Attendee Presenter Class: hands the view's requests to the interactor and its results back.
 */
public class AttendeePresenter implements AttendeeContract.Presenter, AttendeeContract.OnInteractor {
    private final AttendeeContract.View view;
    /**
     * Each presenter creates and owns its own interactor.
     */
    private final AttendeeInteractor interactor = new AttendeeInteractor();

    public AttendeePresenter(AttendeeContract.View view) {
        this.view = view;
    }

    @Override
    public List<String> fetchCategory(Context context) {
        return interactor.fetchCategory(context);
    }

    @Override
    public void fetchList(Context context, String from, String id, String searchQuery, String category, boolean sortByCompany) {
        // This presenter is passed as the callback, so list results and progress reach the view.
        interactor.fetchList(context, from, id, searchQuery, category, sortByCompany, this);
    }

    /**
     * A null onInteractor means the result goes to this presenter, and so to the view.
     */
    @Override
    public void fetchListFromServer(Context context, AttendeeContract.OnInteractor onInteractor, int page) {
        interactor.fetchListFromServer(context, onInteractor == null ? this : onInteractor, page);
    }

    @Override
    public FriendData findFriend(Context context, String id) {
        return interactor.findFriend(context, id);
    }

    @Override
    public String getLocale(Context context, String key) {
        return interactor.getLocale(context, key);
    }

    /**
     * The callback methods from here on only relay to the view.
     */
    @Override
    public void showList(List<AttendeeData> list) {
        view.showList(list);
    }

    @Override
    public void showProgress(String message) {
        view.showProgress(message);
    }

    @Override
    public void hideProgress() {
        view.hideProgress();
    }

    @Override
    public void showMessage(String message, int type) {
        view.showMessage(message, type);
    }
}
