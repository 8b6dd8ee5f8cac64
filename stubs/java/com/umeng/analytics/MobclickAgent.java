package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the UMeng analytics SDK's MobclickAgent: there is no analytics server here, so
 * page and session events are not recorded.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }
}
