/*
 * Base for observable request wrappers. It holds the result code that subclasses set before
 * notifying observers, and forwards requests to the application-wide queue in AppEDU, or cancels
 * them there by tag.
 */
package com.tv.education.mobile.tutorship.biz;

import com.android.volley.Request;
import com.tv.education.mobile.AppEDU;

import java.util.Observable;

public abstract class BaseObservable extends Observable {
    protected final String TAG = getClass().getSimpleName();

    //网络超时
    public static final int STATE_NET_TIMEOUT = -1;
    //网络无连接
    public static final int STATE_NET_DISCONNECT = -2;
    //返回失败
    public static final int STATE_FAIL = 0;
    //返回成功
    public static final int STATE_SUCCESS = 100;
    //返回状态码
    public int state;
    //具体请求结果的标识码
    public int what;

    /**
     * Cancels every queued request carrying this tag through the application; requests left
     * untagged by callers carry this class's name (see addRequest).
     */
    public void cancel(String tag) {
        AppEDU.getApplication().cancelAll(tag);
    }

    public abstract void cancelAll();

    public void addRequest(Request request) {
        if (request != null) {
            // An untagged request gets the runtime class name as tag, so
            // cancel(getClass().getName()) can drop all such requests together; a tag set
            // beforehand is kept, and a null request is ignored.
            if (request.getTag() == null) {
                request.setTag(getClass().getName());
            }
            AppEDU.getApplication().addRequest(request);
        }
    }
}
