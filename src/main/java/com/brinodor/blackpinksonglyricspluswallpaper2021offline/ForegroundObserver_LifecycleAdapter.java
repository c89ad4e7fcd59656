/*
 * Passes lifecycle events to a ForegroundObserver: callMethods ignores every event except a
 * specific ON_START call, which it turns into a call to onMoveToForeground on the wrapped
 * observer.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Lifecycle adapter that forwards ON_START to {@link ForegroundObserver#onMoveToForeground()}.
 */
public class ForegroundObserver_LifecycleAdapter implements GeneratedAdapter {
    final ForegroundObserver mReceiver;

    ForegroundObserver_LifecycleAdapter(ForegroundObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls made for the any-event pass are ignored, so only the specific-event pass can
        // trigger the callback.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall for this method name and call type 1 may refuse the call;
            // without a logger it always goes through.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
        }
    }
}
