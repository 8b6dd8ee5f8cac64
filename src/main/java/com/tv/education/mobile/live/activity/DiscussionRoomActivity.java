/*
 * Runs the screen on which a viewer watches a discussion's live video and takes part in its chat.
 * The address from the intent has every occurrence of rtmp replaced by http and .flv appended, and
 * ForceVideoView plays the result. The player's info, error and completion callbacks drive the
 * loading spinner, a limited number of reopen attempts, and the end of the session. The chat join
 * follows the same token path as the streaming screen: a direct fragment join when LiveKit is
 * already connected for this member, otherwise a TokenObservable request whose result arrives in
 * update. The fragment's action toggle follows or unfollows the teacher, and back leaves without
 * confirmation.
 */
package com.tv.education.mobile.live.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.request.AddFavoriteRequest;
import com.drarilin.lib.request.CancelFavoriteRequest;
import com.drarilin.player.AVOptions;
import com.drarilin.player.widget.ForceVideoView;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.LiveKit;
import com.tv.education.mobile.R;
import com.tv.education.mobile.live.biz.TokenObservable;
import com.tv.education.mobile.live.content.DiscussionFragment;
import com.tv.education.mobile.live.model.ChatInfo;
import com.tv.education.mobile.tools.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Observable;
import java.util.Observer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Observer of its own TokenObservable and listener of the chat fragment, like DiscussionActivity,
 * but it plays the video instead of pushing it.
 */
public class DiscussionRoomActivity extends AppCompatActivity implements Observer, DiscussionFragment.OnDiscussionListener {
    /**
     * Intent extra keys. The address is needed because initViews calls replace on it directly, and
     * the teacher id is used only by the follow toggle.
     */
    public static String ARG_ROOM_ID = "room.id";
    public static String ARG_TEACHER_ID = "teacher.id";
    public static String ARG_DISCUSSION_ID = "discussion.id";
    public static String ARG_DISCUSSION_ADDRESS = "discussion.address";
    @BindView(R.id.mPlayer)
    ForceVideoView mPlayer;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    private String roomId;
    private String teacherId;
    private String discussionId;
    private String uriString;
    /**
     * Local follow state. It starts false on each launch and changes only when the toggle flips
     * it, without reading the teacher's real follow status.
     */
    private boolean isFocues;
    private TokenObservable tokenObservable;
    private AddFavoriteRequest addFavoriteRequest;
    private CancelFavoriteRequest cancelFavoriteRequest;
    private DiscussionFragment fragment;

