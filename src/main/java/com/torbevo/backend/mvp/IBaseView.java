/*
 * View contract for progress and messages, implemented by BaseFragment.
 */
package com.torbevo.backend.mvp;

public interface IBaseView {

    void showProgress(String message);

    void hideProgress();

    void showMessage(String message, int type);
}
