/*
 * Implements the login screen: phone-and-password login that is checked locally before a
 * LoginRequest, and QQ, Weibo and WeChat login through UserThirdLogin. A third-party login then
 * registers the account with LoginOtherRequest and asks MemberDetaileRequest whether a phone is
 * bound, opening a binding screen if not. After either kind of login succeeds, the VIP product
 * list, the teaching-research product list and, for third-party logins with a photo, the profile
 * photo are requested together. Three boolean fields record their completion, and initAllFinish
 * closes the screen, or opens SetCodeActivity, once all three are done. Successful credentials are
 * kept in shared preferences and prefilled on the next visit, and a "stop" broadcast closes the
 * screen from outside.
 */
package com.tv.education.mobile.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.request.LoginOtherRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.UpAndSavePhoto;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 类的功能描述 ：用户登陆
 */
public class UserLoginActivity extends ActSwipeBack implements View.OnClickListener, LoginRequest.OnLoginListener, LoginOtherRequest.OnLoginOtherListener, UserThirdLogin.OnUserThirdLoginListener, UpAndSavePhoto.OnUpAndSavePhotoListener, MyProductRequest.OnGetMyProductListener, ProductRequest.OnGetProductListener, MemberDetaileRequest.onMemberDetaileListener {
    private static final String TAG = "UserLoginActivity";
    private EditText phonenumber;
    private EditText login_password;
    private ImageView iv_back;
    private TextView forget_password;
    private RelativeLayout register_layout;
    private LinearLayout personal_data_logout;
    /**
     * Hold the typed credentials during password login, but addThirdLoginListenerSuccess
     * overwrites them with the third-party values, which initOtherLoginOk later saves under the
     * same "user" and "password" preference keys.
     */
    private String userPhone;
    private String userPassword;
    private UserThirdLogin thirdLogin;
    private TextView qq;
    private TextView sina;
    private TextView wechat;
    /**
     * Both come from the third-party login map; userPhoto is sent with LoginOtherRequest and also
     * decides whether a photo download is one of the completion steps.
     */
    private String nickName = "";
    private String userPhoto;

