package com.tv.education.mobile.tutorship.biz;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tv.education.mobile.AppEDU;

/**
 * Base of the data observables: every request they queue is tagged with the class name (or the
 * class name plus a suffix), so cancelAll drops all requests this type of observable still has.
 */
public abstract class DataObservable extends BaseObservable {

    @Override
    public void cancelAll() {
        final String prefix = getClass().getName();
        AppEDU.getApplication().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() != null && request.getTag().toString().startsWith(prefix);
            }
        });
    }
}