    /**
     * Code 701 shows the spinner, while 702, 10002 and 3 hide it, and any other code leaves it as
     * it is. Each info event returns true.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (what == 701) {
                showLoading();
            } else if (what == 702 ||
                    what == 10002 ||
                    what == 3) {
                hideLoading();
            }
            return true;
        }
    };
    /**
     * Counts the reopen attempts made by the error listener.
     */
    private int retryTimes = 0;
    /**
     * The listed network and data codes each get their own message and are marked for reopening;
     * any other code gets the generic playback-failed message and is shown at once.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            String message;
            boolean reopen = false;
            switch (what) {
                case -110:
                    message = "请求超时";
                    reopen = true;
                    break;
                case 100:
                    message = "网络繁忙";
                    reopen = true;
                    break;
                case -1004:
                    message = "网络错误";
                    reopen = true;
                    break;
                case -1007:
                    message = "数据异常";
                    reopen = true;
                    break;
                default:
                    //播放失败
                    message = "播放失败";
                    break;
            }
            // Errors flagged reopen are counted and the stream is reopened while retryTimes is 0
            // to 3, so the fifth such error is the first one shown. All other errors are shown at
            // once. Nothing in this class resets retryTimes, so the count spans the whole screen.
            if (retryTimes <= 3 && reopen) {
                retryTimes++;
                // Rebuilds the same path that initViews played: every occurrence of rtmp becomes
                // http and .flv is appended, so an address ending in live/abc plays from
                // live/abc.flv.
                mPlayer.setVideoPath(uriString.replace("rtmp", "http") + ".flv");
                mPlayer.start();
            } else {
                hideLoading();
                ToastUtils.show(DiscussionRoomActivity.this, message);
            }
            return true;
        }
    };
    /**
     * The end of the stream is treated as the end of the discussion: the spinner is hidden, an
     * ended toast is shown, the room is left, the player is released and the screen closes.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            hideLoading();
            ToastUtils.show(DiscussionRoomActivity.this, "讨论答疑结束，欢迎参与");
            stopDiscussion();
            finish();
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

        }
    };

    /**
     * The ijk native libraries are loaded before the layout inflates the player view. After that,
     * the order of the init calls matters: initParams reads the address that initViews plays, and
     * initViews creates the fragment that onJoinRoom uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        setContentView(R.layout.activity_discussion_room);
        ButterKnife.bind(this);
        initBase();
        initParams();
        initViews();
        startDiscussion();
    }

    /**
     * Playback is started on every resume, including the first one, which comes right after
     * startDiscussion has already started it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.start();
    }

    /**
     * Pauses playback while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
    }

    /**
     * Only the token observer is removed here; the player is released in stopDiscussion, which
     * runs on back or when the stream completes.
     */
    @Override
    protected void onDestroy() {
        tokenObservable.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Back is consumed and routed to onBackAction, which leaves at once.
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

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof TokenObservable) {
            TokenObservable mObservable = (TokenObservable) observable;
            updateDiscussionToken(mObservable.state, data);
        }
    }

    /**
     * Branches the same way as the streaming screen but with a join-failed message: a success with
     * ChatInfo connects, the other handled cases show the toast, and other states are ignored.
     */
    private void updateDiscussionToken(int state, Object data) {
        switch (state) {
            case TokenObservable.STATE_SUCCESS:
                if (data instanceof ChatInfo) {
                    ChatInfo result = (ChatInfo) data;
                    onCheckToken(result.getToken());
                } else {
                    ToastUtils.show(this, "加入讨论答疑失败");
                }
                break;
            case TokenObservable.STATE_NET_DISCONNECT:
            case TokenObservable.STATE_NET_TIMEOUT:
            case TokenObservable.STATE_FAIL:
                ToastUtils.show(this, "加入讨论答疑失败");
                break;
        }
    }

    /**
     * The favorite requests are created once and reused on every toggle; only the teacher id
     * changes from call to call.
     */
    private void initBase() {
        tokenObservable = new TokenObservable();
        tokenObservable.addObserver(this);
        addFavoriteRequest = new AddFavoriteRequest("", "", "1");
        cancelFavoriteRequest = new CancelFavoriteRequest("", "", "1");
    }

    private void initParams() {
        roomId = getIntent().getStringExtra(ARG_ROOM_ID);
        teacherId = getIntent().getStringExtra(ARG_TEACHER_ID);
        discussionId = getIntent().getStringExtra(ARG_DISCUSSION_ID);
        uriString = getIntent().getStringExtra(ARG_DISCUSSION_ADDRESS);
    }

    /**
     * Gives the player the full screen height as an EXACTLY MeasureSpec and sets the options
     * realtime 1, realtime_max_delay 5 and mediacodec 0. The listeners are attached before the
     * path is set so that early events reach them. The chat fragment is then added in mode 1.
     */
    private void initViews() {
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY);
        mPlayer.setHeightMeasureSpec(heightMeasureSpec);
        AVOptions avOptions = new AVOptions();
        avOptions.setLong("realtime", 1L);
        avOptions.setLong("realtime_max_delay", 5L);
        avOptions.setLong("mediacodec", 0L);
        mPlayer.setAVOptions(avOptions);
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        Log.e("playurl", "---------------->" + uriString.replace("rtmp", "http") + ".flv");
        mPlayer.setVideoPath(uriString.replace("rtmp", "http") + ".flv");
        fragment = DiscussionFragment.newInstance(1, discussionId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rlContainer, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Leaves the chat room, stops playback and releases the player; both callers finish the
     * activity right after.
     */
    private void stopDiscussion() {
        fragment.quitRoom();
        mPlayer.stopPlayback();
        mPlayer.release(true);
    }

    /**
     * Starts playing the path set in initViews, then begins the chat join; neither step waits for
     * the other.
     */
    private void startDiscussion() {
        mPlayer.start();
        onJoinRoom();
    }

    @Override
    public void onBackPressed() {}

    /**
     * Unlike the streaming screen there is no confirm dialog here: back stops everything and
     * finishes at once.
     */
    @Override
    public void onBackAction() {
        stopDiscussion();
        finish();
    }

    /**
     * Each call flips isFocues and sends the matching request: the first call follows the teacher,
     * the second unfollows, the third follows again, and so on. The state argument from the
     * fragment is not read.
     */
    @Override
    public void onActionChanged(boolean state) {
        if (!isFocues) {
            isFocues = true;
            addFavoriteRequest.starRequest(teacherId);
        } else {
            isFocues = false;
            cancelFavoriteRequest.starRequest(teacherId, "");
        }
    }

    /*----------------------------------------------------------讨论答疑----------------------------------------------------------*/

    /**
     * 讨论开始
     */
    private void onJoinRoom() {
        // Joins at once when LiveKit is already connected as this member with the app's token;
        // otherwise it asks TokenObservable for a token, which comes back through update and
        // onCheckToken. The name falls back to the phone number when the real name is empty, and a
        // missing member name shows the re-login toast.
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
        // Success counts only when the returned id equals the current member name. In that case a
        // UserInfo is built (a null head gives a null Uri), stored with the token, and the room is
        // joined. An incorrect token or a connect error clears LiveKit's user info and shows a
        // toast.
        LiveKit.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                ToastUtils.show(DiscussionRoomActivity.this, "帐号已过期，请重新登录");
                LiveKit.setUserInfo(null, null);
            }

            @Override
            public void onSuccess(String userId) {
                Log.i("QTQ", "onCheckToken onSuccess" + userId);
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
                    ToastUtils.show(DiscussionRoomActivity.this, "帐号已过期，请重新登录");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("QTQ", "onCheckToken onError" + errorCode);
                ToastUtils.show(DiscussionRoomActivity.this, "服务器繁忙");
                LiveKit.setUserInfo(null, null);
            }
        });
    }

    /*----------------------------------------------------------讨论答疑----------------------------------------------------------*/

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }
}
