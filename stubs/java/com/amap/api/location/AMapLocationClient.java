// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. This build has no AMap location
// service: startLocation reports, on the main looper, a location without a fix (non-zero error code).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The error code reported when no fix can be had. */
    static final int ERROR_NO_SERVICE = 6;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(ERROR_NO_SERVICE, "no location service in this build"));
                }
            }
        });
    }

    /** Drops the listener and any fix not yet delivered. */
    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
