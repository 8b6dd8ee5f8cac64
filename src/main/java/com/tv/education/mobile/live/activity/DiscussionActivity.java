/*
 * Runs the screen on which the local user streams camera video and hosts a discussion chat room.
 * onCreate wires everything in a fixed order: first the observables and a phone-state receiver,
 * then the streamer and its config from intent extras, then the preview and the chat fragment, and
 * finally streaming starts and the chat join begins. Joining either goes straight to the fragment
 * or first fetches a token through TokenObservable, whose result comes back through update and is
 * used to connect LiveKit. Incoming calls pause the stream. Leaving goes through a confirm dialog
 * that quits the room, stops streaming and closes the discussion.
 */
package com.tv.education.mobile.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarilin.forcexlive.core.ForceStreamer;
import com.drarilin.forcexlive.core.ForceStreamerConfig;
import com.drarilin.forcexlive.view.CameraPreviewLayout;
import com.drarilin.lib.entity.MemberDetaileInfo;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.LiveKit;
import com.tv.education.mobile.R;
import com.tv.education.mobile.live.biz.DiscussionObservable;
import com.tv.education.mobile.live.biz.TokenObservable;
import com.tv.education.mobile.live.content.DiscussionFragment;
import com.tv.education.mobile.live.model.ChatInfo;
import com.tv.education.mobile.tools.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the observer of its own TokenObservable and as the chat fragment's listener, so token
 * results and fragment actions such as back and the beauty toggle all arrive here.
 */
public class DiscussionActivity extends AppCompatActivity implements Observer, DiscussionFragment.OnDiscussionListener {
    /**
     * Intent extra keys; initParams reads them without defaults, so a missing extra leaves the
     * matching field null, and the address goes straight into the push config.
     */
    public static String ARG_ROOM_ID = "room.id";
    public static String ARG_DISCUSSION_ID = "discussion.id";
    public static String ARG_DISCUSSION_ADDRESS = "discussion.address";
    @BindView(R.id.mPreviewView)
    CameraPreviewLayout mPreviewView;
    /**
     * Copied from the intent once in initParams; roomId is the chat room the fragment joins, and
     * discussionId is given to the fragment and to the close request.
     */
    private String roomId;
    private String discussionId;
    private String uriString;
    /**
     * Created in initParams and used by the preview setup, the phone-state receiver,
     * stopDiscussion and onDestroy, so it has to exist before any of them runs.
     */
    private ForceStreamer streamer;
    private TokenObservable tokenObservable;
    private DiscussionObservable discussionObservable;
    /**
     * Built in initBase, registered in registerCallReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private DiscussionFragment fragment;
    /**
     * Created on the first back action and reused afterwards; only its message is refreshed on
     * each show.
     */
    private AlertDialog exitDialog;

    /**
     * The init calls depend on each other: initParams creates the streamer that initViews and the
     * receiver use, initViews creates the fragment that onJoinRoom calls, and the receiver is
     * registered only after initBase has built it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is shown, so screen timeout does not interrupt
        // the camera stream.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_discussion);
        ButterKnife.bind(this);
        initBase();
        initParams();
        initViews();
        startDiscussion();
        registerCallReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removing the observer keeps a late token result from reaching a destroyed activity, and the
     * receiver is unregistered to match the register in onCreate. stopStreamer runs here even when
     * the exit dialog has already stopped the stream.
     */
    @Override
    protected void onDestroy() {
        tokenObservable.deleteObserver(this);
        unregisterReceiver(receiver);
        streamer.stopStreamer();
        super.onDestroy();
    }

    /**
     * The back key is consumed (true is returned) and routed to the exit dialog, so this key alone
     * never finishes the activity; every other key keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                onBackAction();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Only TokenObservable notifications are handled; the observable's public state field picks
     * the branch, and data carries the payload.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof TokenObservable) {
            TokenObservable mObservable = (TokenObservable) observable;
            updateDiscussionToken(mObservable.state, data);
        }
    }

    /**
     * A success carrying a ChatInfo moves on to connecting with its token. A success with any
     * other payload, and each of the three failure states, shows the same creation-failed toast.
     * Any other state value is ignored.
     */
    private void updateDiscussionToken(int state, Object data) {
        switch (state) {
            case TokenObservable.STATE_SUCCESS:
                if (data instanceof ChatInfo) {
                    ChatInfo result = (ChatInfo) data;
                    onCheckToken(result.getToken());
                } else {
                    ToastUtils.show(this, "讨论答疑创建失败");
                }
                break;
            case TokenObservable.STATE_NET_DISCONNECT:
            case TokenObservable.STATE_NET_TIMEOUT:
            case TokenObservable.STATE_FAIL:
                ToastUtils.show(this, "讨论答疑创建失败");
                break;
        }
    }

