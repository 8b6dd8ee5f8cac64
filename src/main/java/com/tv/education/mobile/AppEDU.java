/*
 * Sets up the app's shared services when the process starts and hands them out through a static
 * instance: local data, the image loader, the QR library, a kit whose init errors are only logged,
 * and the Volley request queue. It holds the logged-in member and copies that member's name and
 * role into the default SharedPreferences as SIP account entries. Other code adds and cancels
 * network requests through it, and it runs one worker thread under a lock. getApplication,
 * showToast and addRequest need onCreate to have run first, and getWorkerThread returns null until
 * initWorkerThread has run.
 */
package com.tv.education.mobile;

import agora.openvcall.model.CurrentUserSettings;
import agora.openvcall.model.WorkerThread;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.OrderProduct;
import com.drarilin.lib.entity.VodEpgColumn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.dal.LocalData;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UniversalImageLoader;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppEDU extends ForceApplication {
    /**
     * Null until onCreate runs, then this object for the whole process.
     */
    private static AppEDU instance;
    public static String netState = "";
    public static String DOWNLOAD_PATH;
    private MemberDetaileInfo memberDetailInfo;
    private static Toast toast;
    public List<Activity> mActivitys = new ArrayList<Activity>();
    public List<VodEpgColumn> allColumnList = new ArrayList<VodEpgColumn>();
    public static List<OrderProduct> orderReserList = new ArrayList<OrderProduct>();
    public static int LOGIN_REQUEST_CODE = 0;
    public static int LOGIN_RESULT_CODE = 0;
    private ImageLoader imageLoader;
    /**
     * Static and created once in onCreate; addRequest and every cancelAll overload go through this
     * one queue.
     */
    private static RequestQueue mQueue;//volley请求队列
    private static Map<String, String> headers;
    private WorkerThread mWorkerThread;

    public static boolean isSecletCutPage = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the other init steps, so getApplication and showToast return this object
        // from here on.
        instance = this;
        LocalData.initLocalData(this);
        UniversalImageLoader.init(this);
        imageLoader = ImageLoader.getInstance();
        ZXingLibrary.initDisplayOpinion(this);
        // An exception from the kit init is logged, so the rest of onCreate still runs, including
        // building the request queue.
        try {
            LiveKit.init(this, "YOUR_LIVEKIT_APP_KEY");
        } catch (Exception e) {
            Log.e("LiveKit error", "------------------>" + e.getMessage());
        }
        // Built last; a request added before this line runs would find the queue still null.
        mQueue = Volley.newRequestQueue(this);
    }
    /**
     * Stops JPush delivery for this app until resumeJPush is called with a context.
     */
    public static void CloseJpush(Context context){
        JPushInterface.stopPush(context);
    }

    public static void resumeJPush(Context context){
        JPushInterface.resumePush(context);
    }
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static AppEDU getApplication() {
        return instance;
    }


    /**
     * Shows content through BaseTools.show, with the application instance as the context.
     */
    public static void showToast(String content, int i) {
        BaseTools.show(instance, content);
    }


    public MemberDetaileInfo getMemberDetailInfo() {
        return memberDetailInfo;
    }

    public void setMemberDetailInfo(MemberDetaileInfo memberDetailInfo) {
        this.memberDetailInfo = memberDetailInfo;
        // Passing null resets currentbalance to "0.00"; otherwise the member's own balance string
        // is copied as is.
        currentbalance = memberDetailInfo == null ? "0.00" : memberDetailInfo.getCurrentbalance();

        // Preferences are written only when both the member and its name are present, so clearing
        // the member leaves the last written entries in place.
        if (this.memberDetailInfo != null && this.memberDetailInfo.getMembername() != null) {
            String userId = this.memberDetailInfo.getMembername();
            // A type of "1" gives "100" as SIP username and password, and any other type gives
            // "200"; a null type gives "200" too, since equals is called on the literal.
            boolean isTeacher = "1".equals(this.memberDetailInfo.getType());
            String info;
            if (isTeacher) {
                info = "100";
            } else {
                info = "200";
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("sip_account_displayname", userId);
            edit.putString("sip_account_username", info);
            edit.putString("sip_account_password", info);
            edit.putString("sip_account_username", info);
            // TextUtils.isEmpty is true for null as well as "", so either case falls back to the
            // fixed default domain.
            edit.putString("sip_account_domain", TextUtils.isEmpty(loginInfo.getDomin()) ? "203.0.113.10" : loginInfo.getDomin());
            // apply saves in the background without blocking the caller.
            edit.apply();
        }
    }

    public void addRequest(Request request) {
        mQueue.add(request);
    }

    /**
     * Cancels requests whose tag equals tag.toString() under String.equals, so only String tags
     * can match: a tag object printing "home" cancels requests tagged "home". A null tag cancels
     * nothing.
     */
    public void cancelAll(final Object tag) {
        if (tag != null) {
            cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return tag.toString().equals(request.getTag());
                }
            });
        }
    }

    public void cancelAll(RequestQueue.RequestFilter requestFilter) {
        if (requestFilter != null) {
            mQueue.cancelAll(requestFilter);
        }
    }

    /**
     * The filter accepts every request, so everything queued or in flight on this queue is
     * cancelled.
     */
    public void cancelAll() {

        cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * One static settings object, created when the class loads and shared by all callers.
     */
    public static final CurrentUserSettings mVideoSettings = new CurrentUserSettings();

    /**
     * Synchronized with the getter and deInit, so concurrent callers create at most one thread;
     * the call blocks in waitForReady, and later calls do nothing while a thread exists.
     */
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    public synchronized void deInitWorkerThread() {
        // exit is asked first and join then waits for the thread to end, so the field is cleared
        // only after it has stopped; if join is interrupted, the stack trace is printed and the
        // field is cleared anyway.
        mWorkerThread.exit();
        try {
            mWorkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mWorkerThread = null;
    }

}
