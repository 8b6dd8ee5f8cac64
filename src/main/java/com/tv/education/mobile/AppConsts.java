/*
 * Holds the app-wide constants: server and API addresses, the build channel, network and download
 * state strings, update status codes, and enums naming persisted settings and local message
 * filters.
 */
package com.tv.education.mobile;

public final class AppConsts {
    /**
     * Copied into the library's ForceConstant.SERVER_PATH when the start screen is created.
     */
    public static final String SERVER_PATH = "http://vod.example:8080/server";
    /**
     * Used as the push tag and the analytics channel at login.
     */
    public static final String CHANNEL = "MAIN";

    public static final String SERVER_BASE = "http://www.edu.example";
    public static final String VOD_EPG_NAME = "vod";
    public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";
    /**
     * Compared with AppEDU.netState to choose the offline start path.
     */
    public static final String NET_STATE_UNAVAILABLE = "unavailable";
    public static final String NET_STATE_WIFI = "WIFI";
    public static final String NET_STATE_GPRS = "GPRS";
    public final static String DOWNLOAD_WAITING = "waiting";
    public final static String DOWNLOAD_ING = "loading";
    public final static String DOWNLOAD_PAUSE = "start";
    public final static String DOWNLOAD_SUCCESS = "success";
    public final static String DOWNLOAD_FAILED = "failed";
    public static final String SHOULD_UPDATE = "should_update";
    public static final String UPGRADECHANNEL = "[androidphone]";
    public static final int UPDATE_WAITING = 0;
    public static final int UPDATE_START = 1;
    public static final int UPDATE_LOADING = 2;
    public static final int UPDATE_FAILURE = 3;
    public static final int UPDATE_CANCELLED = 4;
    public static final int UPDATE_SUCCESS = 5;
    /**
     * Built from SERVER_BASE once, when the class is initialised.
     */
    public static final String downLoadPath = SERVER_BASE + "/app/index.html";
    public static final String AUDIT_VALUE = "AUDIT_VALUE";

    public static enum PERSIST_NAMES {
        KEY_PUSH,
        KEY_WIFI_ONLY,
        KEY_CACHE,
    }

    /**
     * BUYVIP is the filter the start screen registers a receiver for and removes on pause.
     */
    public static enum LOCAL_MSG_FILTER {
        NOTICE_DISPLAY,
        EDU_UPDATE,
        LOG_WRITE,
        NET_CHANGED,
        DOWNLOAD_SERVICE,
        NEW_MSG_ARRIVED,
        ISUPDATAPHOTO,
        BUYVIP,
        UPDATAUI,
        UPDATABUYSTATE,
        UPDATASHARESUCCESS
    }

    /**
     * These fields are static but not final, and each path is joined to API_BASE when Api is
     * initialised, so assigning API_BASE afterwards does not change them.
     */
    public static class Api {
        public static String API_BASE = "http://vod.example:8083";
        public static String API_CREATE_DISCUSSION = API_BASE + "/xmanftp/discuss/creat";
        public static String API_DISCUSSIONS = API_BASE + "/xmanftp/discuss/list";
        public static String API_DISCUSS_TOKEN = API_BASE + "/xmanftp/discuss/getToken";
        public static String API_DISCUSS_ROOM_STATUS = API_BASE + "/xmanftp/discuss/getRoomStatus";
        public static String API_DISCUSS_CLOSE = API_BASE + "/xmanftp/discuss/close";

        /**
         * Package-private constructor; all members are static.
         */
        Api() {}
    }
}
