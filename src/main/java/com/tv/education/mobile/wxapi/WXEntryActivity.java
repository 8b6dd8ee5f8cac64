/*
 * Receives WeChat SDK callbacks: onCreate passes the launching intent to the SDK, which dispatches
 * it to onReq or onResp. A successful response carrying an auth code starts a chain of requests,
 * first WXTokenRequest and then LoginOtherRequest, and each reports back through the listener
 * interfaces this activity implements. A successful response without a code is treated as a
 * finished share and triggers a score request. The fields userPhone, userPassword, nickName and
 * headimgurl carry the token result into later steps, and three flags record which of the VIP,
 * product and photo steps have reported. No content view is set, and most paths end in finish().
 */
package com.tv.education.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.LoginInfo;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.entity.MemberInfo;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddScoreRequest;
import com.drarilin.lib.request.LoginOtherRequest;
import com.drarilin.lib.request.LoginRequest;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.MyProductRequest;
import com.drarilin.lib.request.ProductRequest;
import com.drarilin.lib.request.WXTokenRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.UpAndSavePhoto;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.tools.WuUtil;
import com.tv.education.mobile.usernew.activity.UserThridReigsterActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 微信回调页面，类名须为 包名.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity implements
        IWXAPIEventHandler,
        WXTokenRequest.OnWXTokenListener,
        LoginOtherRequest.OnLoginOtherListener,
        UpAndSavePhoto.OnUpAndSavePhotoListener,
        MyProductRequest.OnGetMyProductListener,
        ProductRequest.OnGetProductListener,
        AddScoreRequest.OnAddScoreoriteListener,
        MemberDetaileRequest.onMemberDetaileListener,
        LoginRequest.OnLoginListener
{


    private static final String TAG = "WXEntryActivity";
    /**
     * Filled in onWXTokenSuccess and read later by onLoginOtherSuccess and initOtherLoginOk; the
     * register screen receives userPhone as its "token" extra and headimgurl as "icon".
     */
    String userPhone = "", userPassword = "", headimgurl = "";
    private LocalBroadcastManager localBroadcastManager;
    private String loginWay;
    private String nickName;

    private final String WeiXinAppID = "YOUR_WECHAT_APP_ID";
    /**
     * Completion flags for the VIP (index 0), product (index 1) and photo (index 2) steps; only
     * initAllFinish sets them.
     */
    private boolean isInitVip = false;
    private boolean isInitPhoto = false;
    private boolean initJYVipFinished = false;
    private String phoneValue = "";



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Lg.i("UserLoginActivity", "onCreate->>>");
        // handleIntent parses the SDK intent and calls back onReq or onResp on this activity.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeiXinAppID, false);
        api.handleIntent(getIntent(), this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Lg.i(TAG, "分享：" + resp.errCode);
        Bundle bundle = new Bundle();
        switch (resp.errCode)
        {
            // OK replies are unpacked as SendAuth.Resp through a Bundle; a reply with no code is
            // handled as a share result.
            case BaseResp.ErrCode.ERR_OK:
                // 微信登录
                resp.toBundle(bundle);
                SendAuth.Resp sp = new SendAuth.Resp(bundle);
                String code = sp.code;
                Lg.i(TAG, "微信的code:  " + code);
                // A non-empty code means a login reply, so the code is exchanged for a token and
                // the activity stays open until a later callback finishes it.
                if (code != null && !"".equals(code))
                {
                    WXTokenRequest wxTokenRequest = new WXTokenRequest(code);
                    wxTokenRequest.setOnWXTokenListener(this);
                    wxTokenRequest.startRequest();
                } else
                {
                    // 没有code时视为分享成功
                    BaseTools.isShareSuccessToWX = false;
                    // finish runs right after the score request is started, without waiting for
                    // addScoreListenerSuccess.
                    addZan();
                    finish();
                }
                break;
            // User cancel and any other error code only close the activity; no request is made.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                BaseTools.isShareSuccessToWX = false;
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The map keys read here are loginWay, userPhone, userPassword, nickName and headimgurl, and a
     * missing key yields null. The values are stored in fields before the login request because
     * the later callbacks read them.
     */
    @Override
    public void onWXTokenSuccess(HashMap<String, String> loginInfo)
    {
        // loginInfo封装了登录渠道、用户电话号码、密码、昵称、头像等信息
        loginWay = loginInfo.get("loginWay");
        WuUtil.saveOtherLoginWay(getApplicationContext(), loginWay);
        userPhone = loginInfo.get("userPhone");
        userPassword = loginInfo.get("userPassword");
        nickName = loginInfo.get("nickName");
        headimgurl = loginInfo.get("headimgurl");
        // headimgurl is passed as the otherLoginInfo argument.
        loginByOther(loginWay, userPhone, userPassword, nickName, headimgurl);

    }

    @Override
    public void onWXTokenFailed()
    {
        AppEDU.showToast(getResources().
                        getString(R.string.third_login_auth_failed),
                Toast.LENGTH_SHORT);
        finish();
    }


    @Override
    public void onLoginOtherSuccess(int type, String loginWay,
                                    String otherLoginInfo)
    {
        // Server result type: 1 records login history and finishes, 2 shows a bind-phone failure
        // message and finishes, and 3 opens UserThridReigsterActivity. Any other value neither
        // shows a message nor finishes, so the activity stays open.
        switch (type)
        {
            case 1:// 绑定手机号登陆成功或者原来已经绑定
                BaseTools.show(WXEntryActivity.this, "第三方登录成功");
                WuUtil.addHistory(getApplicationContext(), loginWay, otherLoginInfo);
                finish();
                break;
            case 2:
                BaseTools.show(WXEntryActivity.this,
                        "第三方登录失败,请到后台绑定手机号");
                finish();
                break;
            case 3: // 未绑定
                BaseTools.show(WXEntryActivity.this, "第三方登录成功");
                // The register screen gets the values saved in onWXTokenSuccess plus the
                // otherLoginInfo returned by the server.
                Intent intent = new Intent(WXEntryActivity.this, UserThridReigsterActivity.class);
                intent.putExtra("loginWay", loginWay);
                intent.putExtra("icon", headimgurl);
                intent.putExtra("name", nickName);
                intent.putExtra("token", userPhone);
                intent.putExtra("otherLoginInfo", otherLoginInfo);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 登陆成功后，需要做得跟登陆成功一样
     */
    private void initOtherLoginOk()
    {
        // Reads ForceApplication.loginInfo, which must already be set or this throws.
        Log.e("initOtherLoginOk",
                "--1->" + nickName + "---2-"
                        + ForceApplication.loginInfo.getPhone());
        AppEDU.loginInfo.setLoginOther(true);
        // Sticky broadcasts stay in the system, so receivers registered later still get the UI and
        // purchase-state updates.
        sendStickyBroadcast(new Intent(
                AppConsts.LOCAL_MSG_FILTER.UPDATAUI.toString()));
        sendStickyBroadcast(new Intent(
                AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE.toString()));
        // Saves the logged-in phone and the password from the token step as the stored user name
        // and password.
        BaseTools.writeShared(WXEntryActivity.this, "user",
                ForceApplication.loginInfo.getPhone());// 用户名
        BaseTools.writeShared(WXEntryActivity.this, "password",
                userPassword);// 密码
        finish();
    }

    private void setJpushAlias()
    {

        // Uses the member id as the JPush alias with no tags, so ForceApplication.member must
        // already be set (the SetMemberDetal callback sets it). The callback only logs the
        // response code.
        JPushInterface.setAliasAndTags(this.getApplicationContext(),
                ForceApplication.member.getMemberId(), null, new TagAliasCallback()
                {

                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags)
                    {
                        Log.i("JPush", "Jpush Tagstatus: " + responseCode);
                    }
                });
    }

    @Override
    public void onLoginOtherFailed(int result)
    {
        AppEDU.showToast(getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * @param loginWay       渠道：微信、新浪、QQ
     * @param userPhone      用户电话号
     * @param userPassword   用户密码
     * @param nickName       用户昵称
     * @param otherLoginInfo 第三方登录信息
     */
    public void loginByOther(String loginWay, String userPhone, String userPassword,
                             String nickName, String otherLoginInfo)
    {
        // Success and failure come back through onLoginOtherSuccess and onLoginOtherFailed, while
        // member details arrive separately through SetMemberDetal.
        LoginOtherRequest request = new LoginOtherRequest(loginWay, userPhone, userPassword,
                nickName, otherLoginInfo);
        request.setOnLoginOtherListener(this);
        request.setSetMemberDetal(new LoginOtherRequest.SetMemberDetal()
        {

            @Override
            public void setMemberDetal(MemberDetaileInfo memberDetal, MemberInfo myDetaileInfo)
            {
                // Stores the details in both application holders, then tells local receivers of
                // "REFRESH_MINE" to reload; the local broadcast stays inside this app.
                AppEDU.getApplication().setMemberDetailInfo(memberDetal);
                ForceApplication.member = myDetaileInfo;
                Intent intent = new Intent("REFRESH_MINE");
                localBroadcastManager.sendBroadcast(intent);
            }
        });
        request.startRequest();
    }

    @Override
    public void onUpAndSavePhotoSuccess()
    {
        // Index 2 marks the photo step.
        initAllFinish(2, isInitPhoto, isInitVip, initJYVipFinished);
    }

    /**
     * 获取vip信息
     */
    public void getVipInfo()
    {
        MyProductRequest myProductRequest = new MyProductRequest();
        myProductRequest.setOnGetMyProductListener(this);
        myProductRequest.startRequest();
    }

    /**
     * 教研套餐请求
     */
    public void getJYVipinfo()
    {
        ProductRequest productRequest = new ProductRequest();
        productRequest.setOnGetProductListener(this);
        productRequest.startRequest();

    }

    @Override
    public void onGetMyProductSuccess(List<Product> products)
    {
        Lg.i("www", this.getClass().toString() + "onGetMyProductSuccess");
        if (products != null)
        {
            for (Product product : products)
            {
                String name = product.getName();
                if ("VIP".equalsIgnoreCase(name))
                {
                    AppEDU.member.setVip(true);
                    initAllFinish(0, isInitVip, isInitPhoto, initJYVipFinished);
                    return;
                }
            }
        }
        Lg.i("www", this.getClass().toString() + "onGetMyProductSuccess->>not vip");
        initAllFinish(0, isInitVip, isInitPhoto, initJYVipFinished);
    }

    @Override
    public void onGetProductSuccess(List<Product> products)
    {
        Lg.i("www", this.getClass().toString() + ".......onGetProductSuccess");
        if (products != null)
        {
            for (Product product : products)
            {
                String name = product.getName();
                if ("教研套餐".equals(name))
                {
                    Lg.i("www", "onGetProductSuccess->>vip");
                    AppEDU.member.setVip(true);
                    BaseTools.isJYVip = true;
                    initAllFinish(1, initJYVipFinished, isInitVip, isInitPhoto);
                    return;
                }
            }
        }
        Lg.i("www", this.getClass().toString() + ".......onGetProductSuccess->>not vip");
        initAllFinish(1, initJYVipFinished, isInitVip, isInitPhoto);
    }

    /**
     * 记录各项初始化（vip、教研套餐、头像）的完成状态，其余两项都已完成时结束页面
     */
    public void initAllFinish(int index, boolean finished, boolean oneInit, boolean twoInit)
    {

        // Set on every call, whether or not the activity finishes. Only oneInit and twoInit decide
        // the outcome: when both are true the activity finishes, and otherwise only the flag for
        // index is recorded. Example with all flags false: the product reply sets
        // initJYVipFinished; the VIP reply then passes oneInit=false and only sets isInitVip; the
        // photo reply passes isInitVip=true and initJYVipFinished=true, so the activity finishes.
        ForceApplication.otherLogin = "weChat";
        if (oneInit && twoInit)
        {
            LoginInfo loginInfo = ForceApplication.loginInfo;
            // A non-empty login code, or an mtype of "教师", sends the "stop" broadcast before
            // finishing. When the code is null or empty, getMtype() is dereferenced, so it must
            // not be null.
            if (loginInfo.getCode() != null && !loginInfo.getCode().equals(""))
            {
                _sendLocalMsg();
                finish();
            } else if (!loginInfo.getMtype().equals("") && loginInfo.getMtype().equals("教师"))
            {
                _sendLocalMsg();
                finish();
            } else
            {
                // Neither condition holds, so the activity finishes without the broadcast.
                finish();
            }
        } else
        {
            if (index == 0)
            {
                isInitVip = true;
            } else if (index == 1)
            {
                initJYVipFinished = true;
            } else
            {
                isInitPhoto = true;
            }
        }
    }

    private void _sendLocalMsg()
    {
        // A sticky "stop" broadcast reaches receivers even if they register after this activity is
        // gone.
        Intent intent = new Intent("stop");
        sendStickyBroadcast(intent);
    }

    private void addZan()
    {

        // The score request uses the share channel id held by UserThirdLogin.
        AddScoreRequest addScoreRequest = new AddScoreRequest(UserThirdLogin.getShareChannelId(), "", "3");
        addScoreRequest.setOnAddScoreListener(this);
        addScoreRequest.starRequest();
    }

    @Override
    public void addScoreListenerSuccess(String type, Root root)
    {
        // Sticky, so a screen that registers later still learns the share succeeded.
        sendStickyBroadcast(new Intent(
                AppConsts.LOCAL_MSG_FILTER.UPDATASHARESUCCESS.toString()));
    }

    public void getPhoneByOtherLogin()
    {
        // The reply goes to MemberDetaileListenerSuccess, which shows the name and phone in a long
        // toast and then finishes.
        MemberDetaileRequest myDetaileRequest = new MemberDetaileRequest();
        myDetaileRequest.starRequest();
        myDetaileRequest.setMemberDetaileListener(this);

    }

    @Override
    public void MemberDetaileListenerSuccess(MemberDetaileInfo myDetaileInfo)
    {
        Toast.makeText(this, "微信第三方登录,登录成功获取到用户信息~" + myDetaileInfo.getTruename() + "---->" + myDetaileInfo.getPhone(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 666 with result code 16 is handled, and the boolean extra "16" is just
        // logged. data must be non-null in that case.
        if (requestCode == 666 && resultCode == 16)
        {
            boolean isBlindPhoneOk = data.getBooleanExtra("16", false);
            Lg.i("WXEntryActivity", "resultCode == 16   " + isBlindPhoneOk);
        }
    }

    @Override
    public void onLoginSuccess()
    {
        // Acts only when BaseTools.isBlindPhone is set; otherwise the activity stays open. It
        // clears stored login data, removes vip_photo.jpg from the app files directory, logs out
        // of the Tencent session if one exists, resets the flag, and then finishes.
        if (BaseTools.isBlindPhone)
        {
            // 手机绑定后清除本地登录信息
            BaseTools.clearShared(WXEntryActivity.this);
            // 删除本地头像文件
            File realFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(), "vip_photo.jpg");
            if (realFile.exists())
                realFile.delete();
            if (UserThirdLogin.getmTencent() != null)
                UserThirdLogin.getmTencent().logout(getApplication());
            BaseTools.isBlindPhone = false;
            finish();
        }
    }

    @Override
    public void onLoginFailed(int result)
    {
        // Any login failure shows the generic failure toast and closes the activity.
        AppEDU.showToast(getResources().getString(R.string.user_login_fail), Toast.LENGTH_SHORT);
        finish();
    }
}
