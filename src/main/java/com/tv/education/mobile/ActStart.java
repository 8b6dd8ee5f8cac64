/*
 * Startup screen that signs the user in and then routes either to the grade chooser or to the main
 * screen. With no network it routes at once on whether a "gradeSelect" value is saved. Otherwise
 * it logs in with the stored credentials, which default to guest. A successful login starts the
 * VIP product, package product and column requests, together with push and analytics setup. The
 * login, member-detail, failure and request-error callbacks all end in gotoAct. Four boolean
 * fields record which loads have finished; the product and column callbacks and a one-second
 * delayed runnable update them through initAllFinish.
 */
package com.tv.education.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.drarilin.android.ForceDownload;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.drarilin.lib.request.VodCloumnRequest;
import com.tv.education.mobile.home.activity.ActGradeChice;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.ToastUtils;
import com.tv.education.mobile.tools.WuUtil;
import com.tv.education.mobile.view.CommNetDialog;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the listener interfaces of the login, column and two product requests, so each
 * request reports back to this activity through the callbacks below.
 */
public class ActStart extends ActBase implements LoginRequest.OnLoginListener, VodCloumnRequest.OnGetEpgCloumnListener, MyProductRequest.OnGetMyProductListener, ProductRequest.OnGetProductListener {

    private static final String TAG = "ActStart";
    /**
     * Shared-preference key for the push switch; onCreate stores PUSH_STATE_ON under it only when
     * nothing is saved yet.
     */
    public static final String PUSH_STATE = "SETTING_PUSH_STATE";
    public static final String PUSH_STATE_ON = "1";//Push开关
    public static final String PUSH_STATE_OFF = "0";

    /**
     * These four flags are only ever set to true, either through initAllFinish or directly by the
     * guest branches of getVipInfo and getJYVipinfo; nothing in this class resets them.
     */
    private boolean initVipFinished = false; // 是否已完成获取vip数据
    private boolean initJYVipFinished = false; // 是否已完成获取教研套餐数据
    private boolean initCloumnFinished = false; // 是否已完成获取栏目数据
    private boolean isOutTime = false;  //是否获取数据超时
    /**
     * Default credentials. onCreate replaces them with the saved "user" and "password"
     * preferences, which fall back to these same values, and onLoginFailed resets them to these
     * values before retrying.
     */
    private String userPhone = "guest";
    private String password = "123456";
    private CommNetDialog myDialog = null;