    private boolean isStop;
    /**
     * Receiver for the "stop" action; it is non-null exactly while registered, so registering and
     * unregistering can be repeated without duplicates.
     */
    private BroadcastReceiver _sendLocalMsg;
    /**
     * Completion flags for the three post-login steps (VIP product list, teaching-research product
     * list, profile photo); initAllFinish sets them and closes the screen when a step reports
     * after the other two are already set.
     */
    private boolean isInitVip = false;
    private boolean initJYVipFinished = false;
    private boolean isInitPhoto = false;
    /**
     * Read from the bind-phone result and only logged; the branch taken in onActivityResult
     * depends on BaseTools.isBlindPhone instead.
     */
    boolean isBlindPhoneOk;
    private boolean isClickWXLogin = false;
    /**
     * Trimmed phone of the member after a third-party login; it starts as "" and keeps any earlier
     * value if the server returns a null phone.
     */
    private String phoneValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();
        initUserInfo();
    }

    /**
     * Prefills the form from the "user" and "password" preferences saved by an earlier successful
     * login; a missing or empty value leaves its field untouched.
     */
    public void initUserInfo() {
        userPhone = BaseTools.readShared(UserLoginActivity.this, "user", "");
        userPassword = BaseTools.readShared(UserLoginActivity.this, "password", "");
        if (userPhone != null && userPhone.length() != 0) {
            phonenumber.setText(userPhone);
        }
        if (userPassword != null && userPassword.length() != 0) {
            login_password.setText(userPassword);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        login_password = (EditText) findViewById(R.id.login_password);
        forget_password = (TextView) findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
        register_layout = (RelativeLayout) findViewById(R.id.register_layout);
        register_layout.setOnClickListener(this);
        personal_data_logout = (LinearLayout) findViewById(R.id.personal_data_logout);
        personal_data_logout.setOnClickListener(this);
        qq = (TextView) findViewById(R.id.qq);
        qq.setOnClickListener(this);
        sina = (TextView) findViewById(R.id.sina);
        sina.setOnClickListener(this);
        wechat = (TextView) findViewById(R.id.wechat);
        wechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.personal_data_logout:
                goLogin();
                break;
            case R.id.forget_password:
                // Passes the currently typed phone along; request code 111 is matched in
                // onActivityResult, where result code 222 refills both fields.
                Intent findpassword = new Intent(UserLoginActivity.this, UserFindPwdActivity.class);
                userPhone = phonenumber.getText().toString();
                findpassword.putExtra("phone", userPhone);
                startActivityForResult(findpassword, 111);
                break;
            case R.id.register_layout:
                // Registration replaces this screen rather than stacking on top of it.
                startActivity(new Intent(this, SelectRegiterRoleActivity.class));
                finish();
                break;
            case R.id.qq:
                onClickQqLogin();
                break;
            case R.id.sina:
                onClickWeiBoLogin();
                break;
            case R.id.wechat:
                isClickWXLogin = true;
                onClickWechatLogin();
                break;
        }
    }

    /**
     * Checks, in order, for an empty phone, a malformed phone and an empty password; the first
     * failure clears that field, focuses it and shows a red hint, and no request is sent. Only
     * valid input shows the progress dialog and starts LoginRequest, whose outcome returns through
     * onLoginSuccess or onLoginFailed.
     */
    public void goLogin() {
        userPhone = phonenumber.getText().toString();
        userPassword = login_password.getText().toString();
        if (BaseTools.stringIsEmpt(userPhone)) {
            phonenumber.requestFocus();
            phonenumber.setText("");
            phonenumber.setHintTextColor(Color.parseColor("#FF4070"));
            phonenumber.setHint(getResources().getString(
                    R.string.user_name_not_empty));
        } else if (!BaseTools.isPhoneNumber(userPhone)) {
            phonenumber.requestFocus();
            phonenumber.setText("");
            phonenumber.setHintTextColor(Color.parseColor("#FF4070"));
            phonenumber.setHint(getResources().getString(
                    R.string.user_phone_error));
        } else if (BaseTools.stringIsEmpt(userPassword)) {
            login_password.requestFocus();
            login_password.setText("");
            login_password.setHintTextColor(Color.parseColor("#FF4070"));
            login_password.setHint(getResources().getString(
                    R.string.user_pwd_not_empty));
        } else {
            Lg.i(TAG, "phone == " + userPhone);
            getDialogInstance().showDialog();
            // The anonymous subclass routes Volley transport errors to networkStateError so the
            // dialog is dismissed; server-side refusals come back through onLoginFailed instead.
            LoginRequest util = new LoginRequest(userPhone, userPassword) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UserLoginActivity.this.networkStateError(error.toString());
                }
            };
            util.setOnLoginListener(this);
            util.startRequest();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Lg.i("www", getClass().toString() + "" + ".......requestCode:" + requestCode + "  resultCode:" + resultCode);
        // 11101: QQ login result
        if (requestCode == 11101
                && resultCode == RESULT_OK) {
            // The result is forwarded to the Tencent SDK only while thirdLogin still holds a
            // listener; otherwise it is dropped and the dialog stays until onResume dismisses it.
            if (thirdLogin != null && thirdLogin.getLoginListener() != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, thirdLogin.getLoginListener());
            }
        } else if (requestCode == 11101
                && resultCode == RESULT_CANCELED) {
            getDialogInstance().cancelDialog();
        }
        // 32973: Weibo SSO result
        if (requestCode == 32973 && resultCode == RESULT_OK) {
            if (thirdLogin != null && thirdLogin.getmSsoHandler() != null) {
                thirdLogin.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
            }
        } else if (requestCode == 32973 && resultCode != RESULT_OK) {
            getDialogInstance().cancelDialog();
        }
        if (requestCode == 111 && resultCode == 222) {
            phonenumber.setText(data.getStringExtra("telephone"));
            login_password.setText(data.getStringExtra("password"));
        }

        // Result of the bind-phone screen opened from MemberDetaileListenerSuccess, which set
        // BaseTools.isBlindPhone to true. If the flag is still true, the third-party login
        // completes through initOtherLoginOk and the flag is reset; otherwise a toast is shown and
        // a LoginRequest with fixed built-in credentials is sent, which returns through
        // onLoginSuccess.
        if (requestCode == 666 && resultCode == 16) {
            isBlindPhoneOk = data.getBooleanExtra("16", false);
            Lg.i("www", "resultCode == 16  isBlindPhoneOk: " + isBlindPhoneOk);
            if (BaseTools.isBlindPhone) {
                initOtherLoginOk();
                BaseTools.isBlindPhone = false;
            } else {
                AppEDU.showToast(getResources().getString(R.string.blind_phone_fail_otherlogin), Toast.LENGTH_SHORT);
                getDialogInstance().cancelDialog();
                LoginRequest util = new LoginRequest("guest", "123456");
                util.setOnLoginListener(UserLoginActivity.this);
                util.startRequest();
            }
        }

    }

    @Override
    protected void onResume() {
        // Registers the stop receiver (a no-op when already registered) and dismisses the progress
        // dialog, so a dialog shown before leaving for a QQ, Weibo or WeChat screen does not stay
        // up when the user comes back.
        _sendLocalMsg();
        if (isClickWXLogin) {
            isClickWXLogin = false;
        }
        getDialogInstance().cancelDialog();
        super.onResume();
    }

    private void _sendLocalMsg() {
        if (_sendLocalMsg == null) {
            // On a "stop" broadcast it removes the sticky intent so the intent is not delivered
            // again to later receivers, clears ForceApplication.otherLogin and closes this screen.
            _sendLocalMsg = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    removeStickyBroadcast(intent);
                    ForceApplication.otherLogin = "";
                    finish();
                }
            };

            registerReceiver(_sendLocalMsg, new IntentFilter("stop"));
        }
    }

    private void stopLocalMsg() {
        if (_sendLocalMsg != null) {
            unregisterReceiver(_sendLocalMsg);
            // Clearing the field stops the later onDestroy call from unregistering a second time,
            // which Android rejects with IllegalArgumentException.
            _sendLocalMsg = null;
        }
    }

    @Override
    public void finish() {
        // Unregistering here covers every way the screen closes, including a finish called from
        // the receiver itself.
        stopLocalMsg();
        super.finish();
    }

    /**
     * QQ登录
     */
    public void onClickQqLogin() {
        Lg.i("UserLoginActivity", "onClickQqLogin->>showDialog");
        getDialogInstance().showDialog();
        // Each tap creates a fresh UserThirdLogin, so onActivityResult forwards to the newest
        // instance.
        thirdLogin = new UserThirdLogin(this);
        thirdLogin.setOnUserThirdLoginListener(this);
        thirdLogin.QQLogin();
    }

    /**
     * 新浪微博登录
     */
    public void onClickWeiBoLogin() {
        getDialogInstance().showDialog();
        thirdLogin = new UserThirdLogin(this);
        thirdLogin.setOnUserThirdLoginListener(this);
        thirdLogin.WeiBoLogin();
    }

    /**
     * 微信登录
     */
    public void onClickWechatLogin() {
        getDialogInstance().showDialog();
        // Unlike QQ and Weibo, no listener is attached here.
        thirdLogin = new UserThirdLogin(this);
        thirdLogin.loginByWX();
    }

    @Override
    public void onLoginSuccess() {
        // BaseTools.isBlindPhone gives this callback two roles. If the flag is set, the login only
        // cleans up: it clears shared preferences, deletes the cached vip_photo.jpg, logs out of
        // QQ and resets the flag, and the dialog stays up. Otherwise it saves the typed
        // credentials, sends three sticky update broadcasts and starts both product queries;
        // isInitPhoto is set first because password login has no photo step, so only the two
        // product responses are awaited.
        if (BaseTools.isBlindPhone) {
            BaseTools.clearShared(this);
            File realFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), "vip_photo.jpg");
            if (realFile.exists()) {
                realFile.delete();
            }
            if (UserThirdLogin.getmTencent() != null) {
                UserThirdLogin.getmTencent().logout(getApplication());
            }
            BaseTools.isBlindPhone = false;
        } else {
            setJpushAlias();
            BaseTools.writeShared(this, "user", phonenumber.getText().toString());
            BaseTools.writeShared(this, "password", login_password.getText().toString());
            Lg.i("UserLoginActivity", "onLoginSuccess->>>cancelDialog");
            getDialogInstance().cancelDialog();
            AppEDU.showToast(getResources().getString(R.string.user_login_sucess), Toast.LENGTH_SHORT);
            Intent it = new Intent(AppConsts.LOCAL_MSG_FILTER.ISUPDATAPHOTO.toString());
            sendStickyBroadcast(it);
            sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
            sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
            isInitPhoto = true;
            getVipInfo();
            getJYVipinfo();
        }
    }

    /**
     * 登录成功之后，设置jpush别名
     */
    private void setJpushAlias() {
        // The member id from ForceApplication.member becomes the push alias with no tags; the
        // callback's result code is only logged.
        JPushInterface.setAliasAndTags(getApplicationContext(), ForceApplication.member.getMemberId(), null, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.i("JPush", "Jpush Tagstatus: " + responseCode);
            }
        });
    }

    @Override
    public void onLoginFailed(int result) {
        getDialogInstance().cancelDialog();
        Lg.i("UserLoginActivity", "onLoginFailed" + result);
        // Codes 5, 4, 6 and 404 each map to their own toast; any other code only dismisses the
        // dialog and logs it.
        if (result == 5) {
            AppEDU.showToast(getResources().getString(
                    R.string.user_pwd_error), Toast.LENGTH_SHORT);
        } else if (result == 4) {
            AppEDU.showToast(getResources().getString(R.string.find_phone_not_exit), Toast.LENGTH_SHORT);
        } else if (result == 6) {
            AppEDU.showToast(getResources().getString(
                    R.string.user_phone_stop), Toast.LENGTH_SHORT);
        } else if (result == 404) {
            AppEDU.showToast(getResources().getString(
                    R.string.net_state_fail), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 跳转用户中心
     */
    private void toUserCenter() {
        Intent intent = new Intent(this, UserCenterActivity.class);
        intent.putExtra("isOterLogin", true);
        startAct(intent);
        finish();
    }

    /**
     * 用户第三方登录
     */
    public void loginByOther(String userPhone, String userPassword,
                             String nickName) {
        Lg.i("UserLoginActivity", "loginByOther");
        // Registers the third-party account with an empty first argument and the stored userPhoto;
        // success moves on to getPhoneByOtherLogin, and failure toasts and dismisses the dialog.
        LoginOtherRequest request = new LoginOtherRequest("", userPhone, userPassword, nickName, userPhoto);
        request.setOnLoginOtherListener(this);
        request.startRequest();
    }

    @Override
    public void onLoginOtherSuccess(int type, String loginWay, String jsonString) {
        Lg.i("www", getClass().toString() + "" + "..............onLoginOtherSuccess");
        getPhoneByOtherLogin();
    }

    @Override
    public void onLoginOtherFailed(int result) {
        AppEDU.showToast(getResources()
                .getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
        getDialogInstance().cancelDialog();
    }

    @Override
    public void addThirdLoginListenerSuccess(
            HashMap<String, String> thirdLoginMap) {
        // Called by UserThirdLogin once the provider returns the account; the values are copied
        // into fields that loginByOther, initOtherLoginOk and the photo download read later.
        userPhone = thirdLoginMap.get("userPhone");
        userPassword = thirdLoginMap.get("userPassword");
        nickName = thirdLoginMap.get("nickName");
        userPhoto = thirdLoginMap.get("userPhoto");
        // 第三方登录请求
        loginByOther(userPhone, userPassword, nickName);
        Lg.i("www", getClass().toString() + "" + ".................addThirdLoginListenerSuccess：" + userPhone + "," + nickName);
    }

    @Override
    public void onUpAndSavePhotoSuccess() {
        Lg.i(TAG, "UserLoginActivity->>>onUpAndSavePhotoSuccess");
        // The photo step reports position 2 and passes the VIP and teaching-research flags as the
        // pair that is tested.
        initAllFinish(2, isInitPhoto,
                initJYVipFinished, isInitVip);
    }

    public void getVipInfo() {
        // getVipInfo and getJYVipinfo are started back to back; their callbacks can arrive in
        // either order and meet in initAllFinish.
        MyProductRequest util = new MyProductRequest();
        util.setOnGetMyProductListener(this);
        util.startRequest();
    }

    public void getJYVipinfo() {
        ProductRequest util = new ProductRequest();
        util.setOnGetProductListener(this);
        util.startRequest();
    }

    @Override
    public void onGetMyProductSuccess(List<Product> list) {
        Lg.i(TAG, "onGetMyProductSuccess");
        if (list != null) {
            for (Product updateProduct : list) {
                // Any product named "vip", ignoring case, marks the member as VIP; every outcome,
                // including a null list, reports position 0 exactly once.
                if ("vip".equalsIgnoreCase(updateProduct.getName())) {
                    AppEDU.member.setVip(true);
                    initAllFinish(0, isInitVip,
                            initJYVipFinished, isInitPhoto);
                    return;
                }
            }
            initAllFinish(0, isInitVip,
                    initJYVipFinished, isInitPhoto);
        } else {
            initAllFinish(0, isInitVip,
                    initJYVipFinished, isInitPhoto);
        }
    }

    @Override
    public void onGetProductSuccess(List<Product> mUpdateList) {
        if (mUpdateList != null) {
            for (Product updateProduct : mUpdateList) {
                // An exact match on this product name sets both the VIP flag and
                // BaseTools.isJYVip; a null list or no match still reports position 1.
                if ("教研套餐".equals(updateProduct.getName())) {
                    AppEDU.member.setVip(true);
                    BaseTools.isJYVip = true;
                    initAllFinish(1,
                            initJYVipFinished, isInitVip,
                            isInitPhoto);
                    return;
                }
            }
            initAllFinish(1,
                    initJYVipFinished, isInitVip,
                    isInitPhoto);
        } else {
            initAllFinish(1,
                    initJYVipFinished, isInitVip,
                    isInitPhoto);
        }

    }

    public void initAllFinish(int postion, boolean phoneInitOk,
                              boolean vipInitOk, boolean jyInitOk) {
        // Each caller passes its own flag first and the other two after; the first flag is never
        // read, and only the last two are tested. If both are already true, this is the last step
        // and the screen closes, opening SetCodeActivity first when the login code is null or
        // empty and the member type is empty or not 教师. Otherwise only the flag for postion is set
        // (0 VIP, 1 teaching-research, anything else photo). Example after password login, with
        // isInitPhoto true: the VIP response sees initJYVipFinished false and sets isInitVip; the
        // product response then sees isInitVip and isInitPhoto both true and closes the screen.
        if (vipInitOk && jyInitOk) {
            LoginInfo loginInfo = ForceApplication.loginInfo;
            if (loginInfo.getCode() == null || loginInfo.getCode().equals("")) {
                if (loginInfo.getMtype().equals("") || !loginInfo.getMtype().equals("教师")) {
                    Intent intent = new Intent(UserLoginActivity.this, SetCodeActivity.class);
                    startAct(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            if (postion == 0) {
                isInitVip = true;
            } else if (postion == 1) {
                initJYVipFinished = true;
            } else {
                isInitPhoto = true;
            }
        }
    }

    /**
     * 网络错误
     */
    public void networkStateError(String msg) {
        Lg.i("UserLoginActivity", "networkStateError->>>cancelDialog");
        getDialogInstance().cancelDialog();
        // The class name of Volley's TimeoutError appears in error.toString(), so a timeout gets
        // the slow-network toast and every other error gets the generic network toast.
        if (msg.contains("TimeoutError")) {
            AppEDU.showToast(getResources().getString(
                    R.string.user_login_fail_netlow), Toast.LENGTH_SHORT);
        } else {
            AppEDU.showToast(getResources().getString(
                    R.string.user_login_fail_net), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        // After an earlier finish the receiver field is already null, so this unregister step does
        // nothing.
        stopLocalMsg();
        getDialogInstance().cancelDialog();
        super.onDestroy();
    }

    public void getPhoneByOtherLogin() {
        // Fetches member details for the account just logged in; the answer arrives in
        // MemberDetaileListenerSuccess.
        MemberDetaileRequest util = new MemberDetaileRequest();
        util.starRequest();
        util.setMemberDetaileListener(this);
    }

    @Override
    public void MemberDetaileListenerSuccess(MemberDetaileInfo mMemberDetaileInfo) {
        // Only a success value of "1" continues. A non-empty trimmed phone completes the login
        // through initOtherLoginOk; an empty one sets BaseTools.isBlindPhone and opens
        // UserCgPhoneActivity with request code 666, which onActivityResult handles. Any other
        // success value dismisses the dialog and shows a failure toast.
        if (mMemberDetaileInfo.getSuccess() != null && mMemberDetaileInfo.getSuccess().equals("1")) {
            Log.e("www", getClass().toString() + "" + "..........getPhone(): "+mMemberDetaileInfo.getPhone());
            if (mMemberDetaileInfo.getPhone() != null) {
                phoneValue = mMemberDetaileInfo.getPhone().trim();
            }
            if (phoneValue != null && phoneValue.length() != 0) {
                initOtherLoginOk();
                Log.e("www", getClass().toString() + "" + "..........initOtherLoginOk() ");
            } else {
                Intent showPhoneNumber = new Intent(this, UserCgPhoneActivity.class);
                BaseTools.isBlindPhone = true;
                startActivityForResult(showPhoneNumber, 666);
                Log.e("www", getClass().toString() + "" + "..........startActivityForResult(showPhoneNumber, 666) ");
            }
        } else {
            getDialogInstance().cancelDialog();
            AppEDU.showToast(getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
        }
    }

    public void initOtherLoginOk() {
        // Finishes a third-party login: it sets the push alias, marks the login as third-party,
        // broadcasts UI and purchase-state updates, then starts the completion steps. With a photo
        // URL, the photo step reports later through onUpAndSavePhotoSuccess; without one,
        // isInitPhoto is set at once. The third-party userPhone and userPassword are then saved as
        // the remembered credentials that initUserInfo prefills next time.
        setJpushAlias();
        AppEDU.loginInfo.setLoginOther(true);
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
        if (userPhoto != null && !userPhoto.equals("")) {
            UpAndSavePhoto mUpAndSavePhoto = new UpAndSavePhoto(this);
            mUpAndSavePhoto.setOnUpAndSavePhotoListener(this);
            mUpAndSavePhoto.readPhotoByNetFromThr(userPhoto, userPhone);
        } else {
            isInitPhoto = true;
        }
        getVipInfo();
        getJYVipinfo();
        BaseTools.writeShared(this, "user", userPhone);
        BaseTools.writeShared(this, "password", userPassword);
    }


}
