/*
 * Runs the phone-number sign-up screen and a second path that signs in through QQ, Weibo or
 * WeChat. For sign-up, the number is format-checked and checked for an existing account before an
 * SMS code is requested. The form is then validated and sent, and on success the credentials are
 * saved to shared preferences, login broadcasts go out and the screen returns RESULT_OK. For
 * third-party sign-in, the provider's user data is sent to the server and the member details are
 * fetched. If no phone is bound, a binding screen is opened; otherwise the push alias is set, the
 * photo and product lists are loaded, and the credentials are stored. The VIP and photo flags are
 * shared state written by these asynchronous callbacks and read by initAllFinish.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.request.IsMemberExistRequest;
import com.drarilin.lib.request.LoginOtherRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.drarilin.lib.request.RegisterByPhoneRequest;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.GetCodeCountTimer;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.ToastUtils;
import com.tv.education.mobile.tools.UpAndSavePhoto;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.view.SelectGradePop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UserRegisterActivity extends ActSwipeBack implements View.OnClickListener, IsMemberExistRequest.OnIsMemberExistListener, VerificationCodeRequest.OnVerificationCodeListener, LoginOtherRequest.OnLoginOtherListener, RegisterByPhoneRequest.OnRegisterByPhoneListener, LoginRequest.OnLoginListener,
        UserThirdLogin.OnUserThirdLoginListener, UpAndSavePhoto.OnUpAndSavePhotoListener, MyProductRequest.OnGetMyProductListener, ProductRequest.OnGetProductListener, MemberDetaileRequest.onMemberDetaileListener {

    /**
     * Log tag for the Lg calls on registration errors and on the phone-binding result.
     */
    private static final String TAG = "UserRegisterActivity";
    private EditText user_register_phone;// 注册手机
    private EditText register_code;
    private EditText user_register_mima;// 密码
    private EditText user_register_mima_grade;
    private EditText mInvitationCodeText;//邀请码

    /**
     * The four register_* values and invitationCode are filled only by isResgeter, so toRegister
     * and OnRegisterByPhoneSuccess depend on validation having run first.
     */
    private String register_phoneValue;
    private String register_codeValue;
    private String register_mimaValue;
    /**
     * Set only by the grade popup's click listener; it stays null until a grade is picked, which
     * makes isResgeter fail.
     */
    private String gradeValue;
    private String invitationCode;

    private TextView code_submit;
    private LinearLayout lltGrade;

    private InputMethodManager manager;
    private ImageView iv_back;
    private LinearLayout personal_data_logout; // 注册
    private TextView sina, wechat, qq;
    private CheckBox chkAgree;
    private SelectGradePop myGradePopuWindow;
    /**
     * These four are copied from the third-party login map and later reused by initOtherLoginOk to
     * fetch the photo and store credentials.
     */
    private String nickName = "";
    private String userPhoto;
    private String userPhone;
    private String userPassword;
    /**
     * Progress flags for the three post-login steps: own products (index 0), product list (index
     * 1) and photo (index 2), as written by initAllFinish.
     */
    private boolean isInitVip = false;
    private boolean initJYVipFinished = false;
    private boolean isInitPhoto = false;
    private UserThirdLogin thirdLogin;
    private boolean isClickWXLogin = false;
    /**
     * Trimmed phone from the member details; empty means the third-party account has no bound
     * phone.
     */
    private String phoneValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // 初始化当前Activity键盘
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        initView();

    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // The load_select view closes the screen just like the back arrow.
        findViewById(R.id.load_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        user_register_phone = (EditText) findViewById(R.id.user_register_phone);
        register_code = (EditText) findViewById(R.id.register_code);
        code_submit = (TextView) findViewById(R.id.code_submit);
        TextView tvAgree = (TextView) findViewById(R.id.tvAgree);
        tvAgree.setOnClickListener(this);
        chkAgree = (CheckBox) findViewById(R.id.chkAgree);
        code_submit.setOnClickListener(this);
        user_register_mima = (EditText) findViewById(R.id.user_register_mima);
        user_register_mima_grade = (EditText) findViewById(R.id.user_register_mima_grade);
        mInvitationCodeText = (EditText) findViewById(R.id.activity_user_register_invitation_code);

        personal_data_logout = (LinearLayout) findViewById(R.id.personal_data_logout);
        lltGrade = (LinearLayout) findViewById(R.id.lltGrade);
        personal_data_logout.setOnClickListener(this);
        qq = (TextView) findViewById(R.id.qq);
        qq.setOnClickListener(this);
        sina = (TextView) findViewById(R.id.sina);
        sina.setOnClickListener(this);
        wechat = (TextView) findViewById(R.id.wechat);
        wechat.setOnClickListener(this);
        lltGrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvAgree:
                startAct(new Intent(this, SimpleWebActivity.class));
                break;
            case R.id.personal_data_logout: // 注册 完成
                // toRegister only starts an asynchronous request; the outcome arrives later in
                // OnRegisterByPhoneSuccess or OnRegisterByPhoneFailed.
                toRegister();
                System.gc();
                break;
            case R.id.lltGrade: // 选择年级
                selectGrade();
                // The grade is picked from a popup rather than typed, so any keyboard left open
                // from an earlier field is hidden.
                hideKeybord();
                break;
            case R.id.code_submit: // 获取验证码
                getMessageCode();
                break;

            case R.id.qq:
                onClickQqLogin();
                break;
            case R.id.sina:
                onClickWeiBoLogin();
                break;
            case R.id.wechat:
                // Set before the WeChat login starts; onResume clears it when the activity
                // returns.
                isClickWXLogin = true;
                onClickWechatLogin();
                break;

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getMessageCode() {
        String s = user_register_phone.getText().toString();
        // An invalid number clears the field and shows a toast. A valid one starts only an
        // existence check, and the SMS request itself is sent from OnIsMemberExistSuccess.
        if (!BaseTools.isPhoneNumber(s)) {
            user_register_phone.setText("");
            ToastUtils.show(this, getResources().getString(R.string.user_phone_error));
        } else {
            IsMemberExistRequest myExistRequest = new IsMemberExistRequest(s);
            myExistRequest.setOnIsMemberExistListenerListener(this);
            myExistRequest.starRequest();
        }

    }

    public void OnIsMemberExistSuccess(String Result) {
        // "0" means the number is free, so the SMS is requested. "404" is shown as a network
        // failure. Any other value, including null, is reported as already registered; for
        // example, null fails the first test, fails "404".equals, and lands in the last branch.
        if (Result != null && Result.equals("0")) {
            MSM_reques(user_register_phone);
        } else if ("404".equals(Result)) {
            AppEDU.showToast(getResources().getString(R.string.net_state_fail), 0);
        } else {
            AppEDU.showToast(getResources().getString(R.string.user_resgister_phone_has_been_register), 0);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeybord() {
        // getCurrentFocus can be null when no view has focus, and hideSoftInputFromWindow needs a
        // window token, so both are checked first.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * MSM请求
     */
    private void MSM_reques(EditText phone) {
        // The number is read from the field again at this moment, not taken from the value checked
        // earlier.
        VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(phone.getText().toString());
        verCodeRequest.setOnVerificationCodeListener(this);
        verCodeRequest.startRequest("");
        // The countdown runs 60000 ms in 1000 ms ticks on the code button, about 60 ticks. It
        // starts as soon as the request is sent, whatever the reply.
        GetCodeCountTimer myCodeCountTimer = new GetCodeCountTimer(60000, 1000, code_submit);
        myCodeCountTimer.start();
    }

    /**
     * 重写MSM成功接口
     */

    public void onGetVerificationCodeSuccess(String success) {
        // Only a null or "0" reply shows the centered long toast; any other reply is silent.
        if (success == null || success.equals("0")) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.user_register_message_failure), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 手机合规验证
     **/
    public boolean isResgeter() {
        // The checks run in a fixed order and only the first failure is shown. For example, an
        // 11-digit phone with an empty password reports the password even if the code and grade
        // are also missing. The phone test here is only length 11, not BaseTools.isPhoneNumber.
        boolean valid = false;
        register_phoneValue = user_register_phone.getText().toString();
        register_codeValue = register_code.getText().toString();
        register_mimaValue = user_register_mima.getText().toString();
        invitationCode = mInvitationCodeText.getText().toString();
        if (register_phoneValue.length() != 11) {
            AppEDU.showToast(getResources().getString(R.string.user_phone_error), 0);
        } else if (register_mimaValue == null || "".equals(register_mimaValue)) {
            AppEDU.showToast("密码不能为空", 0);
        } else if (register_codeValue.length() == 0) {
            AppEDU.showToast(getResources().getString(R.string.user_register_code_error), 0);
        } else if (!BaseTools.isTelephonePwd(register_mimaValue)) {
            AppEDU.showToast(getResources().getString(R.string.user_pwdformat_error), 0);
        } else if (gradeValue == null || "".equals(gradeValue)) {
            AppEDU.showToast(getResources().getString(R.string.user_grade_null), 0);
        } else if (!chkAgree.isChecked()) {
            AppEDU.showToast("请仔细阅读并勾选用户协议", 0);
        } else if (!TextUtils.isEmpty(invitationCode) && (invitationCode.length() < 6 || invitationCode.length() > 8)) {
            AppEDU.showToast("请输入6~8位邀请码", 0);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 注册
     */
    public void toRegister() {
        if (isResgeter()) {
            Log.e("www", this.getClass().toString() + "......register");
            if (register_mimaValue != null && register_mimaValue.length() != 0) {
                // The anonymous subclass sends Volley errors to networkStateError. The phone and
                // invitation code are read from the fields again, and the third argument is passed
                // as null.
                RegisterByPhoneRequest myRegisterByPhoneRequest = new RegisterByPhoneRequest(user_register_phone.getText().toString(), register_mimaValue, null, register_codeValue, gradeValue, mInvitationCodeText.getText().toString()) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Lg.i(TAG, "RegisterByPhoneRequest->>>onErrorResponse");
                        UserRegisterActivity.this.networkStateError(error.toString());
                    }
                };
                myRegisterByPhoneRequest.setOnRegisterListener(this);
                myRegisterByPhoneRequest.startRequest(getApplicationContext());
            }
        }

    }

    @Override
    public void OnRegisterByPhoneSuccess() {
        AppEDU.showToast(getResources().getString(R.string.user_register_sucess), 0);
        // Phone and password go under the "user" and "password" keys, the same keys the guest and
        // third-party paths write, so the last successful login overwrites them.
        BaseTools.writeShared(this, "user", user_register_phone.getText().toString());
        BaseTools.writeShared(this, "password", register_mimaValue);
        // A local "LOGIN" broadcast plus two sticky broadcasts; sticky delivery lets receivers
        // registered later still get the UI and purchase-state updates.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("LOGIN"));
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void OnRegisterByPhoneFailed(String result) {

        // Expects a numeric code string. 0 is a generic failure; 3 means the phone is taken and
        // clears it; 10 means a wrong SMS code and clears it; 11 to 13 are invitation code
        // problems and clear that field; 404 is a network failure. Any other number shows nothing.
        int results = Integer.parseInt(result);
        Log.e("www", this.getClass().toString() + ".............result:" + result);
        switch (results) {
            case 0:
                AppEDU.showToast("注册失败", 0);
                break;
            case 3:
                user_register_phone.setText("");
                AppEDU.showToast(getResources().getString(R.string.user_resgister_phone_has_been_register), 0);
                break;
            case 10:
                register_code.setText("");
                AppEDU.showToast(getResources().getString(R.string.user_register_code_error), 0);
                break;
            case 11:
                mInvitationCodeText.setText("");
                AppEDU.showToast("注册失败,邀请码不存在", 0);
                break;
            case 12:
                mInvitationCodeText.setText("");
                AppEDU.showToast("注册失败,邀请码已被使用", 0);
                break;
            case 13:
                mInvitationCodeText.setText("");
                AppEDU.showToast("注册失败,邀请码已不能使用", 0);
                break;
            case 404:
                AppEDU.showToast(getResources().getString(R.string.net_state_fail), 0);
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // 手机登录成功
        BaseTools.writeShared(this, "user", "guest");
        BaseTools.writeShared(this, "password", "123456");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("LOGIN"));
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailed(int errorCode) {
        // A failed guest login only closes the progress dialog.
        getDialogInstance().cancelDialog();
    }

    /**
     * Finishes this activity; the post-login steps use it as their exit.
     */
    private void toActMain() {
        finish();
    }

    @Override
    public void onLoginOtherSuccess(int errorCode, String msg, String token) {

        // Third-party login was accepted; the member details are fetched next to see whether a
        // phone is bound.
        getPhoneByOtherLogin();
    }

    @Override
    public void onLoginOtherFailed(int errorCode) {

        AppEDU.showToast(getResources().getString(R.string.user_login_fail), 0);
        getDialogInstance().cancelDialog();

    }

    @Override
    public void addThirdLoginListenerSuccess(HashMap<String, String> infoMap) {

        // 成功接口
        userPhone = infoMap.get("userPhone");
        userPassword = infoMap.get("userPassword");
        nickName = infoMap.get("nickName");
        userPhoto = infoMap.get("userPhoto");
        loginByOther(userPhone, userPassword, nickName, userPhoto);

    }

    @Override
    public void onUpAndSavePhotoSuccess() {

        // Photo download finished; reported to initAllFinish as step 2.
        initAllFinish(2, isInitPhoto, isInitVip, initJYVipFinished);

    }

    public void onClickQqLogin() {
        // Each third-party button shows the progress dialog, creates a fresh UserThirdLogin and
        // starts that provider's login. QQ registers the listener before starting.
        getDialogInstance().showDialog();
        thirdLogin = new UserThirdLogin(this);
        thirdLogin.setOnUserThirdLoginListener(this);
        thirdLogin.QQLogin();
    }

    public void onClickWeiBoLogin() {
        getDialogInstance().showDialog();
        thirdLogin = new UserThirdLogin(this);
        // Weibo starts its login and then registers the listener; a non-OK result for code 32973
        // closes the dialog.
        thirdLogin.WeiBoLogin();
        thirdLogin.setOnUserThirdLoginListener(this);
    }

    public void onClickWechatLogin() {
        getDialogInstance().showDialog();
        thirdLogin = new UserThirdLogin(this);
        // WeChat login shows the dialog and starts loginByWX; onResume closes the dialog when the
        // activity comes back to the front.
        thirdLogin.loginByWX();
    }

    // QQ，微博登陆成功回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for request code 11101 go to Tencent.onActivityResultData with the helper's
        // listener, if both exist. A cancel only closes the dialog.
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            if (thirdLogin != null && thirdLogin.getLoginListener() != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, thirdLogin.getLoginListener());
            }
        } else if (requestCode == 11101 && resultCode == RESULT_CANCELED) {
            getDialogInstance().cancelDialog();
        }

        // Results for request code 32973 go to the helper's SSO handler; any non-OK result closes
        // the dialog.
        if (requestCode == 32973 && resultCode == RESULT_OK) {
            if (thirdLogin != null && thirdLogin.getmSsoHandler() != null) {
                thirdLogin.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
            }
        } else if (requestCode == 32973 && resultCode != RESULT_OK) {
            getDialogInstance().cancelDialog();
        }
        {

            // Request code 666 is the one MemberDetaileListenerSuccess uses for
            // UserCgPhoneActivity. Result code 16 carries a boolean extra "16": true continues the
            // login setup and clears BaseTools.isBlindPhone, false shows a toast and falls back to
            // guest login.
            if (requestCode == 666 && resultCode == 16) {

                boolean isBlindPhoneOk = data.getBooleanExtra("16", false);
                Lg.i(TAG, "resultCode == 16   " + isBlindPhoneOk);
                if (isBlindPhoneOk) {

                    initOtherLoginOk();
                    BaseTools.isBlindPhone = false;

                } else {

                    AppEDU.showToast(getResources().getString(R.string.blind_phone_fail_otherlogin), 0);
                    getDialogInstance().cancelDialog();
                    LoginRequest login = new LoginRequest("guest", "123456");
                    login.setOnLoginListener(this);
                    login.startRequest();
                }
            }
        }

    }

    // 第三方登陆请求接口
    public void loginByOther(String userPhone, String userPassword, String nickName, String photoImg) {

        // The empty first argument is passed as is. Both the login-other listener and the
        // member-detail listener are attached to the same request.
        LoginOtherRequest request = new LoginOtherRequest("", userPhone, userPassword, nickName, photoImg);
        request.setOnLoginOtherListener(this);
        request.setoMemberDetaileListener(this);
        request.startRequest();

    }

    @Override
    protected void onResume() {
        if (isClickWXLogin) {
            isClickWXLogin = false;
        }
        // The dialog is closed on every resume, which ends the spinner when control returns from
        // the WeChat flow or any other screen.
        getDialogInstance().cancelDialog();
        super.onResume();
    }

    public void getVipInfo() {

        // Fetches the user's own products; the reply arrives in onGetMyProductSuccess.
        MyProductRequest myProductRequest = new MyProductRequest();
        myProductRequest.setOnGetMyProductListener(this);
        myProductRequest.startRequest();

    }

    public void getJYVipinfo() {

        // Fetches the product list; the reply arrives in onGetProductSuccess.
        ProductRequest productRequest = new ProductRequest();
        productRequest.setOnGetProductListener(this);
        productRequest.startRequest();

    }

    @Override
    public void onGetMyProductSuccess(List<Product> products) {
        if (products != null) {
            for (Product product : products) {
                // A product named "vip" (ignoring case) marks the member as VIP. Every branch
                // reports step 0, passing this step's flag first and then the other two.
                if ("vip".equalsIgnoreCase(product.getName())) {
                    AppEDU.member.setVip(true);
                    initAllFinish(0, isInitVip, initJYVipFinished, isInitPhoto);
                    return;
                }
            }
            initAllFinish(0, isInitVip, initJYVipFinished, isInitPhoto);
        } else {
            initAllFinish(0, isInitVip, initJYVipFinished, isInitPhoto);
        }
    }

    @Override
    public void onGetProductSuccess(List<Product> products) {
        if (products != null) {
            for (Product product : products) {
                // Only an exact "教研套餐" name sets VIP and BaseTools.isJYVip; every branch reports
                // step 1.
                if ("教研套餐".equals(product.getName())) {
                    AppEDU.member.setVip(true);
                    BaseTools.isJYVip = true;
                    initAllFinish(1, initJYVipFinished, isInitVip, isInitPhoto);
                    return;
                }
            }
            initAllFinish(1, initJYVipFinished, isInitVip, isInitPhoto);
        } else {
            initAllFinish(1, initJYVipFinished, isInitVip, isInitPhoto);
        }
    }

    // 判断是否已经全部初始化完毕
    public void initAllFinish(int initWhich, boolean isInitTrue, boolean isOther, boolean IsPhoto) {

        // If both other steps are done, it finishes at once. Otherwise it marks step initWhich (0
        // own products, 1 product list, anything else photo) and still finishes. Example: the
        // first reply, from onGetMyProductSuccess with the other flags false, sets isInitVip and
        // closes the activity.
        if (isOther && IsPhoto) {
            toActMain();
        } else {

            if (initWhich == 0) {
                isInitVip = true;
            } else if (initWhich == 1) {
                initJYVipFinished = true;
            } else {
                isInitPhoto = true;
            }
            toActMain();
        }

    }

    public void networkStateError(String errorInfo) {
        // Volley error text containing "TimeoutError" shows the slow-network message; any other
        // error shows the generic network-failure message.
        if (errorInfo.contains("TimeoutError")) {
            AppEDU.showToast(getResources().getString(R.string.user_register_fail_netlow), 0);
        } else {
            AppEDU.showToast(getResources().getString(R.string.user_register_fail_net), 0);
        }
    }

    // 初始化登陆后获取的数据
    public void initOtherLoginOk() {

        // The push alias is set from ForceApplication.member's id before the UI and purchase-state
        // broadcasts go out.
        setJpushAlias();
        AppEDU.loginInfo.setLoginOther(true);
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
        sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));

        // With no photo URL the photo step counts as done at once. Otherwise UpAndSavePhoto
        // downloads it, keyed by the phone, and calls back onUpAndSavePhotoSuccess.
        if (userPhoto == null || userPhoto.length() == 0) {
            isInitPhoto = true;
        } else {
            UpAndSavePhoto upAndSavePhoto = new UpAndSavePhoto(this);
            upAndSavePhoto.setOnUpAndSavePhotoListener(this);
            upAndSavePhoto.readPhotoByNetFromThr(userPhoto, userPhone);
        }

        // Both product requests start together, so their replies can come back in either order.
        getVipInfo();
        getJYVipinfo();

        // The third-party phone and password become the stored login credentials.
        BaseTools.writeShared(this, "user", userPhone);
        BaseTools.writeShared(this, "password", userPassword);
        AppEDU.showToast(getResources().getString(R.string.user_login_other_sucess), 0);

    }

    private void setJpushAlias() {

        // Sets the member id as the alias with null tags; the callback only logs the status code.
        JPushInterface.setAliasAndTags(getApplicationContext(), ForceApplication.member.getMemberId(), null, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {

                Log.i("JPush", "Jpush Tagstatus: " + code);

            }
        });

    }

    public void getPhoneByOtherLogin() {
        MemberDetaileRequest myDetaileRequest = new MemberDetaileRequest();
        myDetaileRequest.starRequest();
        // The detail reply arrives in MemberDetaileListenerSuccess.
        myDetaileRequest.setMemberDetaileListener(this);
    }

    @Override
    public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo) {

        // Only a success value of "1" continues. A non-empty trimmed phone finishes the login
        // setup. An empty one sets BaseTools.isBlindPhone and opens the binding screen with
        // request code 666, whose result onActivityResult handles. Any other success value closes
        // the dialog and shows a login failure.
        if (myDetaileInfo.getSuccess() != null && myDetaileInfo.getSuccess().equals("1")) {

            phoneValue = myDetaileInfo.getPhone().toString().trim();
            if (phoneValue != null && phoneValue.length() != 0) {

                initOtherLoginOk();

            } else {

                Intent showPhoneNumber = new Intent(this, UserCgPhoneActivity.class);
                BaseTools.isBlindPhone = true;
                this.startActivityForResult(showPhoneNumber, 666);

            }
        } else {
            getDialogInstance().cancelDialog();
            AppEDU.showToast(getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
        }

    }

    /**
     * 选择年级
     */
    private void selectGrade() {
        // The popup gets the grade click listener below and is shown over the personal_data_main
        // view; the number passed to showAtLocation is used as written.
        myGradePopuWindow = new SelectGradePop(this, myGradePopuWindowClick);
        myGradePopuWindow.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
        myGradePopuWindow.setOnDismissListener(new poponDismissListener());
        myGradePopuWindow.setCancelGo();
    }

    // poponWindow消失监听
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

        }

    }

    /**
     * Maps each grade view id to its Chinese grade text. An id not listed leaves gradeValue
     * unchanged, and the popup still writes the current value into the grade field and closes.
     */
    private View.OnClickListener myGradePopuWindowClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvYi:
                    gradeValue = "一年级";
                    break;

                case R.id.tvEr:
                    gradeValue = "二年级";
                    break;

                case R.id.tvSan:
                    gradeValue = "三年级";
                    break;

                case R.id.tvSi:
                    gradeValue = "四年级";
                    break;

                case R.id.tvWu:
                    gradeValue = "五年级";
                    break;

                case R.id.tvLiu:
                    gradeValue = "六年级";
                    break;

                case R.id.tvChuyi:
                    gradeValue = "初一";
                    break;

                case R.id.tvChuer:
                    gradeValue = "初二";
                    break;

                case R.id.tvChusan:
                    gradeValue = "初三";
                    break;

                case R.id.grade_gaoyi_tv:
                    gradeValue = "高一";
                    break;

                case R.id.grade_gaoer_tv:
                    gradeValue = "高二";
                    break;

                case R.id.grade_gaosan_tv:
                    gradeValue = "高三";
                    break;

            }
            user_register_mima_grade.setText(gradeValue);
            myGradePopuWindow.dismiss();
        }
    };
}
