/*
 * Shows a web page in a WebView, loaded from the intent's "url" extra with the logged-in user name
 * added as a query parameter, and lets page script open a course screen through a JavaScript
 * bridge named "mobile". The page calls toGo with a JSON string, which is posted to handler; on
 * the main thread the handler checks that the page now shown has the same host as the loaded
 * address, then copies the JSON fields into extras for Guide_Class. The share icon opens a popup
 * whose buttons pass the title and share link to UserThirdLogin for WeChat, Weibo, QQ or Qzone,
 * and the activity passes QQ and Weibo results back to those SDKs.
 */
package com.tv.education.mobile.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.ForceApplication;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.view.SelectSharePopMain;

import org.json.JSONException;
import org.json.JSONObject;

public class ActDetailActivity extends ActSwipeBack implements View.OnClickListener, IWeiboHandler.Response {
    private ImageView iv_back;
    private WebView wvDetail;
    private ImageView ivShare;
    /**
     * Set to true only by the WeChat chat button; every other share target resets it to false.
     */
    private boolean isClickWXShare = false;
    private TextView tvTitle;
    private SelectSharePopMain mySharePopuWindow;
    /**
     * url holds the full loaded address including the username query, and isFromDetailHost
     * compares page hosts against it.
     */
    private String url = "", shareUrl = "", title = "";
    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail);
        initview();
    }

    private void initview() {
        tvTitle = (TextView) findViewById(R.id.title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        if (getIntent()!=null){
            // The user name is joined with "?", so the "url" extra is expected to carry no query
            // string of its own.
            url = getIntent().getStringExtra("url")+"?username="+ ForceApplication.loginInfo.getUserName();
            title = getIntent().getStringExtra("title");
            shareUrl = getIntent().getStringExtra("sharUrl");
            ivShare.setVisibility(View.VISIBLE);
        }
        wvDetail = (WebView) findViewById(R.id.wvDetail);
        wvDetail.setDrawingCacheEnabled(true);
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded into this same WebView, so navigation
                // stays inside the activity.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvDetail.getSettings().setSupportZoom(true);
        wvDetail.getSettings().setLoadWithOverviewMode(true);
        wvDetail.getSettings().setDomStorageEnabled(true);
        // Page script reaches the annotated methods of this activity as mobile, for example
        // mobile.toGo(json).
        wvDetail.addJavascriptInterface(this,"mobile");
        // setDisplayZoomControls exists only from API 11, so older devices skip it and keep pinch
        // zoom with the default controls.
        if (Build.VERSION.SDK_INT >= 11) {
            wvDetail.getSettings().setDisplayZoomControls(false);
        }
        wvDetail.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        wvDetail.getSettings().setUseWideViewPort(true);
        Log.e("loadUrl", "---------------->" + url);
        wvDetail.loadUrl(url);
    }

    @JavascriptInterface
    public void toGo(String json){// 供网页 JS 调用，传入课程信息 JSON
        // Bridge calls arrive on a WebView background thread, so the work is posted to handler,
        // which runs on the main thread where WebView and startActivity may be used.
        this.json = json;
        handler.obtainMessage(0, json).sendToTarget();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Reading wvDetail.getUrl() is allowed here because this runs on the main
                    // thread; calls made while a page from another host is shown open nothing.
                    if (!isFromDetailHost(wvDetail.getUrl())) {
                        break;
                    }
                    JSONObject jsonObject = null;
                    try {
                        // Malformed JSON throws JSONException, caught below, and no screen is
                        // opened.
                        jsonObject = new JSONObject((String) msg.obj);
                        Intent intent = new Intent(getBaseContext(), Guide_Class.class);
                        intent.putExtra("url", jsonObject.optString("url"));
                        intent.putExtra("descc", jsonObject.optString("descc"));
                        // The discount price wins when non-empty:
                        // {"price":"99","discountprice":"79"} gives "79", while a missing
                        // discountprice makes optString return "" and gives "99".
                        intent.putExtra("price", jsonObject.optString("discountprice").isEmpty() ? jsonObject.optString("price") : jsonObject.optString("discountprice"));
                        intent.putExtra("columnId", jsonObject.optString("columnId"));
                        intent.putExtra("className", jsonObject.optString("className"));
                        intent.putExtra("grade", jsonObject.optString("grade"));
                        intent.putExtra("isbuyall", jsonObject.optString("isbuyall"));
                        intent.putExtra("subject", jsonObject.optString("subject"));
                        intent.putExtra("starttime", jsonObject.optString("starttime"));
                        // The page's "filesize" field is passed on as the lesson count extra.
                        intent.putExtra("classNum",jsonObject.optString("filesize"));
                        intent.putExtra("buyCount", jsonObject.optString("buyCount"));
                        intent.putExtra("isMonthLesson", "0");
                        intent.putExtra("isPastLive", "0");
                        intent.putExtra("docid",jsonObject.optString("docid"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }

    });

    private boolean isFromDetailHost(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same exit path as the back icon.
        scrollToFinishActivity();
    }

    @Override
    protected void onResume() {
        // Cancels the progress dialog that a share click showed, once the user comes back from the
        // share app.
        getDialogInstance().cancelDialog();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                scrollToFinishActivity();
                break;
            case R.id.ivShare:
                selectShare();
                break;
        }
    }

    private void selectShare() {
        // The popup is built on first use and reused afterwards.
        if (mySharePopuWindow == null) {
            mySharePopuWindow = new SelectSharePopMain(ActDetailActivity.this);
        }
        mySharePopuWindow.setOnClickListener(mySharePopuWindowClick);
        mySharePopuWindow.showAtLocation((View) this.findViewById(R.id.wvDetail),
                88, 0, 0);
        mySharePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window to fully opaque when the popup closes.
                backgroundAlpha(1f);
            }
        });
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private View.OnClickListener mySharePopuWindowClick = new View.OnClickListener() {
        // One UserThirdLogin is created with the listener and reused for every share.
        private UserThirdLogin userThirdLogin = new UserThirdLogin(ActDetailActivity.this);

        @Override
        public void onClick(View v) {
            // The popup closes and the progress dialog shows before any branch runs; branches that
            // find no client app cancel it at once, others leave it to onResume.
            mySharePopuWindow.dismiss();
            getDialogInstance().showDialog();
            String shareContent = title + shareUrl + "?username="+ ForceApplication.loginInfo.getUserName();
            switch (v.getId()) {
                // 微信分享
                case R.id.wechat_share:
                    isClickWXShare = true;
                    // The shared static flag is set only for a chat share, not for Moments.
                    BaseTools.isShareSuccessToWX = true;
                    // The two WeChat branches differ only in the first argument, 0 here and 1 for
                    // Moments.
                    userThirdLogin.shareToWeiXin(0, "", shareContent, shareUrl + "?username="+ ForceApplication.loginInfo.getUserName());
                    break;
                // 微信朋友圈分享
                case R.id.wechat_fri_share:
                    isClickWXShare = false;
                    userThirdLogin.shareToWeiXin(1, "", shareContent, shareUrl + "?username="+ ForceApplication.loginInfo.getUserName());

                    break;
                // 新浪微博分享
                case R.id.sina_share:
                    isClickWXShare = false;
                    // Weibo sharing needs the Weibo client installed; without it the dialog is
                    // cancelled and a long toast shown.
                    if (BaseTools.checkApkExist(ActDetailActivity.this, "com.sina.weibo")) {
                        userThirdLogin.shareToWeiBo(shareContent);
                    } else {
                        getDialogInstance().cancelDialog();
                        AppEDU.showToast(getResources().getString(R.string.player_weibo_client_uninstall), Toast.LENGTH_LONG);
                    }
                    break;
                // QQ空间
                case R.id.qqkj_share:
                    isClickWXShare = false;
                    // Either of two QQ package names counts as an installed QQ client, for Qzone
                    // and QQ alike.
                    if (BaseTools.checkApkExist(ActDetailActivity.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(ActDetailActivity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQzone("", shareContent, shareUrl + "?username="+ ForceApplication.loginInfo.getUserName());
                    } else {
                        getDialogInstance().cancelDialog();
                        AppEDU.showToast(getResources().getString(R.string.player_qqzone_client_uninstall), Toast.LENGTH_LONG);
                    }
                    break;
                case R.id.qq_share:
                    isClickWXShare = false;
                    if (BaseTools.checkApkExist(ActDetailActivity.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(ActDetailActivity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQQ("", shareContent, shareUrl + "?username="+ ForceApplication.loginInfo.getUserName());
                    } else {
                        getDialogInstance().cancelDialog();
                        AppEDU.showToast(getResources().getString(R.string.player_qq_client_uninstall), Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share results come back through this callback and are handed to the Tencent SDK with
        // the listener held by UserThirdLogin.
        Tencent.onActivityResultData(requestCode, resultCode, data, UserThirdLogin.getBaseUiListener());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its result as a new intent to this activity, which is handled only once
        // the share API exists and ends in onResponse.
        if (UserThirdLogin.getmWeiboShareAPI() != null)
            UserThirdLogin.getmWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Success shows nothing, cancel and failure show short toasts, and any other code is
        // ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                AppEDU.showToast(getResources().getString(R.string.player_share_cancel),Toast.LENGTH_SHORT);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                AppEDU.showToast(getResources().getString(R.string.player_share_fail),Toast.LENGTH_SHORT);
                break;
        }
    }
}
