/*
 * Drives a teacher sign-up screen: it collects contact, password and profile fields, checks them
 * locally, and sends them to the server as a TeacherRequest. Asking for an SMS code first checks
 * whether the phone is already a member. Only a "0" reply sends the code and starts a 60-second
 * countdown on the code button. The register button runs the profile checks, then the account
 * checks, then fills the shared teacher object and submits it. A successful registration logs in
 * with the same phone and password. A successful login saves the credentials, broadcasts UI
 * updates and fires two product queries, whose callbacks share three flags so the screen closes,
 * or moves to the user center, once both have replied.
 */
package com.tv.education.mobile.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.entity.TeacherRequest;
import com.drarilin.lib.request.IsMemberExistRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.drarilin.lib.request.TeacherRegisterRequest;
import com.drarilin.lib.request.VerificationCodeRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.GetCodeCountTimer;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.view.LoadingDialog;

import java.io.File;
import java.util.List;

/**
 * 教师注册acticity
 */
public class TeacherRegisterActivity extends ActSwipeBack implements View.OnClickListener, IsMemberExistRequest.OnIsMemberExistListener, VerificationCodeRequest.OnVerificationCodeListener, TeacherRegisterRequest.OnRegisterByPhoneListener, LoginRequest.OnLoginListener, MyProductRequest.OnGetMyProductListener, ProductRequest.OnGetProductListener {
    private LinearLayout personal_data_logout;
    private TextView tv_code, tv_women, tv_man;
    private EditText edt_phone, edt_code, edt_pwd, edt_pwd_sure, edt_name, edt_age, edt_idcard, edt_teacher_no, edt_school, edt_email;
    private ImageView iv_back;
    /**
     * Request entity built up over the screen's life: the subject spinner writes the subject as
     * soon as an item is selected, and toRegister writes every other field just before submitting.
     */
    private TeacherRequest teacher;
    /**
     * Starts true to match the women label being preselected in init; toRegister maps true to sex
     * "1" and false to "0".
     */
    private boolean isWomen = true;
    private Spinner sp_subject;

