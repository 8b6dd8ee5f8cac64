/*
 * Shows the screen after a payment completes, offering to go back, to open the course list, or to
 * share a fixed promotional text. Clicks on the screen's views go through onClick; the share
 * button creates a popup on first use whose own click listener picks the target platform, checks
 * where needed that the client app is installed, and hands the text to UserThirdLogin. Closing the
 * popup restores the window's full opacity.
 */
package com.tv.education.mobile.zhifubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.usernew.activity.MyCourseActivityNew;
import com.tv.education.mobile.view.SelectSharePopMain;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayFinishActivity extends ActSwipeBack implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvCheckBuy;
    private ImageView ivShare;
    private ImageView iv_back;
    private TextView tvBackPay;
    private SelectSharePopMain mySharePopuWindow;
    /**
     * True only after the WeChat session share was picked; every other share target resets it to
     * false.
     */
    private boolean isClickWXShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);
        init();
    }

    /**
     * Wires the back, return, course and share views to this activity's onClick.
     */
    private void init() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvBackPay = (TextView) findViewById(R.id.tvBackPay);
        tvBackPay.setOnClickListener(this);
        tvCheckBuy = (TextView) findViewById(R.id.tvCheckBuy);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        tvCheckBuy.setOnClickListener(this);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        formatter.format(curDate);
        getIntent().getStringExtra("id");
    }
    
   /**
    * Parses a date in the same year-month-day pattern used in init and returns its epoch
    * milliseconds as a decimal string; when parsing throws, for example on null or text in another
    * pattern, it returns null.
    */
   public  String getTime(String user_time) {  
        String re_time = null;  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");  
            Date d;  
            try {  
                d = sdf.parse(user_time);  
                long l = d.getTime();  
                String str = String.valueOf(l);  
                re_time=  str ;  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
       
        return re_time;  
   } 


    /**
     * Back and return both just finish; the course button opens MyCourseActivityNew and then
     * finishes, so this screen is not left on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivShare:
                selectShare();
                break;
            case R.id.tvBackPay:
                finish();
                break;
            case R.id.tvCheckBuy:
                startActivity(new Intent(this, MyCourseActivityNew.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the alpha into the window's layout params, and setAttributes applies the change.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    
    
    private void selectShare() {
        // Built on first use and reused on later calls.
        if (mySharePopuWindow == null) {
            mySharePopuWindow = new SelectSharePopMain(PayFinishActivity.this);
        }
        mySharePopuWindow.setOnClickListener(mySharePopuWindowClick);
        // 88: bottom gravity, clipped horizontally
        mySharePopuWindow.showAtLocation((View) findViewById(R.id.payfinishLayout),
                88, 0, 0);
        // Attached after showing; restores full opacity whenever the popup closes.
        mySharePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 选择具体分享哪个平台
     */
    private View.OnClickListener mySharePopuWindowClick = new View.OnClickListener() {
        // One helper and one share text serve every click, so each target receives the same
        // summary.
        UserThirdLogin userThirdLogin = new UserThirdLogin(PayFinishActivity.this);
        String defaultSummary = "特级教师助你“拿下”高考，看完我信了!" + "http://203.0.113.10/activitie/new_activity.html";

        @Override
        public void onClick(View v) {
            // Closing the popup first also runs its dismiss listener, which resets the window
            // alpha.
            mySharePopuWindow.dismiss();

            String text = defaultSummary;
            switch (v.getId()) {

                case R.id.sina_share:
                    isClickWXShare = false;
                    // Shares only if the weibo client package is installed, otherwise shows the
                    // not-installed message.
                    if (BaseTools.checkApkExist(PayFinishActivity.this, "com.sina.weibo")) {
                        userThirdLogin.shareToWeiBo(text, "");
                    } else {//未安装该应用
                        AppEDU.showToast(getResources().getString(R.string.player_weibo_client_uninstall), Toast.LENGTH_LONG);
                    }
                    break;
                case R.id.wechat_share:
                    isClickWXShare = true;
                    // Besides the local flag, sets the static BaseTools flag for the WeChat
                    // session share.
                    BaseTools.isShareSuccessToWX = true;
                    userThirdLogin.shareToWeiXin(SendMessageToWX.Req.WXSceneSession, text);
                    break;
                case R.id.wechat_fri_share:
                    isClickWXShare = false;
                    // The timeline scene posts to the user's timeline rather than a chat, and this
                    // target makes no install check.
                    userThirdLogin.shareToWeiXin(SendMessageToWX.Req.WXSceneTimeline, text);
                    break;
                case R.id.qq_share:
                    isClickWXShare = false;
                    // QQ sharing needs either of two client packages; the toast shows only when
                    // both are absent.
                    if (!(BaseTools.checkApkExist(PayFinishActivity.this, "com.tencent.mobileqq"))
                            && !(BaseTools.checkApkExist(PayFinishActivity.this, "com.tencent.mqq"))) {
                        AppEDU.showToast(getResources().getString(R.string.player_qq_client_uninstall), Toast.LENGTH_LONG);
                    } else {
                        userThirdLogin.shareToQQ(text);
                    }
                    break;
                case R.id.qqkj_share:
                    isClickWXShare = false;
                    // Same two-package check as the QQ share, with the Qzone not-installed
                    // message.
                    if (!(BaseTools.checkApkExist(PayFinishActivity.this, "com.tencent.mobileqq"))
                            && !(BaseTools.checkApkExist(PayFinishActivity.this, "com.tencent.mqq"))) {
                        AppEDU.showToast(getResources().getString(R.string.player_qqzone_client_uninstall), Toast.LENGTH_LONG);
                    } else {
                        userThirdLogin.shareToQzone(text);
                    }
                    break;
            }
        }
    };

}
