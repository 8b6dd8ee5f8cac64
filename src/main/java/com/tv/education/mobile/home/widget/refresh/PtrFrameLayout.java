package com.tv.education.mobile.home.widget.refresh;

/**
 * Types shared by the app's pull-to-refresh layouts (see PtrClassicFrameLayout).
 */
public final class PtrFrameLayout {

    private PtrFrameLayout() {
    }

    /** Hears when a refresh starts and when it stops. */
    public interface RefreshStateListener {
        void onRefreshStart();

        void onRefreshStop();
    }
}
