/*
 * Progress and message callbacks, the same three methods as IBaseView.
 */
package com.torbevo.backend.mvp;

public interface IBaseOnInteraction {

    void showProgress(String message);

    void hideProgress();

    void showMessage(String message, int type);
}
