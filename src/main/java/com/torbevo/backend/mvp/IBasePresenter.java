/*
 * Presenter contract: look up localized text by key using a Context.
 */
package com.torbevo.backend.mvp;

import android.content.Context;

public interface IBasePresenter {

    String getLocale(Context context, String key);
}
