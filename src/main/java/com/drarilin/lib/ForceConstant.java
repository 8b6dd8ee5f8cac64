/*
 * Central store of server endpoint URLs, account and update settings, download state labels and
 * the currently loaded activity settings, all as static fields. Most fields are mutable, while the
 * endpoint URLs further down are final and built from SERVER_PATH.
 */
package com.drarilin.lib;

import android.os.Environment;

public class ForceConstant {

    /**
     * The final URLs further down are concatenated from this value once, during class
     * initialization; assigning SERVER_PATH later leaves them pointing at the value it had then.
     */
    public static String SERVER_PATH = "http://cms.service.example:8080/drarilin";
    public static String SERVER_PATH2 = "http://cms.service.example:8081/forcestatistic/messagestatus";
    public static String SERVER_PATH_HISTORY = "http://cms.service.example:8081/forcestatistic";
    public static String SERVER_FACEPATH = "http://cms.service.example:8083/xmanftp";
    public static String SERVER_PAY_HISTORY = "http://127.0.0.1:8080/drarilin/orderStatic";  //统计程序地址
    public static final String IMG_SPLITE_URL = "http://cms.service.example:8080/drarilin/data/img/";
    public static String PACKAGE_NAME = "com.anyview.anyguide";
    public static int TEACHERID = 0;
    public static String GUEST_NAME = "guest";
    /**
     * These type codes are Strings, so compare them with equals rather than ==.
     */
    public static String MEMBER_TYPE = "45";
    public static String MEMBER_TEACHER = "50";
    public static String DEVICE_BATCH = "";
    public static String VOIP_STATUS = "0";

    public static int DOWNLOAD_PORT = 9907;
    public static String ENCRYPTED_STRING = "drarilin";

    public static String LIVE_EPG_NAME = "livestbmp";
    public static String VOD_EPG_NAME = "vodstbmp";

    public static String UPDATE_MARK = "androidphone";
    /**
     * Evaluated once at class load from PACKAGE_NAME, which must stay declared above it; with a
     * data directory of /data the result is /data/data/ followed by PACKAGE_NAME and a slash.
     * Reassigning PACKAGE_NAME later does not update it.
     */
    public static String UPDATE_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME + "/";
    public static String FILE_NAME = "anyview.apk";
    /**
     * These state labels are compile-time constants, so Java inlines them into other classes at
     * compile time and they can serve as switch case labels.
     */
    public static final String DOWNLOAD_WAITING = "wait";
    public static final String DOWNLOAD_LOADING = "loading";
    public static final String DOWNLOAD_CONTINUE = "continue";
    public static final String DOWNLOAD_OPEN = "open";
    public static final String DOWNLOAD_INSTALL = "install";
    public static final String DOWNLOAD_LOAD = "load";
    public static final String DOWNLOAD_FAILED = "failed";

    /**
     * 获取首页数据的地址
     */
    public static final String PAGE_MAIN_DATA_URL = SERVER_PATH + "/home";
    /**
     * 登录
     */
    public static final String PAGE_MINE_LOGIN_URL = SERVER_PATH + "/login";
    /**
     * Like the other final URLs, this is fixed at class initialization from SERVER_PATH plus its
     * suffix.
     */
    public static final String ACT_SEARCH_DATA_URL = SERVER_PATH + "/search";


    // 支付方式二维码扫描
    public static final String ACT_PAY_SCANNER_URL = SERVER_PATH + "/wxpcorder";
    // 支付状态查询
    public static final String ACT_PAY_CHECK_URL = SERVER_PATH + "/ispay";


    // 活动通知
    public static final String ACTIVITY_URL = SERVER_PATH + "/getMessage";
    // 学习时间排行
    public static final String SEE_TIME_TOP_URL = SERVER_PATH + "/getmemberplaytop";

    // 优惠券列表
    public static final String YHQ_LIST_URL = SERVER_PATH + "/getmembercoupon";
    // 优惠券支付接口
    public static final String YHQ_PAY_URL = SERVER_PATH + "/couponpay";
    // 使用优惠券接口
    public static final String YHQ_USE_URL = SERVER_PATH + "/usecoupon";

    // 获取面对面的接口
    public static final String FACE_TO_FACE = SERVER_PATH + "/conf?cmd=list";

    /**
     * Holds the same text as SERVER_PATH at class initialization, with no path added.
     */
    public static final String IMG_PATH_URL = SERVER_PATH;


    //活动相关变量
    public static String ActStartTime = "";
    /**
     * Shared mutable fields that start as empty strings, with ActCheckTime at zero, until some
     * caller assigns them.
     */
    public static String ActEndTime = "";
    public static String ActIsPopup = "";
    public static String ActPopupPic = "";
    public static String ActCode = "";
    public static String ActUrl = "";
    public static int ActCheckTime = 0;  //进行复查次数

}
