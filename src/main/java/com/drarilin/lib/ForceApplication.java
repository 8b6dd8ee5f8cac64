/*
 * Application subclass that sets up shared services when the process starts and keeps global
 * session state in static fields. onCreate installs MultiDex, stores this instance and an MD5
 * helper in statics, and initializes VolleyQueue, so getApplication and getAppResources return
 * null until it has run. The channel, bill and replay maps are instance fields, which other code
 * reaches through getApplication().
 */
package com.drarilin.lib;

import android.app.Application;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.drarilin.android.ForceTV;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.ChannelBill;
import com.drarilin.lib.entity.LiveBackDetails;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.tools.MD5;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ForceApplication extends Application {

    private static MD5 md5;
    public static MemberInfo member;
    public static LoginInfo loginInfo;
    private static ForceApplication instanceParent;

    public static String otherLogin = ""; // 第三方登录标识

    public static String JpushColumnid = "";
    public static String JpushDocid = "";

    public static String currentbalance = "0.00";  //当前账户的余额

    public static String authorizedKey = "";


    public static final int GETCARDCONSUMEHISTORYTYPE_NORMAL = 0;
    public static final int GETCARDCONSUMEHISTORYTYPE_LIVE = 1;
    public static final int GETCARDCONSUMEHISTORYTYPE_QUALITY = 2;

    public HashMap<String, List<Channel>> LiveChannelListMap = new HashMap<String, List<Channel>>();
    public HashMap<String, List<Channel>> VodChannelListMap = new HashMap<String, List<Channel>>();

    /**
     * LinkedHashMap keeps its keys in insertion order when iterated, unlike the two HashMaps
     * above.
     */
    public LinkedHashMap<String, List<ChannelBill>> BillListMap = new LinkedHashMap<String, List<ChannelBill>>(); // 账单历史
    public LinkedHashMap<String, List<LiveBackDetails>> LiveBackListMap = new LinkedHashMap<String, List<LiveBackDetails>>();
    public int width = 720;
    public int height = 1280;

    @Override
    public void onCreate() {
        // MultiDex.install runs before super.onCreate and every later step, so classes from
        // secondary dex files can load in the lines that follow.
        MultiDex.install(this);

        super.onCreate();

        md5 = new MD5();
        ForceApplication.instanceParent = this;

        // Must stay in onCreate: the VolleyQueue getters throw IllegalStateException until init
        // has run.
        VolleyQueue.init(this);
    }

    /**
     * Not called from onCreate; each call starts one more background thread running
     * ForceTV.initForceClient, and nothing here waits for it to finish.
     */
    public void init() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ForceTV.initForceClient();
            }
        });
        thread.start();
    }

    /**
     * Falls back to a fresh MD5 when onCreate has not yet set the shared one; that fallback is not
     * stored, so each such call builds another.
     */
    public static MD5 getMD5() {
        if (ForceApplication.md5 != null) {
            return ForceApplication.md5;
        }
        return new MD5();
    }

    public static ForceApplication getApplication() {
        return ForceApplication.instanceParent;
    }

    public static Resources getAppResources() {
        return ForceApplication.instanceParent == null ? null
                : ForceApplication.instanceParent.getResources();
    }

    /**
     * Clears only member and loginInfo; otherLogin, currentbalance, authorizedKey and the instance
     * maps keep their values.
     */
    public static void clearAllData() {
        ForceApplication.member = null;
        ForceApplication.loginInfo = null;
    }
}