    private void initBase() {
        discussionObservable = new DiscussionObservable();
        tokenObservable = new TokenObservable();
        tokenObservable.addObserver(this);
        // Ringing stops the stream and idle restarts it. Off-hook has no case, so a stream stopped
        // on ringing stays stopped for the whole call and resumes when the phone goes back to
        // idle.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                    TelephonyManager tManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                    switch (tManager.getCallState()) {
                        case TelephonyManager.CALL_STATE_RINGING://电话等待接听
                            streamer.stopStreamer();
                            break;
                        case TelephonyManager.CALL_STATE_IDLE: //电话挂机
                            streamer.startStreamer();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Subscribes the receiver built in initBase to phone-state broadcasts so that calls can pause
     * and resume the stream.
     */
    private void registerCallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(receiver, filter);
    }

    /**
     * Builds the streamer config from fixed values plus the push address from the intent: front
     * camera, software encoding, 480P, 15 frames per second, 44100 Hz audio, auto retry, and auto
     * bitrate starting at 500 and kept between 10 and 1000 in the library's units. The config is
     * applied before initViews attaches the preview.
     */
    private void initParams() {
        roomId = getIntent().getStringExtra(ARG_ROOM_ID);
        discussionId = getIntent().getStringExtra(ARG_DISCUSSION_ID);
        uriString = getIntent().getStringExtra(ARG_DISCUSSION_ADDRESS);
        streamer = new ForceStreamer(this);
        ForceStreamerConfig.Builder builder = new ForceStreamerConfig.Builder();
        builder.setPushAddress(uriString);
        builder.setSmoothBeauty(true);
        builder.setEncoderMethod(ForceStreamerConfig.ENCODER_METHOD.SOFTWARE);
        builder.setAutoRetry(true);
        builder.setAutoAdjustBitrate(true);
        builder.setFrontCamera(true);
        builder.setFrameRate(15);
        builder.setVideoBitrateInit(500);
        builder.setVideoBitrateMin(10);
        builder.setVideoBitrateMax(1000);
        builder.setAudioSampleRateInHz(44100);
        builder.setAudioBitrate(96);
        builder.setVideoResolution(ForceStreamerConfig.VIDEO_RESOLUTION.VIDEO_RESOLUTION_480P);
        ForceStreamerConfig config = builder.build();
        streamer.setConfig(config);
    }

    /**
     * Gives the preview the full screen height as an EXACTLY MeasureSpec and attaches it to the
     * streamer before the status listener and the chat fragment are set up.
     */
    private void initViews() {
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY);
        mPreviewView.setHeight(heightMeasureSpec);
        streamer.setDisplayPreview(mPreviewView);
        streamer.setOnStreamStatusListener(new ForceStreamer.OnStreamStatusListener() {
            @Override
            public void onInfo(int code, String message) {
                switch (code) {
                    default:
                        break;
                }
            }

            @Override
            public void onError(int code, String message) {
                // Code -1000 shows the camera notice string; -1001 to -1004 show a
                // connection-failed toast with the library's message appended; any other error
                // code is silent.
                switch (code) {
                    case -1000:
                        ToastUtils.show(DiscussionActivity.this, R.string.notice_camera);
                        break;
                    case -1001:
                    case -1002:
                    case -1003:
                    case -1004:
                        ToastUtils.show(DiscussionActivity.this, "连接失败:" + message);
                        break;
                }
            }
        });
        // The first argument selects the fragment's mode: this screen passes 0, and
        // DiscussionRoomActivity passes 1.
        fragment = DiscussionFragment.newInstance(0, discussionId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rlContainer, fragment);
        // commitAllowingStateLoss lets the add go ahead even after the state has been saved, at
        // the cost of the add being lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Called only from the exit dialog's close button. It leaves the chat room, stops pushing
     * video, then asks DiscussionObservable to close this discussion with the platform tag
     * android.
     */
    private void stopDiscussion() {
        fragment.quitRoom();
        streamer.stopStreamer();
        discussionObservable.close(discussionId, "android");
    }