    /**
     * Set when the own-products reply arrives while the other completion conditions are not yet
     * met; the product-list callback reads it to decide whether it is the last to finish.
     */
    private boolean isInitVip= false;
    /**
     * Counterpart flag, set by the product-list reply when it arrives first and read by the
     * own-products callback.
     */
    private boolean initJYVipFinished = false;
    /**
     * Set true in onLoginSuccess before either product query is sent, so both completion checks
     * can see it.
     */
    private boolean isInitPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_register);
        init();
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edt_phone = (EditText) findViewById(R.id.teacher_register_phone);
        edt_code = (EditText) findViewById(R.id.teacher_register_code);
        edt_pwd = (EditText) findViewById(R.id.teacher_register_password);
        edt_pwd_sure = (EditText) findViewById(R.id.teacher_register_password_sure);
        edt_name = (EditText) findViewById(R.id.teacher_register_name);
        edt_teacher_no = (EditText) findViewById(R.id.teacher_register_teacherNo);
        edt_school = (EditText) findViewById(R.id.teacher_register_school);
        edt_idcard = (EditText) findViewById(R.id.teacher_register_idcard);
        edt_age = (EditText) findViewById(R.id.teacher_register_age);
        edt_email = (EditText) findViewById(R.id.teacher_register_email);
        tv_code = (TextView) findViewById(R.id.teacher_code_submit);
        tv_women = (TextView) findViewById(R.id.teacher_sex_women);
        // Preselected so the visible state agrees with the default of isWomen.
        tv_women.setSelected(true);
        tv_man = (TextView) findViewById(R.id.teacher_sex_man);
        sp_subject = (Spinner) findViewById(R.id.teacher_register_subject);
        personal_data_logout = (LinearLayout) findViewById(R.id.personal_data_logout);

        iv_back.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_women.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        personal_data_logout.setOnClickListener(this);

        teacher = new TeacherRequest();

        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes R.array.subject, so the spinner's entries must be in the
                // same order as that array; picking the third entry stores the array's third
                // string.
                teacher.setSubject(getResources().getStringArray(R.array.subject)[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 11101 and 32973 both only dismiss the loading dialog: the first when the
        // result is a cancel, the second on any result other than OK.
        if (requestCode == 11101 && resultCode == RESULT_CANCELED) {
            //获取到界面中的进度框实例对象
            getDialogInstance().cancelDialog();
        } else if (requestCode == 32973 && resultCode != RESULT_OK) {
            getDialogInstance().cancelDialog();
        }

        // For request 666 returning result code 16, a boolean extra keyed "16" reports whether
        // phone binding worked; a missing extra counts as failure.
        if (requestCode == 666 && resultCode == 16) {
            boolean isBlindPhoneOk = data.getBooleanExtra("16", false);
            Lg.i(toString(), "resultCode == 16   " + isBlindPhoneOk);
            if (isBlindPhoneOk) {
                // Clearing the flag makes a later onLoginSuccess take the normal save-and-query
                // path instead of the cleanup branch.
                BaseTools.isBlindPhone = false;
            } else {
                AppEDU.showToast(getResources().getString(R.string.blind_phone_fail_otherlogin), Toast.LENGTH_SHORT);
                //获取到界面中的进度框实例对象
                getDialogInstance().cancelDialog();
                // On binding failure the screen falls back to logging in with a fixed guest
                // account, and this activity receives the login callbacks.
                LoginRequest login = new LoginRequest("guest", "123456");
                login.setOnLoginListener(this);
                login.startRequest();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; any id without a case is ignored.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.teacher_sex_women:
                isWomen = true;
                tv_women.setSelected(true);
                tv_man.setSelected(false);
                break;
            case R.id.teacher_sex_man:
                isWomen = false;
                tv_women.setSelected(false);
                tv_man.setSelected(true);
                break;
            case R.id.teacher_code_submit:
                getMessageCode();
                break;
            // The layout with the logout id acts as the submit button here: it starts the
            // registration flow.
            case R.id.personal_data_logout:
                toRegister();
                break;
        }
    }

    /**
     * First step toward a code: a phone that passes BaseTools.isPhoneNumber goes to a membership
     * check, whose reply arrives in OnIsMemberExistSuccess; a phone that fails is cleared and the
     * error text is shown as a red hint.
     */
    public void getMessageCode() {
        String phone = edt_phone.getText().toString();
        if (BaseTools.isPhoneNumber(phone)) {
            IsMemberExistRequest myExistRequest = new IsMemberExistRequest(phone);
            myExistRequest.setOnIsMemberExistListenerListener(this);
            myExistRequest.starRequest();
        } else {
            edt_phone.setText("");
            edt_phone.setHint(getResources().getString(R.string.user_phone_error));
            edt_phone.setHintTextColor(Color.RED);
        }
    }

    /**
     * 验证没有被注册后调用,获取验证码
     */
    private void MSM_reques(EditText phone) {
        VerificationCodeRequest verCodeRequest = new VerificationCodeRequest(
                phone.getText().toString());
        verCodeRequest.setOnVerificationCodeListener(this);
        verCodeRequest.startRequest("");
        // The countdown on tv_code runs 60000 ms in 1000 ms ticks and starts right after the
        // request is sent, not when the server replies.
        GetCodeCountTimer myCodeCountTimer = new GetCodeCountTimer(60000, 1000, tv_code);//60秒倒计时
        myCodeCountTimer.start();
    }


    //手机号码合法性验证
    @Override
    public void OnIsMemberExistSuccess(String Result) {
        // Reply "0" means the phone is not yet registered, so the code is requested; "404" is
        // treated as a network failure, and any other reply, null included, is reported as already
        // registered.
        if (Result != null && Result.equals("0")) {
            MSM_reques(edt_phone);
        } else if ("404".equals(Result)) {
            AppEDU.showToast(getResources().getString(R.string.net_state_fail),
                    Toast.LENGTH_SHORT);
        } else {
            AppEDU.showToast(
                    getResources().getString(
                            R.string.user_resgister_phone_has_been_register),
                    Toast.LENGTH_SHORT);
        }
    }


    // 发送验证码成功的回调
    @Override
    public void onGetVerificationCodeSuccess(String success) {
        // Only null or "0" count as failure and get a centered long toast; any other reply is
        // taken as sent and shows nothing.
        if (success == null || success.equals("0")) {
            Toast toast = Toast.makeText(this,
                    getResources().getString(R.string.user_register_message_failure),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    // 在点击注册按钮后对用户资料的判断
    public boolean isResgeter() {
        // Checks run in order and stop at the first failure with one toast: phone of exactly 11
        // characters, non-empty code, matching passwords, then each password against
        // BaseTools.isTelephonePwd. A 10-digit phone fails on the first check even if nothing else
        // is filled.
        boolean ok = false;
        // toRegister reads these register_* fields again, so this method must run before its
        // password comparison.
        register_phoneValue = edt_phone.getText().toString();// 获取到输入框的文本
        register_codeValue = edt_code.getText().toString();
        register_mimaValue = edt_pwd.getText().toString();
        register_mima_sureValue = edt_pwd_sure.getText().toString();

        if (register_phoneValue.length() != 11) { // 判断手机号长度是否合法
            AppEDU.showToast(getResources().getString(R.string.user_phone_error), Toast.LENGTH_SHORT);
        } else if (register_codeValue.length() == 0) {
            AppEDU.showToast(
                    getResources().getString(R.string.user_register_code_error),
                    Toast.LENGTH_SHORT);

        } else if (!register_mimaValue.equals(register_mima_sureValue)) {
            AppEDU.showToast(
                    getResources().getString(R.string.user_ensurepwd_disaffinity),
                    Toast.LENGTH_SHORT);
        } else if (!BaseTools.isTelephonePwd(register_mimaValue)) {
            AppEDU.showToast(
                    getResources().getString(R.string.user_pwdformat_error),
                    Toast.LENGTH_SHORT);
        } else if (!BaseTools.isTelephonePwd(register_mima_sureValue)) {
            AppEDU.showToast(
                    getResources().getString(R.string.user_ensurepwd_error),
                    Toast.LENGTH_SHORT);
        } else {
            ok = true;
        }
        return ok;
    }

    private boolean isIntegrity() {
        // Profile checks, each stopping at the first problem with a long toast: a name of at least
        // two characters, a whole-number age from 20 to 120, an ID card of at least 18 characters,
        // a teacher number of at least 17, a non-empty school and an email containing "@".
        boolean ok = false;
        String name = edt_name.getText().toString();
        String age = edt_age.getText().toString();
        String idcard = edt_idcard.getText().toString();
        String teacherNo = edt_teacher_no.getText().toString();
        String school = edt_school.getText().toString();
        String email = edt_email.getText().toString();
        if (name.length() == 0) {
            Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
        } else if (name.length() < 2) {
            Toast.makeText(this, "姓名必须填写完整！", Toast.LENGTH_LONG).show();
        } else if (age.length() == 0) {
            Toast.makeText(this, "年龄不能为空", Toast.LENGTH_LONG).show();
        } else {
            int ages;
            try {
                // Non-numeric text such as "3o" returns false here; "19" parses but then fails the
                // range check below, while "20" and "120" both pass.
                ages = Integer.parseInt(age);
            } catch (Exception e) {
                Toast.makeText(this, "年龄以真实年龄为准！", Toast.LENGTH_LONG).show();
                return ok;
            }
            if (ages > 120 || ages < 20) {
                Toast.makeText(this, "年龄不宜过大或过小！", Toast.LENGTH_LONG).show();
            } else if (idcard == null || idcard.length() >= 18) {
                if (teacherNo == null || teacherNo.length() >= 17) {
                    if (school.length() == 0) {
                        Toast.makeText(this, "学校没有填写！", Toast.LENGTH_LONG).show();
                    } else if (email == null) {
                        Toast.makeText(this, "邮箱必须填写完整！", Toast.LENGTH_LONG).show();
                    } else if (!email.contains("@")) {
                        Toast.makeText(this, "邮箱格式不正确！", Toast.LENGTH_LONG).show();
                    } else {
                        ok = true;
                    }
                } else {
                    Toast.makeText(this, "教师资格证少于17位", Toast.LENGTH_LONG).show();
                }
            } else {
                if (teacherNo == null || teacherNo.length() >= 17) {
                    Toast.makeText(this, "身份证少于18位", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "身份证少于18位,教师资格证少于17位", Toast.LENGTH_LONG).show();
                }
            }
        }
        return ok;
    }

    // 开始注册用户
    String register_phoneValue;
    String register_codeValue;
    String register_mimaValue;
    String register_mima_sureValue;

    /**
     * Profile checks run before account checks, so a user with both kinds of error sees the
     * profile one first. Only when both pass is every text field copied into teacher and the
     * request sent.
     */
    public void toRegister() {
        if (isIntegrity()) {
            if (isResgeter()) {
                teacher.setPhone(edt_phone.getText().toString());
                teacher.setPwd(edt_pwd.getText().toString());
                teacher.setCode(edt_code.getText().toString());
                teacher.setName(edt_name.getText().toString());
                if (isWomen) {
                    teacher.setSex("1");
                } else {
                    teacher.setSex("0");
                }
                teacher.setTeacher_no(edt_teacher_no.getText().toString());
                teacher.setSchool(edt_school.getText().toString());
                teacher.setIdcard(edt_idcard.getText().toString());
                teacher.setAge(edt_age.getText().toString());
                teacher.setEmail(edt_email.getText().toString());
                // An empty password sends nothing and shows nothing; a mismatch at this point
                // clears the first password field and toasts.
                if (register_mimaValue != null && register_mimaValue.length() != 0) {
                    if (register_mimaValue.equals(register_mima_sureValue)) {
                        //成功点击注册后，开始创建注册的请求
                        TeacherRegisterRequest teacherRegisterRequest = new TeacherRegisterRequest(teacher) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Lg.i(toString(), "....................error：" + error.toString());
                                networkStateError(error.toString());
                            }
                        };

                        teacherRegisterRequest.setOnRegisterListener(this);
                        teacherRegisterRequest.startRequest();
                    } else {
                        AppEDU.showToast(getResources().getString(R.string.pwd_not_match),
                                Toast.LENGTH_SHORT);
                        edt_pwd.setText("");
                    }
                }
            }
        }
    }

    @Override
    public void OnRegisterByPhoneSuccess() {
        AppEDU.showToast(getResources().getString(R.string.user_register_sucess),
                Toast.LENGTH_SHORT);
        // The phone and password are read from the fields when this reply arrives; the login error
        // override first runs the base handling, then tells the user that registration itself
        // succeeded.
        LoginRequest login = new LoginRequest(edt_phone.getText().toString(), edt_pwd.getText().toString()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error.toString().contains("TimeoutError")) {
                    AppEDU.showToast("注册已成功但登录失败，请检查你的网络状态", Toast.LENGTH_SHORT);
                } else {
                    AppEDU.showToast("注册已成功但登录失败，请检查你的网络连接", Toast.LENGTH_SHORT);
                }
            }
        };
        login.setOnLoginListener(this);
        login.startRequest();
    }

    @Override
    public void OnRegisterByPhoneFailed(String result) {
        // The result must be a numeric string, since parseInt throws otherwise. Codes 3 and 10
        // clear the field at fault and show the error as a colored hint; codes other than 0, 3, 10
        // and 404 give no feedback.
        int results = Integer.parseInt(result);
        switch (results) {
            case 0: // 注册失败！根据错误代码显示错误信息
                AppEDU.showToast("注册失败", Toast.LENGTH_SHORT);
                break;
            case 3:
                edt_phone.setText("");
                edt_phone.setHint(getResources().getString(
                        R.string.user_resgister_phone_has_been_register));
                edt_phone.setHintTextColor(Color.parseColor("#FF4070"));
                break;
            case 10:
                edt_code.setText("");
                edt_code.setHint(getResources().getString(
                        R.string.user_register_code_error));
                edt_code.setHintTextColor(Color.parseColor("#FF4070"));
                break;
            case 404:
                AppEDU.showToast(
                        getResources().getString(R.string.net_state_fail),
                        Toast.LENGTH_SHORT);
                break;

        }
    }

    @Override
    public void onLoginSuccess() {
        // In the binding case the login is followed by cleanup: stored preferences are cleared,
        // the cached vip_photo.jpg in the app files directory is removed, the third-party session
        // from UserThirdLogin is logged out and the flag is reset. No product queries are made, so
        // the screen stays open.
        if (BaseTools.isBlindPhone) { //需要绑定手机并且绑定成功
            BaseTools.clearShared(this);
            File realFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), "vip_photo.jpg");
            if (realFile.exists()) {
                realFile.delete();
            }
            if (UserThirdLogin.getmTencent() != null) {
                UserThirdLogin.getmTencent().logout(getApplication());//登出qq账号
            }
            BaseTools.isBlindPhone = false;  //绑定手机登录成功之后将标志位重置为false
        } else {
            // The saved password comes from the confirmation field, which isResgeter already
            // required to equal the password field.
            BaseTools.writeShared(this, "user", edt_phone.getText().toString());
            BaseTools.writeShared(this, "password", edt_pwd_sure.getText().toString());
            setResult(RESULT_OK);
            // Sticky broadcasts stay deliverable to receivers registered later, so screens created
            // after this one still see the refresh.
            sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
            sendStickyBroadcast(new Intent(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
            // Must be set before the queries start, because whichever product callback answers
            // second needs it to close the screen.
            isInitPhoto = true;
            //登录成功后获取会员相关信息
            getVipInfo();
            getJYVipinfo();
        }
    }

    /**
     * The reply is handled in onGetProductSuccess.
     */
    public void getJYVipinfo() {
        ProductRequest productRequest = new ProductRequest();
        productRequest.setOnGetProductListener(this);
        productRequest.startRequest();
    }

    /**
     * The reply is handled in onGetMyProductSuccess; the flags in initAllFinish give the same
     * outcome whichever of the two replies comes first.
     */
    public void getVipInfo() {
        MyProductRequest myProductRequest = new MyProductRequest();
        myProductRequest.setOnGetMyProductListener(this);
        myProductRequest.startRequest();
    }


    //注册请求出错时根据错误类型给出提示
    public void networkStateError(String errorInfo) {
        // Matching the text "TimeoutError" picks the slow-network message; every other error gets
        // the general network message.
        if (errorInfo.contains("TimeoutError")) { //网速慢，连接服务器超时
            AppEDU.showToast(getResources().getString(R.string.user_register_fail_netlow), Toast.LENGTH_SHORT);
        } else {
            AppEDU.showToast(getResources().getString(R.string.user_register_fail_net), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onLoginFailed(int result) {
        // Only dismisses the loading dialog; no retry is made.
        getDialogInstance().cancelDialog();
    }

    /*** 初始化等待对话框 */
    @Override
    public LoadingDialog getDialogInstance() {
        // Created on first use and reused afterwards, so every cancelDialog call in this screen
        // acts on the same dialog.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        return dialog;
    }




    //获取自己的产品（vip）
    @Override
    public void onGetMyProductSuccess(List<Product> resultList) {
        // A product named "vip" in any letter case marks the member as VIP. Whether one is found
        // or not, and also for a null list, the reply is counted as finished through initAllFinish
        // with index 0.
        if (resultList != null) {
            for (Product product : resultList) {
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

    //获取教研会员
    @Override
    public void onGetProductSuccess(List<Product> resultList) {
        // Only an exact name match on 教研套餐 sets both the VIP flag and BaseTools.isJYVip; every
        // path reports completion with index 1.
        if (resultList != null) {
            for (Product p : resultList) {
                if ("教研套餐".equals(p.getName())) {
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

    /**
     * Each caller passes the other query's flag as oneInit and isInitPhoto as twoInit. If the
     * own-products reply comes first, initJYVipFinished is false, so isInitVip is set; the product
     * reply then sees isInitVip and isInitPhoto both true and leaves the screen. An index other
     * than 0 or 1 only sets isInitPhoto.
     */
    public void initAllFinish(int index, boolean finished, boolean oneInit, boolean twoInit) {
        if (oneInit && twoInit) {
            // Otherwise the screen finishes with the RESULT_OK set in onLoginSuccess.
            if (AppEDU.loginInfo.isLoginOther()) {//需要跳转到用户中心
                toUserCenter();
            } else {
                finish();
            }
        } else {
            if (index == 0) {
                isInitVip = true;
            } else if (index == 1) {
                initJYVipFinished = true;
            } else {
                isInitPhoto = true;
            }
        }
    }


    //第三方登录时跳转到用户中心
    private void toUserCenter() {
        // Finishing after starting the user center keeps this screen out of the back stack.
        Intent intent = new Intent(this, UserCenterActivity.class);
        startAct(intent);
        finish();
    }

}
