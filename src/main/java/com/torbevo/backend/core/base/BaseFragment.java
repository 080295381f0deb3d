/*
 * Builds each screen's view in onCreateView by calling the subclass hooks in a fixed order:
 * inflate getLayout, initViews, setPresenter, setThemeColors, tint the collected views, setUp,
 * then handleListeners(true). Because of that order, a subclass's views already exist when its
 * presenter is made, and the presenter exists by the time setUp runs. IBaseView's progress and
 * message calls are served by one lazily created ProgressDialog and short toasts. Locale lookup,
 * navigation, toolbar and keyboard helpers all act through the hosting activity, so they need the
 * fragment to be attached.
 */
package com.torbevo.backend.core.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens: builds the view in a fixed order and offers the common helpers.
 * Views added to viewsColorList in setThemeColors get the event's theme colour as background.
 */
public abstract class BaseFragment<P> extends Fragment implements IBaseView {
    protected List<View> viewsColorList = new ArrayList<>();
    private P presenter;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        initViews(v);
        // getPresenter returns null until this assignment, so initViews must not rely on it.
        presenter = setPresenter();
        setThemeColors();
        // Only views added to viewsColorList by the time setThemeColors returns are tinted; views
        // added later keep their own background.
        for (View view : viewsColorList)
            view.setBackgroundColor(getThemeColor());
        setUp();
        // Listeners attach only after setUp; this class never calls handleListeners(false) itself.
        handleListeners(true);
        return v;
    }

    public abstract int getLayout();

    public abstract void initViews(View v);

    public abstract void setUp();

    public abstract String[] setScreenName();

    public abstract void setThemeColors();

    public abstract P setPresenter();

    public void handleListeners(boolean isAttach) {
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Reads the locale table on every call; an absent key gives "" because LocaleDAO.getValue
     * falls back to an empty string.
     */
    public String getLocale(String key) {
        return LocaleDAO.getInstance(getActivity()).getValue(key);
    }

    public void goToNextScreen(Class<?> activity, Bundle bundle) {
        startActivity(new Intent(getActivity(), activity).putExtras(bundle));
    }

    public void setToolbar(String title, boolean showBack) {
        // Requires the host to be an AppCompatActivity that has a support action bar set.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        getActivity().setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(showBack);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ad banners come from an ad service that is not part of this app; only the screen is logged.
     */
    public void handlerBanner(String[] screenName) {
        // Only the first entry is logged, so screenName must hold at least one element.
        Utility.logi("BaseFragment", "handlerBanner: " + screenName[0]);
    }

    public int getThemeColor() {
        return Utility.getThemeColor();
    }

    public void hideKeyboard() {
        View focus = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focus != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    @Override
    public void showProgress(String message) {
        // One dialog is reused for the fragment's life; later calls only replace its message and
        // show it again.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when showProgress was never called.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showMessage(String message, int type) {
        // The type argument is ignored, so every kind of message becomes a short toast.
        showToast(message);
    }
}
