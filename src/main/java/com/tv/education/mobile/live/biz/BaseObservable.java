/*
 * Base for observables that queue Volley requests on the application object and report outcomes to
 * observers through the public state and what fields.
 */
package com.tv.education.mobile.live.biz;

import com.android.volley.Request;
import com.tv.education.mobile.AppEDU;

import java.util.Observable;

public abstract class BaseObservable extends Observable {
    public static final int STATE_SUCCESS = 100;
    public static final int STATE_FAIL = 0;
    public static final int STATE_NET_TIMEOUT = -1;
    public static final int STATE_NET_DISCONNECT = -2;

    public int what;
    public int state;

    public void cancel(String tag) {
        AppEDU.getApplication().cancelAll(tag);
    }

    public void addRequest(Request request) {
        if (request != null) {
            // A request without a tag gets the class name, so cancelling with that name drops all
            // such requests together.
            if (request.getTag() == null) {
                request.setTag(getClass().getName());
            }
            AppEDU.getApplication().addRequest(request);
        }
    }

    public abstract void cancelAll();
}
