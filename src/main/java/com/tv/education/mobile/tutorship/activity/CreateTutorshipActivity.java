/*
 * Collects a title, a cover image and a participant count, then asks a CreateRoomObservable to
 * create a room; the outcome comes back through update, which opens the chat screen with the
 * returned IDs or shows a failure toast. When a share target is selected, sharing runs first and
 * isShare is set; the next onResume then starts creation with the fields saved by
 * onCreateDiscussion. The cover path comes from the image selector through uCrop and is written to
 * shared preferences under "live.image.path", so initViews can restore it on a later launch.
 * Missing runtime permissions are requested once from onCreate.
 */
package com.tv.education.mobile.tutorship.activity;

import agora.openvcall.ui.BaseActivity;

import android.Manifest;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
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
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.ToastUtils;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.tutorship.biz.CreateRoomObservable;
import com.tv.education.mobile.tutorship.model.RoomModel;
import com.tv.education.mobile.view.BackgroundView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @功能描述：创建辅导活动
 */

public class CreateTutorshipActivity extends BaseActivity implements Observer, IWeiboHandler.Response {
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivDiscuss)
    Button ivDiscuss;
    @BindView(R.id.ivLiveImage)
    ImageView ivLiveImage;
    @BindView(R.id.etLiveTitle)
    EditText etLiveTitle;
    @BindView(R.id.tvLiveProtocol)
    TextView tvLiveProtocol;
    @BindView(R.id.ivBackground)
    BackgroundView ivBackground;
    @BindView(R.id.gbLiveNumber)
    RadioGroup gbLiveNumber;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.ivFriends)
    ImageView ivFriends;
    @BindView(R.id.ivWeChat)
    ImageView ivWeChat;
    @BindView(R.id.ivSina)
    ImageView ivSina;
    @BindView(R.id.ivQzone)
    ImageView ivQzone;
    @BindView(R.id.ivQQ)
    ImageView ivQQ;
    /**
     * Request codes used to route permission and activity results back to the matching handler.
     */
    private static final int REQUEST_CHECK_RIGHTS = 1;

    private static final int REQUEST_IMAGE_SELECT = 2;
    private static final int REQUEST_IMAGE_CROP = 3;
    /**
     * Built in initBase, where this activity registers as its observer; onDestroy unregisters it.
     */
    private CreateRoomObservable observable;
    /**
     * uriString is a local file path to the cover, not a URI string, because onCreateDiscussion
     * checks it with new File(...).exists(); number holds "1" to "5" as text.
     */
    private String uriString, number, teacherId, discussionTitle;
    // 分享类型
    private int selectedId;
    /**
     * Last successful room result, kept after the chat activity is launched.
     */
    private RoomModel discussion;
    private UserThirdLogin userThirdLogin = null;
    /**
     * Set to 1 only when an external share app was launched; onResume reads it to start creation
     * after returning, then resets it to 0.
     */
    private int isShare = 0;
    /**
     * Text passed to every share call in toShareActivity.
     */
    private String shareContent = "我正在使用师出有名，一起来看看吧！http://www.share-app.example/app/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must bind before initViews, which dereferences ivBackground and ivLiveImage.
        setContentView(R.layout.activity_create_tutorship);
        ButterKnife.bind(this);
        // The observable and share helper must exist before any click handler can call them.
        initBase();
        initViews();
        onCheckRights();
    }

    @Override
    protected void initUIandEvent() {

    }

    @Override
    protected void deInitUIandEvent() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first onResume after onCreate sees 0 and does nothing. After a share app returns,
        // the room is created from the title, cover, count and teacher saved before sharing,
        // whether the share succeeded or was cancelled.
        if (isShare != 0) {
            observable.create(discussionTitle, uriString, number, teacherId);
            showLoading();
        }

        // Reset so later resumes, such as returning from the cropper, do not create a second room.
        isShare = 0;
    }

    // 微博
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share result arrives as a new intent; the static API may be null if no Weibo
        // share was set up.
        if (UserThirdLogin.getmWeiboShareAPI() != null) {
            UserThirdLogin.getmWeiboShareAPI().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Success shows nothing here, because room creation is driven by onResume rather than by
        // this callback.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:// 成功
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:// 取消
                AppEDU.showToast(getResources().getString(R.string.player_share_cancel), 0);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:// 失败
                AppEDU.showToast(getResources().getString(R.string.player_share_fail), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observable.deleteObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean deny = false;
        for (int i = 0; i < grantResults.length; i++) {
            // This assigns and then tests. deny becomes true at the first permission not
            // granted, and the loop stops there. An empty grantResults, as after a cancelled
            // request, leaves deny false and shows no toast.
            if (deny = grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        // Only denial is reported; the activity stays open and continues without the permissions.
        if (deny) {// 没有全部授权
            ToastUtils.show(this, R.string.notice_rights);
        }
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Only CreateRoomObservable notifications are handled; its state is read from the
        // observable itself and the payload from data.
        if (observable instanceof CreateRoomObservable) {
            CreateRoomObservable mObservable = (CreateRoomObservable) observable;

            updateDiscussionCreate(mObservable.state, data);

        }
    }

    private void onCheckRights() {
        // Collects only the permissions currently denied, so a user who granted some is asked only
        // for the rest.
        List<String> rights = new ArrayList<>();
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.CAMERA);
        }
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.RECORD_AUDIO);
        }

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) == PermissionChecker.PERMISSION_DENIED) {
            rights.add(Manifest.permission.WAKE_LOCK);
        }
        if (!rights.isEmpty()) {
            String permissions[] = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WAKE_LOCK
            };
            // The result comes back to onRequestPermissionsResult under REQUEST_CHECK_RIGHTS.
            ActivityCompat.requestPermissions(CreateTutorshipActivity.this, rights.toArray(new String[rights.size()]), REQUEST_CHECK_RIGHTS);
        }
    }


    private void updateDiscussionCreate(int state, Object data) {
        // Runs first for every state, so the create button is re-enabled even on failure.
        hideLoading();
        switch (state) {
            case CreateRoomObservable.STATE_SUCCESS://成功
                if (data instanceof RoomModel) {
                    discussion = (RoomModel) data;
                    // Success is accepted only when all three IDs are non-empty; a success state
                    // missing any of them is reported as a failure.
                    if (discussion.getData() != null && !TextUtils.isEmpty(discussion.getData().getFacetalkAgoraID())
                            && !TextUtils.isEmpty(discussion.getData().getFacetalkChatRoomID()) && !TextUtils.isEmpty(discussion.getData().getFacetalkID())) {
                        toDiscussionActivity(discussion.getData().getFacetalkAgoraID(), discussion.getData().getFacetalkChatRoomID(), discussion.getData().getFacetalkID());

                    } else {
                        ToastUtils.show(this, "讨论答疑创建失败");
                    }
                } else {
                    ToastUtils.show(this, "讨论答疑创建失败");
                }

                break;
            // Disconnect, timeout and generic failure share one toast; any other state value falls
            // through with no message.
            case CreateRoomObservable.STATE_NET_DISCONNECT://失败
            case CreateRoomObservable.STATE_NET_TIMEOUT:
            case CreateRoomObservable.STATE_FAIL:
                ToastUtils.show(this, "讨论答疑创建失败");
                break;
        }
    }

    private void initBase() {
        observable = new CreateRoomObservable();
        observable.addObserver(this);
        userThirdLogin = new UserThirdLogin(this);
    }

    private void initViews() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Gives the background view an exact height equal to the screen height in pixels.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY);
        ivBackground.setHeightMeasureSpec(heightSpec);

        // Restores the cover chosen in an earlier session, but only if the file still exists; a
        // parse failure is ignored and uriString stays unset.
        String imgPath = BaseTools.readShared(this, "live.image.path", "");
        if (!TextUtils.isEmpty(imgPath)) {
            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                try {
                    Uri uri = Uri.parse(imgPath);
                    ivLiveImage.setImageURI(uri);
                    uriString = imgPath;
                } catch (Exception e) {
                }
            }
        }
    }

    @OnClick({R.id.ivClose, R.id.ivDiscuss, R.id.content_create_tutorship, R.id.ivLiveImage, R.id.ivFriends, R.id.ivWeChat, R.id.ivSina, R.id.ivQzone, R.id.ivQQ})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                onBackPressed();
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
                // Passes the inverse of the current state, so tapping a selected share icon clears
                // it.
                onSelect(view.getId(), !view.isSelected());
                break;
            case R.id.content_create_tutorship:
                hideKeyboard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_SELECT:
                if (resultCode == RESULT_OK) {
                    // The selector is limited to one image, so only the first path is used.
                    ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    if (paths != null && !paths.isEmpty()) {
                        String imagePath = paths.get(0);
                        if (!TextUtils.isEmpty(imagePath)) {
                            // A file URI is handed to the cropper; the image is not used until
                            // cropping succeeds.
                            Uri uri = Uri.fromFile(new File(imagePath));
                            cropImage(uri);
                        }
                    }

                }
                break;
            case REQUEST_IMAGE_CROP:
                if (resultCode == RESULT_OK) {
                    Uri uri = UCrop.getOutput(data);
                    if (uri != null) {
                        // The cropped URI is converted back to a file path because creation
                        // validates the cover as a file on disk.
                        uriString = getUriPathString(uri);
                        ivLiveImage.setImageURI(uri);
                        // Saved so initViews can show the same cover next time.
                        BaseTools.writeShared(this, "live.image.path", uriString);

                    }
                }
                break;
            default:
                break;
        }
        // Forwarded for every request code, so QQ and Qzone share callbacks reach the shared
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                UserThirdLogin.getBaseUiListener());

    }

    private void selectImage() {
        // Allows taking a photo or picking exactly one image; the result returns with
        // REQUEST_IMAGE_SELECT.
        MultiImageSelector.create()
                .showCamera(true)
                .count(1)
                .single()
                .start(this, REQUEST_IMAGE_SELECT);
    }

    private void cropImage(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Output is JPEG at quality 80.
        options.setCompressionQuality(80);
        options.setFreeStyleCropEnabled(false);
        // Users can scale and rotate but the crop frame is fixed; with free-style cropping off and
        // a 1:1 ratio the cover is always square.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.NONE);
        options.setHideBottomControls(true);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.cr_000000));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.cr_000000));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.cr_d8d8d8));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.cr_d8d8d8));
        // Cropped files go to a Thumb folder in the public DCIM directory, created on first use.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Thumb");
        if (!dir.exists()) { // 创建文件夹
            dir.mkdirs();
        }
        // The millisecond timestamp gives each crop its own file, so an earlier cover is not
        // overwritten.
        String name = "thumb_" + System.currentTimeMillis() + ".jpg";
        Uri desUri = Uri.fromFile(new File(dir, name));
        UCrop.of(uri, desUri)//
                .withAspectRatio(1, 1)//
                .withOptions(options)//
                .start(this, REQUEST_IMAGE_CROP);
    }

    private void onSelect(int viewId, boolean selected) {
        // Keeps at most one share icon selected. Example: with WeChat selected, tapping Sina
        // deselects WeChat, selects Sina and stores its id; tapping Sina again deselects it and
        // stores 0.
        if (selectedId != 0) {
            ImageView oldView = (ImageView) findViewById(selectedId);
            oldView.setSelected(false);
        }
        ImageView imageView = (ImageView) findViewById(viewId);
        imageView.setSelected(selected);
        if (selected) {
            // selectedId 0 means no share target, which makes onCreateDiscussion create the room
            // directly.
            selectedId = viewId;
        } else {
            selectedId = 0;
        }
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
        ivDiscuss.setEnabled(true);
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        // Disabling the button while a request is pending prevents a second create before update
        // arrives.
        ivDiscuss.setEnabled(false);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void onCreateDiscussion() {
        discussionTitle = etLiveTitle.getText().toString();
        // Whitespace-only titles are rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(discussionTitle) || TextUtils.isEmpty(discussionTitle.trim())) {
            ToastUtils.show(this, "写个标题吧～");
            return;
        }
        // The cover must still exist on disk; a file deleted since it was chosen blocks creation.
        if (TextUtils.isEmpty(uriString) || !new File(uriString).exists()) {
            ToastUtils.show(this, "选一张答疑封面吧～");
            return;
        }
        MemberDetaileInfo info = AppEDU.getApplication().getMemberDetailInfo();
        // The logged-in member's name is needed as teacherId; without it the user is asked to log
        // in again.
        if (info == null || TextUtils.isEmpty(info.getMembername())) {
            ToastUtils.show(this, "帐号已过期，请重新登录");
            return;
        }
        // Maps the checked radio button to a participant count; any other id, including none
        // checked, gives "1".
        switch (gbLiveNumber.getCheckedRadioButtonId()) {
            case R.id.rbLiveNumber2:
                number = String.valueOf(2);
                break;
            case R.id.rbLiveNumber3:
                number = String.valueOf(3);
                break;
            case R.id.rbLiveNumber4:
                number = String.valueOf(4);
                break;
            case R.id.rbLiveNumber5:
                number = String.valueOf(5);
                break;
            default:
                number = String.valueOf(1);
        }
        teacherId = info.getMembername();

        // With a share target the room is created later in onResume; otherwise it is created now.
        if (selectedId != 0) {
            toShareActivity();
        } else {
            observable.create(discussionTitle, uriString, number, teacherId);
            showLoading();
        }

    }

    private void toShareActivity() {
        // Each branch shares and sets isShare when the needed app is installed; otherwise it shows
        // a toast and creates the room at once, so a missing app never blocks creation.
        switch (selectedId) {
            case R.id.ivFriends:
                if (BaseTools.checkApkExist(this, "com.tencent.mm")) {
                    // Friends and WeChat differ only in the first argument, 1 here and 0 below.
                    userThirdLogin.shareToWeiXin(1, "", shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast("请您先安装微信客户端", 1);
                    observable.create(discussionTitle, uriString, number, teacherId);
                    showLoading();
                }
                break;
            case R.id.ivWeChat:
                if (BaseTools.checkApkExist(this, "com.tencent.mm")) {
                    userThirdLogin.shareToWeiXin(0, "", shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast("请您先安装微信客户端", 1);
                    observable.create(discussionTitle, uriString, number, teacherId);
                    showLoading();
                }
                break;
            case R.id.ivSina:
                if (BaseTools.checkApkExist(this, "com.sina.weibo")) {
                    userThirdLogin.shareToWeiBo(shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast(getResources().getString(R.string.player_weibo_client_uninstall), 1);
                    observable.create(discussionTitle, uriString, number, teacherId);
                    showLoading();
                }
                break;
            case R.id.ivQzone:
                // QQ and Qzone accept either of two QQ package names being installed.
                if (BaseTools.checkApkExist(this, "com.tencent.mobileqq") || BaseTools.checkApkExist(this, "com.tencent.mqq")) {
                    userThirdLogin.shareToQzone("",shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast(getResources().getString(R.string.player_qqzone_client_uninstall), 1);
                    observable.create(discussionTitle, uriString, number, teacherId);
                    showLoading();
                }
                break;
            case R.id.ivQQ:
                if (BaseTools.checkApkExist(this, "com.tencent.mobileqq") || BaseTools.checkApkExist(this, "com.tencent.mqq")) {
                    userThirdLogin.shareToQQ("",shareContent);
                    isShare = 1;
                } else {
                    AppEDU.showToast(getResources().getString(R.string.player_qq_client_uninstall), 1);
                    observable.create(discussionTitle, uriString, number, teacherId);
                    showLoading();
                }
                break;
        }
    }


    private void toDiscussionActivity(String facetalkAgoraID, String facetalkChatRoomID, String facetalkID) {
        Intent chatIntent = new Intent(this, agora.openvcall.ui.ChatActivity.class);
        chatIntent.putExtra("facetalkAgoraID", facetalkAgoraID);
        // mode 1 is passed along with the three IDs for the chat activity to read.
        chatIntent.putExtra("mode", 1);
        chatIntent.putExtra("facetalkChatRoomID", facetalkChatRoomID);
        chatIntent.putExtra("facetalkID", facetalkID);
        startActivity(chatIntent);
        // Finishing removes this screen, so going back from the chat does not return to the
        // creation form.
        finish();
    }

    /**
     * Returns a file system path for a URI, or an empty string when none can be found.
     */
    private String getUriPathString(Uri uri) {
        String path = "";
        if (uri != null) {
            String scheme = uri.getScheme();
            // A URI without a scheme is taken as a plain path.
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Content URIs are resolved by reading the media DATA column from the first row.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // getColumnIndex returns -1 when the provider has no DATA column, leaving
                        // the path empty.
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return path;
    }
}