    //判断是否获取vip和栏目数据
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posted one second after the login request starts; with these arguments initAllFinish
            // sets isOutTime unless the column flag and both product flags are already true.
            initAllFinish(3,isOutTime,initCloumnFinished,initJYVipFinished,initVipFinished);
        }
    };

    /**
     * Request code passed with the permission request in onCheckRights.
     */
    private static final int REQUEST_CHECK_RIGHTS = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionDenied=false;
        // A single non-granted entry is enough to show the notice; an empty grantResults array, as
        // after a cancelled request, shows nothing.
        for (int i =0;i<grantResults.length;i++){
            if (grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                permissionDenied=true;
                break;
            }
        }
        if (permissionDenied) {
            ToastUtils.show(this, R.string.notice_rights);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Copies the app's server path into the library constant before any library client or
        // request is set up further down.
        ForceConstant.SERVER_PATH = AppConsts.SERVER_PATH;
        BaseTools.verifyStoragePermissions(this);
        _checkNet();
        initUmeng();
        ((AppEDU) getApplication()).initWorkerThread();
        // Offline start: no login is attempted, and the screen routes on whether a grade was ever
        // saved, with an empty value meaning none.
        if (AppEDU.netState.equals(AppConsts.NET_STATE_UNAVAILABLE)) {   //当前无网络
            String rSd = BaseTools.readShared(this, "gradeSelect", "");
            Log.i("rSd", "" + rSd);
            if (rSd.equals("")) {
                gotoAct(ActGradeChice.class);
            } else {
                gotoAct(ActMain.class);
            }
        } else {

            // Online start: the library clients are initialised, the stored credentials are loaded
            // and the login chain begins; the BUYVIP receiver registered here is removed again in
            // onPause.
            ForceDownload.initForceClient();
            AppEDU.getApplication().init();
            userPhone=BaseTools.readShared(this,"user","guest");
            password=BaseTools.readShared(this,"password","123456");
            _switchSdCard();
            _logIn();
            _regBuyVipMsg();
        }

        // Writes the push default only when no value is stored, so a saved PUSH_STATE_OFF survives
        // later starts.
        if (BaseTools.readShared(this, PUSH_STATE, "").equals("")) {
            BaseTools.writeShared(this,PUSH_STATE,PUSH_STATE_ON);
        }
    }
    /**
     * Collects each checked permission that is currently denied and requests only those, under
     * REQUEST_CHECK_RIGHTS; when every one is granted, no request is made.
     */
    private void onCheckRights() {
        List<String> rights = new ArrayList<>();
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            rights.add(Manifest.permission.CAMERA);
        }
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            rights.add(Manifest.permission.RECORD_AUDIO);
        }
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED){
            rights.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            rights.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
            rights.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
            rights.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_DENIED) {
            rights.add(Manifest.permission.WAKE_LOCK);
        }
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            rights.add(Manifest.permission.READ_PHONE_STATE);
        }
        //权限集合不为空，申请权限
        if (!rights.isEmpty()) {
            String[] ss = {Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WAKE_LOCK,Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(this, rights.toArray(new String[rights.size()]), REQUEST_CHECK_RIGHTS);
        }

    }

    private void _initUmengAndJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Set<String> myChannels = new HashSet<>();
        myChannels.add(AppConsts.CHANNEL);
        // The alias is "guest" for the guest account and the member id otherwise, and the only tag
        // is the build channel; for a named user, ForceApplication.member must be set by this
        // point or getMemberId throws.
        JPushInterface.setAliasAndTags(getApplicationContext(), userPhone.equals("guest")?"guest": ForceApplication.member.getMemberId(), myChannels, new TagAliasCallback() {
            @Override
            public void gotResult(int status, String alias, Set<String> tags) {
                Log.i("JPush", "Jpush Tagstatus: " + status);
            }
        });
        //友盟
        AnalyticsConfig.setChannel(AppConsts.CHANNEL);
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(false);
        MobclickAgent.setCatchUncaughtExceptions(false);     //不捕获程序崩溃日志
        MobclickAgent.openActivityDurationTrack(false);    //设置应用统计页面统计模式
    }

    private void initUmeng() {
        MobclickAgent.openActivityDurationTrack(false); //禁用默认的Activity页面统计
        MobclickAgent.updateOnlineConfig(this);
    }

    private void _logIn() {
        LoginRequest request = new LoginRequest(userPhone, password) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                networkStateError(error.toString());
            }
        };
        // The member-detail listener is attached only to this first login, and it is what moves a
        // signed-in user on to ActMain.
        request.setoMemberDetaileListener(onMemberDetaileListener);
        request.setOnLoginListener(this);
        request.startRequest();
        // Starts the one-second timeout check alongside the request; the runnable is not cancelled
        // when the login returns sooner.
        new Handler().postDelayed(runnable, 1000);
    }

    public void _parseData(List<VodEpgColumn> list) {
        // A list with fewer than two entries leaves allColumnList as it was. Otherwise the first
        // entry is dropped when it has no children or its first child has no URL: for [A, B, C]
        // with A lacking a URL, the stored list is [B, C].
        if (list != null && list.size() >= 2) {
            if (list.get(0).getLowerColumn().isEmpty() ||
                    list.get(0).getLowerColumn().get(0).getColumnUrl() == null ||
                    list.get(0).getLowerColumn().get(0).getColumnUrl().equals("")) {
                list.remove(0);
            }
            AppEDU.getApplication().allColumnList = list;
        }
    }

    @Override
    public void onGetEpgCloumnSuccess(VodEpgColumn vodEpg) {
        Lg.i(TAG, "onGetEpgCloumnSuccess!");
        _parseData(vodEpg.getLowerColumn());
        // Marks the column load finished unless isOutTime and both product flags are already true.
        initAllFinish(2,initCloumnFinished,isOutTime,initJYVipFinished,initVipFinished);
    }


    private void setJpushAlias() {
        //设置Jpush别名
        if (ForceApplication.member != null) {
            // Any exception from the push SDK is logged with the current member and swallowed, so
            // alias setup cannot stop the login flow.
            try {
                JPushInterface.setAliasAndTags(this, ForceApplication.member.getMemberId(), null, new TagAliasCallback() {
                     @Override
                     public void gotResult(int i, String s, Set<String> set) {
                         Log.i("JPush", "Jpush Tagstatus: " + i);
                    }
                 });
            } catch (Exception e) {
                Log.e("ForceApplicati error", "----------------" + ForceApplication.member);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        Lg.i(TAG, "LoginSuccess!");
        setJpushAlias();
        getVipInfo();
        getJYVipinfo();
        // An account name that is not a phone number sets the loginOther flag on the shared login
        // info.
        if (!BaseTools.isPhoneNumber(userPhone)) {

            AppEDU.loginInfo.setLoginOther(true);
        }
        _initUmengAndJPush();
        // The column request runs for every account, and its failure goes through
        // networkStateError like the other requests.
        VodCloumnRequest epgRequest = new VodCloumnRequest(AppConsts.VOD_EPG_NAME) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                networkStateError(error.toString());
            }
        };
        epgRequest.setOnGetEpgCloumnListener(this);
        epgRequest.startRequest();

        // Only the guest account navigates from here; a named user waits for the member-detail
        // callback attached in _logIn or for an error handler.
        if (userPhone.equals("guest")) {
            String rSd = BaseTools.readShared(this, "gradeSelect", "");
            Log.i("rSd", "" + rSd);
            if (rSd.equals("")) {
                gotoAct(ActGradeChice.class);
            } else {
                gotoAct(ActMain.class);
            }
        }
    }

    @Override
    public void onLoginFailed(int errorCode) {
        Lg.i(TAG, "onLoginFailed!");
        // A failed named login is retried once as guest. This retry has no member-detail listener,
        // so its success comes back to onLoginSuccess, whose guest branch navigates; a failure of
        // the guest login itself routes at once.
        if (!userPhone.equals("guest")){
            userPhone="guest";
            password="123456";
            LoginRequest request = new LoginRequest(userPhone, password) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    String rSd = BaseTools.readShared(ActStart.this, "gradeSelect", "");
                    Log.i("rSd", "" + rSd);
                    if (rSd.equals("")) {
                        gotoAct(ActGradeChice.class);
                    } else {
                        gotoAct(ActMain.class);
                    }
                }
            };
            request.setOnLoginListener(this);
            request.startRequest();
        }else {
            String rSd = BaseTools.readShared(this, "gradeSelect", "");
            Log.i("rSd", "" + rSd);
            if (rSd.equals("")) {
                gotoAct(ActGradeChice.class);
            } else {
                gotoAct(ActMain.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Kills the app's own process right after finishing, so pressing back on this screen ends
        // the app.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StartActivity"); // 统计页面，"StartActivity"为页面名称，可自定义
        MobclickAgent.onResume(this);

        JPushInterface.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StartActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        // Removes the BUYVIP receiver on every pause, including the pause caused when gotoAct
        // leaves this screen.
        _unBuyVipMsg();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds a JSON string holding the Wi-Fi MAC and a device id; it returns null if building the
     * object throws.
     */
    public static String getDeviceInfo(Context context) {
        String json = null;
        try {
            org.json.JSONObject json1 = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context.getSystemService(context.TELEPHONY_SERVICE);
            String device_id = null;
            try {
                // getDeviceId can throw, for example SecurityException without the phone-state
                // permission; that is caught here so that the MAC and ANDROID_ID fallbacks still
                // run.
                device_id = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json1.put("mac", mac);
            // The device id falls back first to the MAC and then, when that is also empty, to
            // Settings.Secure.ANDROID_ID.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json1.put("device_id", device_id);
            json = json1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getDisplayMetrics(Context cx) {
        String str = "";
        DisplayMetrics dm = new DisplayMetrics();
        dm = cx.getApplicationContext().getResources().getDisplayMetrics();
        float densityDPI = dm.densityDpi;

        // Only the density is reported: a densityDpi of 480 gives "dpi.:480.0\n", because the int
        // was widened to float before formatting.
        str += "dpi.:" + String.valueOf(densityDPI) + "\n";

        return str;
    }

    /*
    * 跳转至下个页面
    */
    private void gotoAct(Class clazz) {
        // Several login/data callbacks (and their error paths) end here; only the first one leaves.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, clazz);
        // A bundle that started this screen is forwarded unchanged to the next one.
        if (getIntent().getBundleExtra(AppConsts.EXTRA_BUNDLE) != null) {
            intent.putExtra(AppConsts.EXTRA_BUNDLE, getIntent().getBundleExtra(AppConsts.EXTRA_BUNDLE));
        }
        normalStartActivity(intent);
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        normalFinish();
    }

    /*
     * 判断当前activity是否销毁
     */
    @SuppressLint("NewApi")
    public Boolean isActivityClose(){
        // isDestroyed exists only from API 17, so older devices always get false.
        return Build.VERSION.SDK_INT < 17? false : isDestroyed();
    }
    private void _unBuyVipMsg() {
        unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.BUYVIP);
    }

    private void _regBuyVipMsg() {
        registerLocalMsgReceiver(new LocalMsgListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each BUYVIP intent received while registered is removed as a sticky broadcast,
                // so a later registration does not get it replayed.
                if (intent != null)
                    removeStickyBroadcast(intent);
            }
        }, AppConsts.LOCAL_MSG_FILTER.BUYVIP);
    }


    public void getVipInfo() {
        // Guest accounts and a null name skip the request and mark the VIP load finished straight
        // away.
        if (userPhone != null && !"guest".equals(userPhone)) {
            MyProductRequest request = new MyProductRequest() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    networkStateError(error.toString());
                }
            };
            request.setOnGetMyProductListener(this);
            request.startRequest();
        } else {
            initVipFinished = true; // 会员数据初始化完成
        }
    }

    public void getJYVipinfo() {
        // Same guest rule as getVipInfo, applied to the package flag.
        if (userPhone != null && !"guest".equals(userPhone)) {
            ProductRequest request = new ProductRequest() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    networkStateError(error.toString());
                }
            };
            request.setOnGetProductListener(this);
            request.startRequest();
        } else {
            initJYVipFinished = true;
        }
    }

    @Override
    public void onGetMyProductSuccess(List<Product> products) {
        Lg.i(TAG, "onGetMyProductSuccess!");
        if (products != null) {
            for (Product product : products) {
                Lg.i(TAG, "onGetMyProductSuccess:" + product.toString());
                // Only a product named "vip", ignoring case, grants VIP; every path, including a
                // null list, ends by reporting slot 0 to initAllFinish.
                if ("vip".equalsIgnoreCase(product.getName())) {
                    AppEDU.member.setVip(true);
                    initAllFinish(0,initVipFinished,isOutTime,initJYVipFinished,initCloumnFinished);
                    return;
                }
            }
            initAllFinish(0,initVipFinished,isOutTime,initJYVipFinished,initCloumnFinished);
            return;
        }
        initAllFinish(0,initVipFinished,isOutTime,initJYVipFinished,initCloumnFinished);
    }

    @Override
    public void onGetProductSuccess(List<Product> products) {
        Lg.i(TAG, "onGetProductSuccess!");
        if (products != null) {
            for (Product product : products) {
                Lg.i(TAG, "onGetProductSuccess:" + product.toString());
                // The package name is matched exactly, and a match sets both the member's VIP flag
                // and the static BaseTools.isJYVip; every path reports slot 1 to initAllFinish.
                if ("教研套餐".equals(product.getName())) {
                    AppEDU.member.setVip(true);
                    BaseTools.isJYVip = true;
                    initAllFinish(1,initJYVipFinished,isOutTime,initVipFinished,initCloumnFinished);
                    return;
                }
            }
            initAllFinish(1,initJYVipFinished,isOutTime,initVipFinished,initCloumnFinished);
            return;
        }
        initAllFinish(1,initJYVipFinished,isOutTime,initVipFinished,initCloumnFinished);
    }

    public void initAllFinish(int m,boolean jy,boolean c,boolean v,boolean jyv){
        // Sets the flag chosen by m (0 VIP, 1 package, 2 columns, anything else the timeout)
        // unless c, v and jyv are all true. Callers pass other flags in those slots: the column
        // callback passes isOutTime, initJYVipFinished and initVipFinished, so when all three are
        // true, initCloumnFinished stays false.
        if ( !c || !v || !jyv) {
            if (m==0)
                initVipFinished = true; // 会员数据初始化完成
            else if (m==1)
                initJYVipFinished = true;
            else if (m==2)
                initCloumnFinished = true;
            else
                isOutTime=true;
        }
    }

    public void networkStateError(String errorCode) {

        // Every request error lands here and routes the same way as the offline start.
        String rSd = BaseTools.readShared(this, "gradeSelect", "");
        Log.i("rSd", "" + rSd);
        if (rSd.equals("")) {
            gotoAct(ActGradeChice.class);
        } else {
            gotoAct(ActMain.class);
        }
    }


    /**
     * Only the first login in _logIn carries this listener. It stores the details, leaves for
     * ActMain, and then records a history entry with empty values.
     */
    MemberDetaileRequest.onMemberDetaileListener onMemberDetaileListener=new MemberDetaileRequest.onMemberDetaileListener() {

        @Override
        public void MemberDetaileListenerSuccess(MemberDetaileInfo memberDetaileInfo) {
            AppEDU.getApplication().setMemberDetailInfo(memberDetaileInfo);
            gotoAct(ActMain.class);
            WuUtil.addHistory(getApplicationContext(),"","");  //添加历史记录
        }

    };
}
