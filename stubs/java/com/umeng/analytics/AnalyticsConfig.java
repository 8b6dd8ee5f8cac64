package com.umeng.analytics;

/**
 * Stand-in for the UMeng analytics SDK's AnalyticsConfig: there is no analytics server here, so
 * the channel and encryption settings are not used.
 */
public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }

    public static void enableEncrypt(boolean enable) {
    }
}
