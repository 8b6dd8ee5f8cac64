/*
 * Collects a title and a square cover image for a new discussion, can launch a share to an outside
 * app, then asks CreateDiscussionObservable to create the discussion and opens DiscussionActivity
 * with the result. The cover goes from the multi-image picker to the UCrop cropper, and the
 * cropped file's path is kept in uriString. Creation runs at once when no share icon is selected
 * or the chosen client is not installed. Otherwise it waits for onResume, after the share app
 * returns, through the isShare flag. The activity observes the observable from onCreate to
 * onDestroy, and update passes each state change to updateDiscussionCreate.
 */
package com.tv.education.mobile.live.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilin.lib.entity.MemberDetaileInfo;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.live.biz.CreateDiscussionObservable;
import com.tv.education.mobile.live.model.DiscussionInfo;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.ToastUtils;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.view.BackgroundView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.nereo.multi_image_selector.MultiImageSelector;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WAKE_LOCK;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CreateDiscussionActivity extends AppCompatActivity
        implements Observer, IWeiboHandler.Response {
    /**
     * Request codes that tell the permission result apart from the picker result and the cropper
     * result in onActivityResult.
     */
    private static final int REQUEST_CHECK_RIGHTS= 1;
    private static final int REQUEST_IMAGE_SELECT = 2;
    private static final int REQUEST_IMAGE_CROP = 3;

    @BindView(R.id.ivClose) ImageView ivClose;
    @BindView(R.id.etLiveTitle) EditText etLiveTitle;
    @BindView(R.id.ivLiveImage) ImageView ivLiveImage;
    @BindView(R.id.tvLiveProtocol) TextView tvLiveProtocol;
    @BindView(R.id.ivDiscuss) ImageView ivDiscuss;
    @BindView(R.id.ivFriends) ImageView ivFriends;
    @BindView(R.id.ivWeChat) ImageView ivWeChat;
    @BindView(R.id.ivSina) ImageView ivSina;
    @BindView(R.id.ivQzone) ImageView ivQzone;
    @BindView(R.id.ivQQ) ImageView ivQQ;
    @BindView(R.id.ivBackground) BackgroundView ivBackground;
    @BindView(R.id.pbLoading) ProgressBar pbLoading;

    private CreateDiscussionObservable createDiscussionObservable;
    /**
     * Title, cover path, member name and key are kept in fields so that onResume can still make
     * the create call after a share has sent the user to another app.
     */
    private String discussionTitle;
    /**
     * Local file path of the cropped cover, filled by onActivityResult; onCreateDiscussion also
     * requires that the file still exists on disk.
     */
    private String uriString;
    private String teacherId;
    private String key;
    private DiscussionInfo discussion;
    private int selectedId; // 当前选中的分享标识
    private boolean isClickWXShare = false;

    /*以下是分享功能定义*/
    private UserThirdLogin userThirdLogin = null; // 用户第三方登录
    /**
     * A nonzero value means a share was launched and creation is put off until the next onResume;
     * on the not-installed path it stays 0 because creation has already started.
     */
    private int isShare = 0; // 是否分享第三方
    private String shareContent = "我正在使用师出有名，一起来看看吧！http://www.app.example/app/index.html"; // 分享的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_discussion);
        ButterKnife.bind(this);
        initBase();
        initViews();
        // The permission request starts only after the views are bound and the observer is
        // registered.
        onCheckRights();
    }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onResume() {
        // onResume also runs on first start, but isShare is still 0 then, so no create call is
        // made.
        super.onResume();
        if (isShare != 0) { // 第三方分享了
            createDiscussionObservable.create(discussionTitle, uriString, teacherId, key);
            showLoading();
        }
        // Reset on every resume so that only the first return from a share triggers creation, not
        // later resumes.
        isShare = 0; // 恢复为0
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the observable from calling update on this activity after it is
        // destroyed.
        createDiscussionObservable.deleteObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If grantResults is empty, for example when the request was interrupted, the loop does
        // not run and no toast is shown.
        boolean deny = false;
        // Any result other than PERMISSION_GRANTED counts as a denial. One toast is
        // shown and nothing is requested again.
        for (int i = 0; i < grantResults.length; i++) { if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { deny = true; break; } }
        if (deny) { ToastUtils.show(this, R.string.notice_rights); }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only state changes from CreateDiscussionObservable are handled; the state is read from
        // its state field, and the payload comes in data.
        if (observable instanceof CreateDiscussionObservable) {
            CreateDiscussionObservable mObservable = (CreateDiscussionObservable) observable;
            updateDiscussionCreate(mObservable.state, data);
        }
    }

    private void onCheckRights() {
        // Builds the list from only the permissions still denied, so a user who has granted
        // everything sees no dialog.
        List<String> rights = new ArrayList<>();
        // check rights
        if (PermissionChecker.checkSelfPermission(this, CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            rights.add(CAMERA);
        }
        if (PermissionChecker.checkSelfPermission(this, RECORD_AUDIO)
                == PackageManager.PERMISSION_DENIED) {
            rights.add(RECORD_AUDIO);
        }
        if (PermissionChecker.checkSelfPermission(this, READ_PHONE_STATE)
                == PackageManager.PERMISSION_DENIED) {
            rights.add(READ_PHONE_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            rights.add(WRITE_EXTERNAL_STORAGE);
        }
        if (PermissionChecker.checkSelfPermission(this, ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_DENIED) {
            rights.add(ACCESS_NETWORK_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this, ACCESS_WIFI_STATE)
                == PackageManager.PERMISSION_DENIED) {
            rights.add(ACCESS_WIFI_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this, WAKE_LOCK)
                == PackageManager.PERMISSION_DENIED) {
            rights.add(WAKE_LOCK);
        }

        // requestPermissions is called only when at least one permission is missing; the result
        // arrives in onRequestPermissionsResult under REQUEST_CHECK_RIGHTS.
        if (!rights.isEmpty()) {
            String[] ss = new String[] {
                    CAMERA,
                    RECORD_AUDIO,
                    WRITE_EXTERNAL_STORAGE,
                    READ_PHONE_STATE,
                    ACCESS_NETWORK_STATE,
                    ACCESS_WIFI_STATE,
                    WAKE_LOCK,
            };
            ActivityCompat.requestPermissions(this, rights.toArray(new String[rights.size()]),
                    REQUEST_CHECK_RIGHTS);
        }
    }

    private void updateDiscussionCreate(int state, Object data) {
        // Hiding the loading state first re-enables the create button for every outcome, including
        // states the switch does not list.
        hideLoading();
        switch (state) {
            case CreateDiscussionObservable.STATE_NET_DISCONNECT:
            case CreateDiscussionObservable.STATE_NET_TIMEOUT:
            case CreateDiscussionObservable.STATE_FAIL:
                ToastUtils.show(this, "讨论答疑创建失败");
                break;
            case CreateDiscussionObservable.STATE_SUCCESS:
                // A success state without a DiscussionInfo payload is treated as a failure, so the
                // user gets a toast instead of a half-filled DiscussionActivity.
                if (data instanceof DiscussionInfo) {
                    discussion = (DiscussionInfo) data;
                    toDiscussionActivity(discussion.getDiscussChatRoomID(),
                            discussion.getDiscussID(), discussion.getDiscussPlayURL());
                } else {
                    ToastUtils.show(this, "讨论答疑创建失败");
                }
                break;
        }
    }

    /***
     * 初始化基础类
     */
    private void initBase() {
        createDiscussionObservable = new CreateDiscussionObservable();
        // Registering here, before any create call can happen, makes sure no result is missed.
        createDiscussionObservable.addObserver(this);
        userThirdLogin = new UserThirdLogin(this); // 第三方登录
    }

    private void initViews() {
        // 高度适配
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getResources()
                .getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY);
        ivBackground.setHeightMeasureSpec(heightMeasureSpec);
    }

    @OnClick({R.id.ivClose, R.id.activity_create_discussion, R.id.ivLiveImage, R.id.ivDiscuss,
            R.id.ivFriends, R.id.ivWeChat, R.id.ivSina, R.id.ivQzone, R.id.ivQQ})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                onBackPressed();
                break;
            // A tap on the root layout only hides the keyboard.
            case R.id.activity_create_discussion:
                hideKeyboard();
                break;
            case R.id.ivLiveImage:
                selectImage();
                break;
            case R.id.ivDiscuss:
                onCreateDiscussion();
                break;
            case R.id.ivFriends:
            case R.id.ivWeChat:
            case R.id.ivSina:
            case R.id.ivQzone:
            case R.id.ivQQ:
                isClickWXShare = true; // 表示为点击了任何一个分享的按钮
                // Passing the opposite of the current state makes a second tap on the same icon
                // deselect it.
                onSelect(view.getId(), !view.isSelected());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_SELECT:
                if (resultCode == RESULT_OK) {
                    // The picker returns paths under the "select_result" key; it is in single
                    // mode, so only the first entry is used, and an empty or missing path stops
                    // the flow.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
                        Uri source = Uri.fromFile(new File(images.get(0)));
                        cropImage(source);
                    }
                }
                break;
            case REQUEST_IMAGE_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropped output URI is turned into a plain path because
                    // onCreateDiscussion checks the cover with File.exists.
                    Uri uri = UCrop.getOutput(data);
                    if (uri != null) {
                        uriString = getUriPathString(uri);
                        ivLiveImage.setImageURI(uri);
                    }
                }
                break;
        }
        // Runs after the switch for every request code, so results of Tencent SDK shares reach the
        // listener even though they match no case above.
        Tencent.onActivityResultData(requestCode, resultCode, data, UserThirdLogin.getBaseUiListener());
    }

    private void selectImage() {
        // Single mode with a count of 1 and a camera tile lets the user pick or take exactly one
        // photo.
        MultiImageSelector.create()
                .showCamera(true)
                .count(1)
                .single()
                .start(this, REQUEST_IMAGE_SELECT);
    }

    private void cropImage(Uri source) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(80);
        options.setFreeStyleCropEnabled(false);
        // UCrop takes one gesture setting per tab (scale, rotate, aspect ratio); the bottom
        // controls that switch tabs are hidden.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE,
                UCropActivity.NONE);
        options.setHideBottomControls(true);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.cr_000000));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.cr_000000));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.cr_d8d8d8));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.cr_d8d8d8));
        // Each crop is written as a new PNG in a Thumb folder under the public DCIM directory,
        // named with the current time in milliseconds so earlier covers are not overwritten.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Thumb");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Uri uri = Uri.fromFile(new File(folder, "thumb_" + System.currentTimeMillis() + ".png"));
        // A 1:1 aspect ratio with free-style cropping off always gives a square cover.
        UCrop.of(source, uri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this, REQUEST_IMAGE_CROP);
    }

    /**
     * Keeps at most one share icon selected. Example: with ivSina selected, a tap on ivQQ clears
     * ivSina, selects ivQQ and sets selectedId to ivQQ; tapping ivQQ again clears it and resets
     * selectedId to 0, which means no share.
     */
    private void onSelect(int id, boolean selected) {
        // 0 is used as "nothing selected", because a valid view id is never 0.
        if (selectedId != 0) {
            ImageView view = (ImageView) findViewById(selectedId);
            view.setSelected(false);
        }
        ImageView view = (ImageView) findViewById(id);
        view.setSelected(selected);
        if (selected) {
            selectedId = id;
        } else {
            selectedId = 0;
        }
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
        ivDiscuss.setEnabled(true);
    }

    /**
     * Turning off the create button while a request runs stops a second tap from sending a
     * duplicate create call.
     */
    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        ivDiscuss.setEnabled(false);
    }

    /***
     *  隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void onCreateDiscussion() {
        discussionTitle = etLiveTitle.getText().toString();
        // The trimmed check also rejects a title that holds only spaces.
        if (TextUtils.isEmpty(discussionTitle) || TextUtils.isEmpty(discussionTitle.trim())) {
            ToastUtils.show(this, "写个标题吧～");
            return;
        }
        if (TextUtils.isEmpty(uriString) || !new File(uriString).exists() ) {
            ToastUtils.show(this, "选一张答疑封面吧～");
            return;
        }
        // The member name of the logged-in user becomes teacherId; without it the user is asked to
        // log in again and nothing is sent.
        MemberDetaileInfo info = AppEDU.getApplication().getMemberDetailInfo();
        if (info == null || TextUtils.isEmpty(info.getMembername())) {
            ToastUtils.show(this, "帐号已过期，请重新登录");
            return;
        }
        teacherId = info.getMembername();
        key = "android";
        // With a share target selected, the share app is opened first and creation happens in
        // onResume; otherwise creation starts here.
        if (selectedId != 0) { // 执行点击了第三方分享按钮
            toShareActivity();
        } else {
            createDiscussionObservable.create(discussionTitle, uriString, teacherId, key);
            showLoading();
        }
    }

    /*第三方分享判断*/
    private void toShareActivity() {
        // For each target, an installed client gets the share and isShare is set to 1 so onResume
        // creates the discussion later. A missing client gets a toast and an immediate create, so
        // the discussion never depends on the share.
        switch (selectedId) {
            case R.id.ivFriends:
                isClickWXShare = false;
                if (BaseTools.checkApkExist(this, "com.tencent.mm")) {
                    // ivFriends and ivWeChat call the same share method and differ only in the
                    // first argument, 1 here and 0 below.
                    userThirdLogin.shareToWeiXin(1, "", shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast("请您先安装微信客户端", 1);
                    createDiscussionObservable.create(discussionTitle, uriString, teacherId, key);
                    showLoading();
                }
                break;
            case R.id.ivWeChat:
                isClickWXShare = false;
                if (BaseTools.checkApkExist(this, "com.tencent.mm")) {
                    userThirdLogin.shareToWeiXin(0, "", shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast("请您先安装微信客户端", 1);
                    createDiscussionObservable.create(discussionTitle, uriString, teacherId, key);
                    showLoading();
                }
                break;
            case R.id.ivSina:
                isClickWXShare = false;
                if (BaseTools.checkApkExist(this, "com.sina.weibo")) {
                    userThirdLogin.shareToWeiBo(shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast(getResources().getString(R.string.player_weibo_client_uninstall), 1);
                    createDiscussionObservable.create(discussionTitle, uriString, teacherId, key);
                    showLoading();
                }
                break;
            case R.id.ivQzone:
                isClickWXShare = false;
                // Either of the two package names counts as an installed client for this target
                // and for the next one.
                if (BaseTools.checkApkExist(this, "com.tencent.mobileqq") || BaseTools.checkApkExist(this, "com.tencent.mqq")) {
                    userThirdLogin.shareToQzone("", shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast(getResources().getString(R.string.player_qqzone_client_uninstall), 1);
                    createDiscussionObservable.create(discussionTitle, uriString, teacherId, key);
                    showLoading();
                }
                break;
            case R.id.ivQQ:
                isClickWXShare = false;
                if (BaseTools.checkApkExist(this, "com.tencent.mobileqq") || BaseTools.checkApkExist(this, "com.tencent.mqq")) {
                    userThirdLogin.shareToQQ("", shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast(getResources().getString(R.string.player_qq_client_uninstall), 1);
                    createDiscussionObservable.create(discussionTitle, uriString, teacherId, key);
                    showLoading();
                }
                break;
        }
    }

    /**
     * Passes the chat room id, discussion id and play URL from the created discussion; finish
     * removes this form from the back stack.
     */
    private void toDiscussionActivity(String roomId, String discussionId, String uriString) {
        Intent intent = new Intent(this, DiscussionActivity.class);
        intent.putExtra(DiscussionActivity.ARG_ROOM_ID, roomId);
        intent.putExtra(DiscussionActivity.ARG_DISCUSSION_ID, discussionId);
        intent.putExtra(DiscussionActivity.ARG_DISCUSSION_ADDRESS, uriString);
        startActivity(intent);
        finish();
    }

    private String getUriPathString(Uri uri) {
        String uriPathString = "";
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                uriPathString = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                uriPathString = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(uri, new String[]{
                        MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            uriPathString = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row or column was found.
                    cursor.close();
                }
            }
        }

        return uriPathString;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博回调
        if (UserThirdLogin.getmWeiboShareAPI() != null)
            UserThirdLogin.getmWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only cancel and fail show a toast; success and any other code are silent, and in every
        // case the create call is still left to onResume.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK: // 成功
                break;
            case WBConstants.ErrorCode.ERR_CANCEL: // 取消
                AppEDU.showToast(getResources().getString(R.string.player_share_cancel), 0);
                break;
            case WBConstants.ErrorCode.ERR_FAIL: // 失败
                AppEDU.showToast(getResources().getString(R.string.player_share_fail), 0);
                break;
        }
    }
}