    /**
     * Streaming starts before the chat join and does not wait for it, so video goes out even if
     * the join later fails.
     */
    private void startDiscussion() {
        streamer.startStreamer();
        onJoinRoom();
    }

    /**
     * Empty, so a back press that reaches this method does nothing; the back key is handled in
     * onKeyDown instead.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Reached from the back key and from the fragment's listener; in both cases nothing stops
     * until the user confirms in the dialog.
     */
    @Override
    public void onBackAction() {
        showExitDialog();
    }

    /**
     * Passes the fragment's toggle state straight to the streamer's smooth-beauty filter, which
     * initParams switched on at start.
     */
    @Override
    public void onActionChanged(boolean state) {
        streamer.turnSmoothBeauty(state);
    }
    
    /*----------------------------------------------------------讨论答疑----------------------------------------------------------*/

    /**
     * 讨论开始
     */
    private void onJoinRoom() {
        // If LiveKit is already connected as this member with the app's stored token, the room is
        // joined at once. Otherwise a fresh token is requested, and it comes back through update,
        // updateDiscussionToken and onCheckToken before the join. The display name falls back to
        // the phone number when the real name is empty. A missing member, or an empty member name,
        // shows the re-login toast.
        MemberDetaileInfo info = AppEDU.getApplication().getMemberDetailInfo();
        if (info != null && !TextUtils.isEmpty(info.getMembername())) {
            String userId = info.getMembername();
            String userName = info.getTruename();
            if (TextUtils.isEmpty(userName)) {
                userName = info.getPhone();
            }
            String portraitUri = info.getHead();
            if (LiveKit.isCurrentUser(userId) && LiveKit.isConnected(AppEDU.getApplication().getToken())) {
                fragment.joinRoom(roomId);
            } else {
                tokenObservable.getToken(userId, userName, portraitUri);
            }
        } else {
            ToastUtils.show(this, "帐号已过期，请重新登录");
        }
    }

    /**
     * 检查token
     */
    private void onCheckToken(final String token) {
        // On success the returned user id has to equal the current member name. Only then is a
        // UserInfo built (a null head gives a null portrait Uri), stored with the token in
        // LiveKit, and the room joined. A mismatch shows the re-login toast. An incorrect token or
        // a connect error clears LiveKit's user info.
        LiveKit.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                ToastUtils.show(DiscussionActivity.this, "帐号已过期，请重新登录");
                LiveKit.setUserInfo(null, null);
            }

            @Override
            public void onSuccess(String userId) {
                Log.i("QTQ", "onCheckToken onSuccess : " + userId);
                MemberDetaileInfo info = AppEDU.getApplication().getMemberDetailInfo();
                if (info != null && !TextUtils.isEmpty(info.getMembername()) && info.getMembername().equals(userId)) {
                    String userName = info.getTruename();
                    if (TextUtils.isEmpty(userName)) {
                        userName = info.getPhone();
                    }
                    String portraitUri = info.getHead();
                    UserInfo userInfo = new UserInfo(userId, userName, portraitUri == null ? null : Uri.parse(portraitUri));
                    LiveKit.setUserInfo(userInfo, token);
                    fragment.joinRoom(roomId);
                } else {
                    ToastUtils.show(DiscussionActivity.this, "帐号已过期，请重新登录");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("QTQ", "onCheckToken onError : " + errorCode);
                ToastUtils.show(DiscussionActivity.this, "服务器繁忙");
                LiveKit.setUserInfo(null, null);
            }
        });
    }

    /*----------------------------------------------------------讨论答疑----------------------------------------------------------*/

    private void showExitDialog() {
        // Built once. Its close button stops the discussion and finishes the activity, and its
        // continue button only dismisses the dialog.
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setNegativeButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopDiscussion();
                            finish();
                        }
                    })
                    .create();
        }
        // The message is rebuilt on every show so that the fragment's count is current; the count
        // is formatted into discussion_exit_hint using the default locale.
        exitDialog.setMessage(String.format(Locale.getDefault(), getString(R.string.discussion_exit_hint), fragment.getCount()));
        exitDialog.show();
    }
}
