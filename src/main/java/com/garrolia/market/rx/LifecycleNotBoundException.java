/*
 * Thrown by the LifecycleBinder mapper for state 9; lifecycleErrorFilter turns it into an
 * immediate end of the bound stream.
 */
package com.garrolia.market.rx;

import android.support.annotation.Nullable;

public class LifecycleNotBoundException extends IllegalStateException {


    public LifecycleNotBoundException(@Nullable String message) {
        super(message);
    }
}
