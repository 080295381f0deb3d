/*
 * Abstract APICall with parameter type P and result type R, built from a Context.
 */
package com.torbevo.backend.core.base;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;

public abstract class BaseCallable<P, R> extends APICall<P, R> {

    public BaseCallable(Context context) {
        super(context);
    }
}
