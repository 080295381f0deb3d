package com.torbevo.chat.base;

import com.torbevo.backend.core.base.BaseFragment;

/**
 * Base of the screens that show chat state.
 */
public abstract class ChatBaseFragment<P> extends BaseFragment<P> {

    /**
     * Called when a chat presence changes.
     */
    public void pressence() {
    }
}
