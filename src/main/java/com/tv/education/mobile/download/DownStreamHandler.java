package com.tv.education.mobile.download;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * One running course download (an xUtils HttpHandler), plus the download states that
 * DownloadInfo keeps in its "state" column.
 */
public class DownStreamHandler<T> extends HttpHandler<T> {

    public DownStreamHandler(String url, String target, boolean autoResume, RequestCallBack<T> callBack) {
        super(url, target, autoResume, false, callBack);
    }

    /**
     * Stored as the numbers 0 to 5, the same as DownloadInfo's state codes.
     */
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Out-of-range values give FAILURE.
         */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return FAILURE;
        }
    }
}
