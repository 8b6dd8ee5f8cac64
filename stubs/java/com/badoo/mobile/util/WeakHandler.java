// Stand-in for badoo's android-weak-handler: a Handler wrapper that delivers messages to a Handler.Callback
// on the creating thread's looper.
package com.badoo.mobile.util;

import android.os.Handler;

public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(callback);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }
}
