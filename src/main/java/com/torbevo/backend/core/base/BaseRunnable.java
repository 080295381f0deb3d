/*
 * Abstract APICall that takes no parameter (Void); executeOnExecutorR simply returns what
 * APICall's executeOnExecutor returns.
 */
package com.torbevo.backend.core.base;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;

public abstract class BaseRunnable<R> extends APICall<Void, R> {

    public BaseRunnable(Context context) {
        super(context);
    }

    public R executeOnExecutorR() {
        return executeOnExecutor();
    }
}
