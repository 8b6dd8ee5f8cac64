/*
 * Runs the account page's login and member data. onCreate registers three local broadcast
 * receivers and builds the member-detail, lessons, favorites and activity requests, and onDestroy
 * unregisters those receivers, so onCreate must come first. goLogin checks the phone and password,
 * which come from the view or, after a LOGIN broadcast, from shared preferences. It then sends a
 * LoginRequest, and on success it saves the credentials and sends sticky and local broadcasts.
 * Member details arriving at onMemberDetaileListener are stored on the application object, which
 * gates the lessons and favorites requests and starts a REFRESH_MINE refresh; view updates go
 * through IFragmentPageMine.
 */
package com.tv.education.mobile.home.fragment.pagemine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.ActivityEntity;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.MyLessons;
import com.drarilin.lib.request.ActivityRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.MyLessonsRequest;
import com.drarilin.lib.request.QueryFavoriteRequest;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.tools.WuUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FragmentPageMinePresenter {
    private android.content.Context context;
    private IFragmentPageMine iFragmentPageMine;
    /**
     * Set when a login starts from the view's login action (isFromActLogin); once member details
     * arrive it triggers doClickLitenner a single time and is cleared.
     */
    private boolean isTrueLoginActClick = false;
    private String userPhone;
    private String userPassword;
    private MemberDetaileRequest detaileRequest;
    private QueryFavoriteRequest queryFavoriteRequest;
    private MyLessonsRequest lessonsRequest;
    private ActivityRequest activityRequest;
    /**
     * Set by loginReceiver so the next goLogin keeps the credentials read from shared preferences
     * instead of reading the input fields; goLogin clears it.
     */
    private boolean isFromAutoLogin = false;
    /**
     * Lesson count passed to setFSSOrClassNum as a decimal string; starts at "0" and is replaced
     * on every lessons result, falling back to "0" when that result is null.
     */
    private String defautClassNum = "0";

    /**
     * Hands itself to the view at once, so the view holds the presenter before onCreate runs; no
     * request objects exist until onCreate.
     */
    public FragmentPageMinePresenter(IFragmentPageMine iFragmentPageMine, Context context) {
        this.iFragmentPageMine = iFragmentPageMine;
        iFragmentPageMine.setPresenter(this);
        this.context = context;
    }


    /**
     * Pre-fills the login fields from shared preferences; "guest" is the default when no user was
     * saved, and then the fields are left untouched.
     */
    private void init() {
        String user = BaseTools.readShared(context, "user", "guest");
        String password = BaseTools.readShared(context, "password", "null");
        if (!user.equals("guest")) {
            iFragmentPageMine.setPhoneNum(user);
            iFragmentPageMine.setPassword(password);
        }
    }

    /**
     * Must run before the start*Request methods or an INFO_CHANGE broadcast, since those use the
     * request objects built here.
     */
    public void onCreate() {
        init();
        //刷新我的界面
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshmineReceiver, new IntentFilter("REFRESH_MINE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, new IntentFilter("LOGIN"));
        LocalBroadcastManager.getInstance(context).registerReceiver(infoChangeReceiver, new IntentFilter("INFO_CHANGE"));
        detaileRequest = new MemberDetaileRequest();
        detaileRequest.setMemberDetaileListener(onMemberDetaileListener);

        lessonsRequest = new MyLessonsRequest();
        lessonsRequest.setOnGetMyLessons(onGetMyLessoonsListener);

        // Anonymous subclass whose error handler only defers to the parent.
        queryFavoriteRequest = new QueryFavoriteRequest() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        };
        queryFavoriteRequest.setQueryFavListener(onQueryFavListener);

        activityRequest = new ActivityRequest();
        activityRequest.setOnActivityEntityGet(onActivityEntityGet);
        activityRequest.setErrorListener(activityError);


    }
    /**
     * Unregisters the same three receiver instances that onCreate registered.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshmineReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(infoChangeReceiver);
    }

    /**
     * Both flags are set before validation, so even rejected input leaves isPageMainShouldRefresh
     * true and the next REFRESH_MINE also sends REFRESH_MAIN.
     */
    public void goLogin() {
        isPageMainShouldRefresh = true;
        ifFromExit = true;
        if (iFragmentPageMine.isFromActLogin()) {
            isTrueLoginActClick = true;
        }
        // On an auto-login the credentials already loaded by loginReceiver are kept, and the flag
        // is consumed here, so only one call skips reading the fields.
        if (!isFromAutoLogin) {
            userPhone = iFragmentPageMine.getPhoneNum();
            userPassword = iFragmentPageMine.getPassword();
        } else {
            isFromAutoLogin = false;
        }
        // Checks run in order: empty phone, phone format, empty password; the first failure clears
        // and focuses its field, shows a message and sends no request.
        if (BaseTools.stringIsEmpt(userPhone)) {
            iFragmentPageMine.phoneNumberRequestFocus();
            iFragmentPageMine.setPhoneNum("");
            BaseTools.show(context, context.getResources().getString(
                    R.string.user_name_not_empty));
        } else if (!BaseTools.isPhoneNumber(userPhone)) {
            iFragmentPageMine.phoneNumberRequestFocus();
            iFragmentPageMine.setPhoneNum("");
            BaseTools.show(context, context.getResources().getString(
                    R.string.user_phone_error));
        } else if (BaseTools.stringIsEmpt(userPassword)) {
            iFragmentPageMine.loginPasswordRequestFocus();
            iFragmentPageMine.setPassword("");
            BaseTools.show(context, context.getResources().getString(
                    R.string.user_pwd_not_empty));
        } else {
            // 网络请求登陆
            Lg.i("UserLoginActivity", "phone == " + userPhone);

            iFragmentPageMine.loadingShow();
            // A network error goes through networkStateError, which cancels loading and shows a
            // timeout or generic message, and then a second toast follows.
            LoginRequest request = new LoginRequest(userPhone, userPassword) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    networkStateError(error.toString());
                    AppEDU.showToast("网络问题", Toast.LENGTH_SHORT);
                    iFragmentPageMine.loadingCancel();
                }

            };
            // Shares onMemberDetaileListener, so member details reported by the login request take
            // the same path as an INFO_CHANGE refresh.
            request.setoMemberDetaileListener(onMemberDetaileListener);
            request.setOnLoginListener(new LoginRequest.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    // With BaseTools.isBlindPhone set, success clears all shared preferences,
                    // deletes the saved vip_photo.jpg, logs out the UserThirdLogin.getmTencent()
                    // session and resets the flag; this branch saves no credentials and sends no
                    // broadcasts.
                    if ( BaseTools.isBlindPhone ) {//盲区phone登录
                        // 盲区登录时删除第一次盲区登录的用户信息，断掉与qq的连接
                        BaseTools.clearShared(context);
                        File llpath = new File(context.getFilesDir().getAbsolutePath(), "vip_photo.jpg");
                        if (llpath.exists()) {
                            llpath.delete();
                        }
                        if (UserThirdLogin.getmTencent() != null) {
                            UserThirdLogin.getmTencent().logout(context);
                        }
                      BaseTools.isBlindPhone = false;
                    }else {
                        // 设置极光推送的别名
                        setJpushAlias();
                        // Credentials are saved only after a successful login, so init and
                        // loginReceiver can read them later.
                        BaseTools.writeShared(context, "user", userPhone);
                        BaseTools.writeShared(context, "password", userPassword);
                        AppEDU.showToast(context.getResources().getString(R.string.user_login_sucess), Toast.LENGTH_SHORT);
                        // These three are sticky broadcasts on the full Context rather than
                        // LocalBroadcastManager, so receivers registered later still get the last
                        // one.
                        Intent isIntent = new Intent(AppConsts.LOCAL_MSG_FILTER.ISUPDATAPHOTO.toString());
                        context.sendStickyBroadcast(isIntent);
                        Intent isup = new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString());
                        context.sendStickyBroadcast(isup);
                        Intent stadIntent = new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString());
                        context.sendStickyBroadcast(stadIntent);
                        // 检测看哪个界面通知登录和退出通知
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SpringFasitival"));
                    }
                }

                @Override
                public void onLoginFailed(int result) {
                    // Every failure branch cancels the loading indicator; codes other than 5 and 4
                    // get the generic failure toast.
                    if (result == 5) {// 用户名或密码错误
                        iFragmentPageMine.loadingCancel();
                        AppEDU.showToast("用户名或密码错误", Toast.LENGTH_SHORT);
                    } else if (result == 4) {// 用户不存在
                        iFragmentPageMine.loadingCancel();
                        AppEDU.showToast("用户未注册", Toast.LENGTH_SHORT);
                    } else {
                        iFragmentPageMine.loadingCancel();
                        AppEDU.showToast("登录失败", Toast.LENGTH_SHORT);
                    }

                }
            });
            request.startRequest();
        }
    }

    /**
     * Does nothing until member details are stored on the application.
     */
    public void startLessonsRequestRequest() {
        if (AppEDU.getApplication().getMemberDetailInfo() != null) {
            lessonsRequest.startRequest();
        }
    }


    /**
     * Same gate as the lessons request: no member details, no request.
     */
    public void startQueryFavoriteRequest() {
        if (AppEDU.getApplication().getMemberDetailInfo() != null) {
            queryFavoriteRequest.startRequest();
        }
    }

    /**
     * The activity request needs a login user name and authorizedKey; when all are present the
     * view's class count is reset to the last value from the lessons listener.
     * VIEWPAGERTAB_MESSAGE_NUM is broadcast whether or not the request is sent.
     */
    public void startActivityRequestRequest() {
        if (null != AppEDU.loginInfo && null != AppEDU.loginInfo.getUserName() && null != AppEDU.authorizedKey) {
            activityRequest.startRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey);
            iFragmentPageMine.setFSSOrClassNum(defautClassNum);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("VIEWPAGERTAB_MESSAGE_NUM"));
    }


    /**
     * Broadcasts VIEWPAGERTAB_MESSAGE_NUM before checking info. With info, it updates the balance
     * when present and stores info on the application, which enables the lessons and favorites
     * requests. It then sends REFRESH_MINE to this presenter's own receiver, runs the pending
     * login-act click once and cancels loading.
     */
    MemberDetaileRequest.onMemberDetaileListener onMemberDetaileListener = new MemberDetaileRequest.onMemberDetaileListener() {
        @Override
        public void MemberDetaileListenerSuccess(MemberDetaileInfo info) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("VIEWPAGERTAB_MESSAGE_NUM"));
            if (info != null) {
                if (info.getCurrentbalance() != null) {
                    ForceApplication.currentbalance = info.getCurrentbalance();
                }
                AppEDU.getApplication().setMemberDetailInfo(info);
                WuUtil.addHistory(context,"","");
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REFRESH_MINE"));
                if (isTrueLoginActClick) {
                    iFragmentPageMine.doClickLitenner();
                    isTrueLoginActClick = false;
                }
                iFragmentPageMine.loadingCancel();
            }
        }
    };

    ActivityRequest.OnActivityEntityGet onActivityEntityGet = new ActivityRequest.OnActivityEntityGet() {
        @Override
        public void OnActivityGet(List<ActivityEntity> activityEntities) {
            // Counts entities whose getClicked() is "0": entries "0", "1", "0" give 2, and with a
            // logged-in member the badge shows "2". A count of 0 or no member leaves the layout
            // hidden, and a null list leaves the view unchanged.
            int activityCount = 0;
            if (null != activityEntities) {
                for (ActivityEntity entity : activityEntities) {
                    if ("0".equals(entity.getClicked())) {
                        activityCount++;
                    }
                }
                iFragmentPageMine.setActivityLayoutVisibility(View.GONE);
                if ( null != AppEDU.getApplication().getMemberDetailInfo() ) {//在已经登录的条件下改变消息的UI
                    if (activityCount > 0) {//如果还有未看的消息
                        iFragmentPageMine.setActivityLayoutVisibility(View.VISIBLE);
                        iFragmentPageMine.setActivityStr("" + activityCount);
                    }
                }
            }
        }
    };

    BroadcastReceiver softInputListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A state extra of 1 sends REFRESH with Visibility GONE and 2 sends VISIBLE; any other
            // value, including a missing extra read as -1, sends nothing.
            if (intent.getIntExtra("state", -1) == 1) {
                Intent intent1 = new Intent("REFRESH");
                intent1.putExtra("Visibility", View.GONE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

            } else if (intent.getIntExtra("state", -1) == 2) {
                Intent intent1 = new Intent("REFRESH");
                intent1.putExtra("Visibility", View.VISIBLE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            }
        }
    };

    boolean ifFromExit = false;
    BroadcastReceiver refreshmineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any clearUserInfo extra, whatever its value, empties both login fields.
            if (intent.getStringExtra("clearUserInfo") != null) {
                iFragmentPageMine.setPassword("");
                iFragmentPageMine.setPhoneNum("");
            }
            // A missing NO_REFRESH_ING extra reaches the view as -1.
            int refresh = intent.getIntExtra("NO_REFRESH_ING", -1);
            iFragmentPageMine.isLoginLayoutShow(refresh);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REFRESH_ACT_MAIN"));
            // Only goLogin sets this flag and it is cleared here, so REFRESH_MAIN goes out at most
            // once per goLogin call.
            if(isPageMainShouldRefresh){
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REFRESH_MAIN"));
                isPageMainShouldRefresh = false;
            }
        }
    };

    boolean isPageMainShouldRefresh  = false;
    BroadcastReceiver infoChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Results come back through onMemberDetaileListener, set on detaileRequest in
            // onCreate.
            detaileRequest.starRequest();
        }
    };


    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the call as an auto-login so goLogin keeps these saved values instead of the
            // input fields; "guest" and "123456" are the defaults when nothing was saved.
            isFromAutoLogin = true;
            userPhone = BaseTools.readShared(context, "user", "guest");
            userPassword = BaseTools.readShared(context, "password", "123456");
            goLogin();
        }
    };

    MyLessonsRequest.OnGetMyLessoonsListener onGetMyLessoonsListener = new MyLessonsRequest.OnGetMyLessoonsListener() {
        @Override
        public void onGetMyLessons(MyLessons myLessons) {
            if (myLessons != null) {
                // Adds VOD and live lessons, counting a null list as empty: 2 VOD and 3 live give
                // "5".
                int myLessonCount = ((myLessons.getVodLessonses() != null) ? myLessons.getVodLessonses().size() : 0) + ((myLessons.getLiveLessonses() != null) ? myLessons.getLiveLessonses().size() : 0);

                defautClassNum = myLessonCount + "";
            } else {
                defautClassNum = "0";
            }
            iFragmentPageMine.setFSSOrClassNum(defautClassNum);
        }
    };
    QueryFavoriteRequest.OnQueryFavListener onQueryFavListener = new QueryFavoriteRequest.OnQueryFavListener() {
        @Override
        public void onQueryFavSuccess(ArrayList<ItemFamousTeacher> cloumn) {
            // 判断该用户是否有权限查看已缴费的课程
            if (AppEDU.getApplication().getMemberDetailInfo() != null && AppEDU.getApplication().getMemberDetailInfo().getType().equals("0")) {
                iFragmentPageMine.setTeacherNum(((null != cloumn) ? (cloumn.size() + "") : "0"));
            }
        }
    };
    /**
     * Activity request errors are ignored, so the badge keeps its last state.
     */
    Response.ErrorListener activityError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    // 设置极光推送的别名
    private void setJpushAlias() {
        // The alias is the member id from ForceApplication.member, and nothing happens without a
        // member; exceptions from the push call are logged with the member, not rethrown, and the
        // callback only logs the status code.
        if (ForceApplication.member != null) {
            try {
                JPushInterface.setAliasAndTags(context, ForceApplication.member.getMemberId(), null, new TagAliasCallback() {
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

    // 检查当前网络在登录的时候断开
    public void networkStateError(String str) {
        iFragmentPageMine.loadingCancel();
        // The message depends on the error text: text containing TimeoutError gets the
        // slow-network message, anything else the generic network one.
        if (str.contains("TimeoutError")) {
            AppEDU.showToast(context.getResources().getString(
                            R.string.user_login_fail_netlow),
                    Toast.LENGTH_SHORT);

        } else {
            AppEDU.showToast(
                    context.getResources().getString(
                            R.string.user_login_fail_net),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 判断是否存在底部系统虚拟按钮
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar flag, then lets the
        // qemu.hw.mainkeys property override it: "1" means no bar, "0" means a bar, and any other
        // value or an exception keeps the resource value.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is read through reflection; because get is static, invoke ignores
            // the receiver argument.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimen navigation_bar_height and returns its size in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


}
