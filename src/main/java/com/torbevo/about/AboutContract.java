package com.torbevo.about;

import com.torbevo.backend.mvp.IBaseView;

public interface AboutContract {

    /**
     * The about screen's view; AboutPresenter supplies its text.
     */
    interface View extends IBaseView {

        /**
         * @param s the event's about text, as HTML.
         */
        void setDescription(String s);
    }
}
