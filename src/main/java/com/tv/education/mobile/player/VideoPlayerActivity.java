/*
 * Plays a course video with libvlc, rebuilding the VideoView on each resume and choosing
 * local-file, on-demand or live behaviour from the static VIDEO_TYPE_FLAG. Launch extras supply a
 * channel or a list. setCurrChannel, isLoadedLocal and refreshUI settle the channel and mode
 * before play() either plays a downloaded file or posts P2P_OPEN_CHANNEL after network and
 * purchase checks. A tap-toggled overlay, swipe gestures for seek, volume and brightness, and a
 * three-page fragment pager surround the player. Favorite, like, share and download actions go
 * through request callbacks that update counters and icons, and completion advances to the next
 * channel.
 */
package com.tv.education.mobile.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.entity.WatchHistoryInfo;
import com.drarilin.lib.request.AddFavoriteRequest;
import com.drarilin.lib.request.AddScoreRequest;
import com.drarilin.lib.request.CancelFavoriteRequest;
import com.drarilin.lib.request.EpgListRequest;
import com.drarilin.lib.request.IsFavoriteRequest;
import com.drarilin.lib.request.IsScoreRequest;
import com.drarilin.statistic.ForceStatistic;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.ActHomePagerAdapter;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.dal.LocalData;
import com.tv.education.mobile.dal.PlayRecordHelpler;
import com.tv.education.mobile.fragment.FragmentPlayerComments;
import com.tv.education.mobile.fragment.FragmentPlayerCourse;
import com.tv.education.mobile.fragment.FragmentPlayerQuestions;
import com.tv.education.mobile.home.fragment.FragmentVideoPlayTwo;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.user.UserThirdLogin;
import com.tv.education.mobile.view.CommNetDialog;
import com.tv.education.mobile.view.SelectSharePop;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.OnPlayListener;
import org.videolan.libvlc.Util;
import org.videolan.libvlc.VideoView;

/**
 * 视频播放
 */
public class VideoPlayerActivity extends ActBase implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AddFavoriteRequest.OnAddFavoriteListener, IsFavoriteRequest.OnIsFavoriteListener, CancelFavoriteRequest.OnCancelFavListener, IsScoreRequest.OnIsScoreListener, AddScoreRequest.OnAddScoreoriteListener, IWeiboHandler.Response, OnPlayListener, EpgListRequest.OnGetEpgListListener {
    private static final String TAG = "VideoPlayerActivity";
    public static final String VIDEO_TYPE_VOD = "VIDEO_TYPE_VOD";
    public static final String VIDEO_TYPE_LIVE = "VIDEO_TYPE_LIVE";
    public static final String VIDEO_TYPE_LOCAL = "VIDEO_TYPE_LOCAL";
    /**
     * Static, so every instance of this activity shares one mode. onCreate overwrites it from the
     * intent, and isLoadedLocal may switch it between VOD and LOCAL but never touches LIVE.
     */
    public static String VIDEO_TYPE_FLAG = VIDEO_TYPE_VOD;
    public VideoView videoView;
    private FrameLayout videoViewlayout;
    /**
     * Values stored in GESTURE_FLAG to mark which quantity the current swipe adjusts; 0 means no
     * gesture is active.
     */
    public static final int GESTURE_MODIFY_PROGRESS = 0x10021;// 进度
    public static final int GESTURE_MODIFY_VOLUME = 0x10022;// 音量
    public static final int GESTURE_MODIFY_BRIGHT = 0x10023;// 亮度
    /**
     * Static and reset to 0 on every ACTION_UP, so a gesture type lasts from the first qualifying
     * scroll until the finger lifts.
     */
    private static int GESTURE_FLAG = 0;// 当前手势类型：进度、音量或亮度
    /**
     * Message codes for handler; SHOW_PROGRESS, FADE_OUT, UPDATE_PAUSE_PLAY, BUFFERING and
     * MEDIAPLAYERPING are the ones posted from this class.
     */
    public static final int FADE_OUT = 0x10011;
    public static final int SHOW_PROGRESS = 0x10033;
    public static final int FADE_IN = 0x10022;
    public static final int UPDATE_PAUSE_PLAY = 0x10055;
    public static final int BUFFERING = 0x10066;
    public static final int MEDIAPLAYERPING = 0x10044;
    /**
     * Cached once by defaultScreen from BaseTools.getWindowsHeight and shared statically; the
     * half-screen player height is a third of it.
     */
    static int screenW = 0;
    private AudioManager mAudioManager = null;
    private int maxVolume = 0;
    /**
     * Seeded from the music stream in initData and then tracked here by volume swipes, each step
     * being maxVolume / 10 in integer division.
     */
    private int currentVolume = 40;// 当前音量
    /**
     * Target position in milliseconds built up by a horizontal swipe; onTouchEvent applies it when
     * the finger lifts and resets it to 0.
     */
    private int currentTime = 0;// 当前时间
    /**
     * Percent brightness from 0 to 100. It starts at 50 rather than at the window's current value,
     * so the first brightness swipe starts from about half.
     */
    private float currentLight = 50;// 当前亮度
    /**
     * Media length in milliseconds. onPrepared assigns it for local files, and every position
     * conversion multiplies the player's 0-to-1 position by it.
     */
    protected long time;
    public static final float STEP_PROGRESS = 1;
    public static final int STEP_LIGHT = 5;
    /**
     * Set when a progress swipe has moved currentTime, so that the release in onTouchEvent
     * performs exactly one seek.
     */
    private boolean canScrollSeek = false;
    /**
     * False from onCreate until the first UPDATABUYSTATE message or onPause. The first such
     * message after creation therefore does not refetch the channel list.
     */
    private boolean canUpdataList = true;
    private boolean teadetail = false;// 从哪个页面点击进入 默认是频道详情
    /**
     * 视频+文稿+评论+课程tab
     */
    private ViewPager player_viewPager;
    /**
     * 屏幕话分控件
     */
    private FrameLayout player_layout_up;
    /**
     * 手势调节提示
     */
    private TextView player_gesture_text;

    private RelativeLayout player_control_top;
    private ImageView player_top_fav;
    private ImageView player_top_like;
    private ImageView player_top_cache;
    private ImageView player_top_share;
    /**
     * 全屏按钮
     */
    private ImageView player_overlay_full_screen;
    private RelativeLayout player_top_note;
    public ImageView player_overlay_play;
    protected SeekBar player_overlay_seekbar;
    public TextView player_overlay_time;
    public TextView player_overlay_length;
    public TextView player_overlay_loading_text;
    private ImageView player_overlay_loading;
    private ImageView player_back;
    private TextView player_channel_share;
    private TextView player_channel_like;
    private TextView player_channel_fav;
    private ImageView player_channel_cache;
    private TextView player_name;
    private RelativeLayout player_control_bottom;
    private RelativeLayout player_layout_down;
    /**
     * 文稿与课程切换
     */
    private ImageView player_calss_note_on;
    private ImageView player_calss_note_off;
    private RelativeLayout player_channel_fav_rl;
    private RelativeLayout player_channel_cache_rl;
    private WebView webView;
    /**
     * 视频+文稿+评论+课程tab
     */
    private TextView play_comment_tv, play_course_tv, play_note_tv;
    /**
     * 视频+文稿+评论+课程下标志
     */
    private ImageView play_course_iv, play_comment_iv, play_note_iv;
    private ActHomePagerAdapter adapter;
    /**
     * Index into currChannelList of the playing channel. getNextChannel wraps it to 0 past the
     * end, and onGetEpgSuccess resets it when the list shrinks.
     */
    private int currPos = 0;
    public String tName = "";
    private String cName = "";
    /**
     * Appended to the end of every share message text.
     */
    private String downLoadPath = "http://download.example:8080/mobile.html";
    public String tCloumnId = "";
    /**
     * Built in onCreate and passed to EpgListRequest when a purchase-state message asks for the
     * list to be reloaded.
     */
    private String tCloumnUrl = "";
    public Channel currChannel;
    /**
     * Size of player_layout_up in pixels, captured after layout by initWthAndHht. Touch handling
     * ignores points at or below playerHight and splits playerWidth into the volume and brightness
     * zones.
     */
    private int playerWidth = 0;
    private int playerHight = 0;
    private PlayRecordHelpler _playHr = null;
    private DownLoadHelpler _downHr = null;
    /**
     * Channels this screen can step through. It holds just the passed channel when one comes in
     * the intent, otherwise the intent's list.
     */
    private ArrayList<Channel> currChannelList = new ArrayList<Channel>();
    /**
     * 老师评论
     */
    private FragmentPlayerComments comfragment;
    /**
     * 课程目录
     */
    private FragmentPlayerCourse courfragment;
    /**
     * 课堂笔记
     */
    private FragmentVideoPlayTwo clafragment;
    /**
     * Message codes for p2pHandler; OPEN_CHANNEL, STOP and STATISTIC are the ones posted from this
     * class.
     */
    public static final int P2P_PLAY = 0x1001;
    public static final int P2P_OPEN_CHANNEL = 0x1002;
    public static final int P2P_RESTART_CHANNEL = 0x1003;
    public static final int P2P_STOP = 0x1004;
    public static final int P2P_STATISTIC = 0x1005;
    /**
     * Tracks the layout actually applied by fullScreen or defaultScreen, not the orientation last
     * requested.
     */
    private boolean isFullScreen = false;
    /**
     * Whether the overlay is visible. Single taps toggle it, and canShowProgress lets progress
     * refresh only while it is true.
     */
    private boolean isShowing = true;
    private boolean isDragging = false;
    private boolean isFav = false;
    private boolean isLike = false;
    private boolean isCache = false;
    /**
     * Set by onDown so that only the first onScroll of a touch picks the gesture type; onScroll
     * clears it.
     */
    private boolean firstScroll = false;
    /**
     * Created lazily by getForceStatistic and cleared in onDestroy.
     */
    public ForceStatistic bplay = null;
    /**
     * Both handlers are built with this activity. handler receives overlay and progress messages,
     * and p2pHandler receives channel open, stop and statistic messages.
     */
    private final Handler handler = new PlayerHandler(this);
    private final Handler p2pHandler = new P2PHandler(this);
    private SelectSharePop mySharePopuWindow;
    /**
     * True only while a share started from the wechat_share option is pending. onResume adds a
     * share score when this and BaseTools.isShareSuccessToWX are both still set.
     */
    private boolean isClickWXShare = false;

    /**
     * Reads the launch extras and fills the channel list, then calls initUI, initData,
     * setCurrChannel, isLoadedLocal and refreshUI in that order. refreshUI and initFragment read
     * the mode and channel that the earlier calls settle. Playback itself starts in onResume, not
     * here.
     */
    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canUpdataList = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        currPos = getIntent().getIntExtra("channelPos", 0);
        // 从频道详情跳过来的
        teadetail = getIntent().getBooleanExtra("teadetail", false);
        tCloumnId = getIntent().getStringExtra("tCloumnId");
        // The column path is the id behind a leading slash, e.g. id 12 gives "/12".
        tCloumnUrl = "/" + tCloumnId;
        // Overwrites the static mode shared by all instances, so the last screen opened decides
        // it.
        VIDEO_TYPE_FLAG = getIntent().getStringExtra("VIDEO_TYPE_FLAG");
        currChannel = (Channel) getIntent().getSerializableExtra("channel");
        // Handles two launch shapes. With no single channel, the intent carries a list plus a
        // position. With a single channel, it becomes a one-element list that
        // currChannelList.get(currPos) picks when currPos is 0.
        if (currChannel == null) {
            //点击进来获取list
            currChannelList = (ArrayList<Channel>) getIntent().getSerializableExtra("list");
            if (getIntent().getStringExtra("tName") != null) {
                tName = getIntent().getStringExtra("tName");
            } else {
                tName = "";
            }
            if (getIntent().getStringExtra("cName") != null) {
                cName = getIntent().getStringExtra("cName");
            } else {
                cName = "";
            }
        } else {
            //本地
            if (currChannel.getTeaName() != null) {
                tName = getIntent().getStringExtra("tName");
            } else {
                tName = "";
            }
            currChannelList.add(currChannel);
        }

        initUI();
        initData();
        // Sets the current channel and fills the title and counters before isLoadedLocal,
        // refreshUI and initFragment read it.
        if (!currChannelList.isEmpty()) {
            setCurrChannel(currChannelList.get(currPos));
        }
        isLoadedLocal();
        refreshUI();
        initFragment();
        initWthAndHht();
        /**
         * 先竖屏，稍后恢复随传感器转屏
         */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The delayed message reaches orientationHandler, which switches to FULL_SENSOR 2000 ms
        // after the portrait lock.
        orientationHandler.sendEmptyMessageDelayed(0, 2000);

    }

    /**
     * Dispatches every click registered in initUI and refreshUI. The overlay buttons and the
     * lower-bar buttons share cases, so both copies behave the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving full screen goes through a portrait request. onConfigurationChanged then
                // applies defaultScreen, and the sensor is re-enabled after 2 s.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationHandler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    finish();
                }
                break;
            // The two note toggles swap visibility, so exactly one of the on/off icons shows at a
            // time.
            case R.id.player_calss_note_off:
                // 隐藏
                player_top_note.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                player_calss_note_off.setVisibility(View.GONE);
                player_calss_note_on.setVisibility(View.VISIBLE);
                break;
            case R.id.player_calss_note_on:
                // 显示
                player_calss_note_on.setVisibility(View.GONE);
                player_top_note.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                player_calss_note_off.setVisibility(View.VISIBLE);

                break;
            // The tabs map to pager pages 0, 1 and 2. selectTab updates the highlight through
            // mPageChangeListener once the page changes.
            case R.id.play_course_tv:
                player_viewPager.setCurrentItem(0);
                break;
            case R.id.play_note_tv:
                player_viewPager.setCurrentItem(1);
                break;
            case R.id.play_comment_tv:
                player_viewPager.setCurrentItem(2);
                break;
            // Only the orientation is requested here; the layout change and the isFullScreen
            // update happen in onConfigurationChanged. After 1000 ms the orientation follows the
            // sensor again.
            case R.id.player_overlay_full_screen:
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
                orientationHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            // Live streams cannot be paused. For other modes UPDATE_PAUSE_PLAY is posted with a 50
            // ms delay, so it is handled after the pause or play call below has run.
            case R.id.player_overlay_play:
                if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
                    handler.sendEmptyMessageDelayed(UPDATE_PAUSE_PLAY, 50);
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.play();
                    }
                }
                break;
            // The download gate checks, in order: not live, signed in, no purchase needed, enough
            // free space, not already cached, then the network. With no network it shows an error.
            // On mobile data it downloads only if is3GOpen allows it or after the confirm dialog.
            // On Wi-Fi it downloads directly. Other net states do nothing.
            case R.id.player_top_cache:
            case R.id.player_channel_cache:
                if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
                    if (!isGuest()) {
                        if (ifShouldBuyChannel(getCurrChannel())) {
                            if (_checkAvailableSize()) {
                                if (isCache) {
                                    AppEDU.showToast(getResources().getString(R.string.player_down_ing), 0);
                                } else {
                                    _checkNet();
                                    if (AppEDU.netState.equals("unavailable")) {
                                        AppEDU.showToast("网络连接异常，请稍后再试", 1);
                                    } else if (AppEDU.netState.equals("GPRS")) {
                                        if (is3GOpen()) {
                                            addDown();
                                        } else {
                                            open3GDialog(true);
                                        }
                                    } else if (AppEDU.netState.equals("WIFI")) {
                                        addDown();
                                    }
                                }
                            } else {
                                AppEDU.showToast(getResources().getString(R.string.player_down_no_size), 1);
                            }
                        }
                    }
                }
                break;
            // A second like is only logged. isLike is set by the server check in
            // isScoreListenerSuccess and by a successful addZan.
            case R.id.player_top_like:
            case R.id.player_channel_like:
                if (!isGuest()) {
                    if (isLike) {
                        Lg.e("VideoPlayerActivity", "已经点赞");
                    } else {
                        // Type "2" is the like score; type "3" is used for shares.
                        addZan("2");
                    }
                }
                break;
            // Toggles the favorite based on isFav, which isFavListenerSuccess sets from the server
            // each time play() runs.
            case R.id.player_top_fav:
            case R.id.player_channel_fav:
                if (!isGuest()) {
                    if (isFav) {
                        removeFav();
                    } else {
                        addFav();
                    }
                }
                break;
            case R.id.player_top_share:
            case R.id.player_channel_share:
                if (!isGuest()) {
                    // Dims the window to 20% while the share popup is open; the popup's dismiss
                    // listener restores full alpha.
                    backgroundAlpha(0.2f);
                    selectShare();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ui绑定
     */
    private void initUI() {
        // Only looks up views and attaches click listeners. The seek bar listener and the lower
        // cache click are attached in refreshUI, and only for non-live modes.
        player_layout_up = (FrameLayout) findViewById(R.id.player_layout_up);
        player_control_top = (RelativeLayout) findViewById(R.id.player_control_top);// 覆盖层
        // 包含在player_control_top里面
        player_control_bottom = (RelativeLayout) findViewById(R.id.player_control_bottom);

        player_layout_down = (RelativeLayout) findViewById(R.id.player_layout_down);// 下方内容

        player_top_note = (RelativeLayout) findViewById(R.id.player_top_note);// 课堂笔记

        player_channel_cache_rl = (RelativeLayout) findViewById(R.id.player_channel_cache_rl);

        player_channel_fav_rl = (RelativeLayout) findViewById(R.id.player_channel_fav_rl);

        videoViewlayout = (FrameLayout) findViewById(R.id.videoViewlayout);
        player_overlay_loading = (ImageView) findViewById(R.id.player_overlay_loading);// loading
        player_name = (TextView) findViewById(R.id.player_name); // 频道名称
        player_overlay_loading_text = (TextView) findViewById(R.id.player_overlay_loading_text); // loading
        // 滑动调节进度、声音、亮度
        player_gesture_text = (TextView) findViewById(R.id.player_gesture_text);

        // 进度条
        player_overlay_seekbar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
        player_overlay_time = (TextView) findViewById(R.id.player_overlay_time);// 进度条旁时分秒
        player_overlay_length = (TextView) findViewById(R.id.player_overlay_length);

        // 老师评论
        play_comment_tv = (TextView) findViewById(R.id.play_comment_tv);
        // 课程目录
        play_course_tv = (TextView) findViewById(R.id.play_course_tv);
        // 课程笔记
        play_note_tv = (TextView) findViewById(R.id.play_note_tv);
        // 收藏
        player_channel_fav = (TextView) findViewById(R.id.player_channel_fav);
        // 点赞
        player_channel_like = (TextView) findViewById(R.id.player_channel_like);
        // 离线下载
        player_channel_cache = (ImageView) findViewById(R.id.player_channel_cache);
        // 分享
        player_channel_share = (TextView) findViewById(R.id.player_channel_share);

        // 课堂笔记显示
        player_calss_note_on = (ImageView) findViewById(R.id.player_calss_note_on);
        player_calss_note_off = (ImageView) findViewById(R.id.player_calss_note_off);
        // 覆盖顶部功能区
        player_top_fav = (ImageView) findViewById(R.id.player_top_fav);
        player_top_like = (ImageView) findViewById(R.id.player_top_like);
        player_top_cache = (ImageView) findViewById(R.id.player_top_cache);
        player_top_share = (ImageView) findViewById(R.id.player_top_share);

        // 覆盖全屏功能区
        player_overlay_full_screen = (ImageView) findViewById(R.id.player_overlay_full_screen);
        player_overlay_play = (ImageView) findViewById(R.id.player_overlay_play);// 播放暂停

        // 返回
        player_back = (ImageView) findViewById(R.id.iv_back);

        play_course_iv = (ImageView) findViewById(R.id.play_course_iv);
        play_comment_iv = (ImageView) findViewById(R.id.play_comment_iv);
        play_note_iv = (ImageView) findViewById(R.id.play_note_iv);
        player_viewPager = (ViewPager) findViewById(R.id.player_viewPager);
        webView = (WebView) findViewById(R.id.player_calss_note_web);
        // The notes WebView gets a fixed user agent string and a translucent white background
        // (alpha 0x50), so the video shows through when the panel overlays the player.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; U; PPC Mac OS X; en) AppleWebKit/124 (KHTML, like Gecko) Safari/125.1");
        webView.setBackgroundColor(0x50FFFFFF);
        player_viewPager.setOnPageChangeListener(mPageChangeListener);
        // 点击事件绑定
        player_overlay_full_screen.setOnClickListener(this);// 全屏
        player_calss_note_off.setOnClickListener(this);// 课堂笔记off
        player_calss_note_on.setOnClickListener(this);// 课堂笔记on
        player_overlay_play.setOnClickListener(this);// 播放暂停
        player_channel_fav.setOnClickListener(this);// 下面收藏
        player_channel_like.setOnClickListener(this);// 下面点赞
        player_channel_share.setOnClickListener(this);// 下面分享
        player_top_fav.setOnClickListener(this);// 覆盖顶部收藏
        player_top_like.setOnClickListener(this);// 覆盖顶部点赞
        player_top_share.setOnClickListener(this);// 覆盖顶部分享
        player_top_cache.setOnClickListener(this);// 离线下载
        play_comment_tv.setOnClickListener(this);// 讲师评论
        play_course_tv.setOnClickListener(this);// 课程目录
        play_note_tv.setOnClickListener(this);// 课堂笔记
        player_back.setOnClickListener(this);// 返回
    }

    /**
     * 根式化ui文字 回放（hide录播 暂停播放） 直播(hide进度条 缓存 全屏缓存 ！收藏)
     */
    private void refreshUI() {
        // Live mode hides the timing, seek bar, download and favorite controls and relabels the
        // second tab. Other modes show the timing and download controls and hook up the seek bar.
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            player_overlay_length.setVisibility(View.GONE);
            player_overlay_time.setVisibility(View.GONE);
            player_top_cache.setVisibility(View.GONE);
            player_overlay_seekbar.setVisibility(View.GONE);
            player_channel_cache_rl.setVisibility(View.GONE);
            player_channel_fav_rl.setVisibility(View.GONE);
            player_top_fav.setVisibility(View.GONE);

            play_note_tv.setText("提问");
        } else {
            player_overlay_length.setVisibility(View.VISIBLE);
            player_overlay_time.setVisibility(View.VISIBLE);

            player_overlay_seekbar.setVisibility(View.VISIBLE);
            player_channel_cache_rl.setVisibility(View.VISIBLE);
            player_channel_cache.setVisibility(View.VISIBLE);
            player_overlay_seekbar.setOnSeekBarChangeListener(this);
            player_channel_cache.setOnClickListener(this);
        }

    }

    /**
     * Registers a one-shot layout listener that removes itself on its first call and records the
     * player area's size. It is run again after each screen mode switch, so the touch zones match
     * the new size.
     */
    private void initWthAndHht() {
        ViewTreeObserver viewObserver = player_layout_up.getViewTreeObserver();
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                player_layout_up.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playerWidth = player_layout_up.getWidth();
                playerHight = player_layout_up.getHeight();
            }
        });
    }

    /**
     * 设置文字
     */
    private void initText() {
        // Counters pass through BaseTools.numberToWan for display. The raw strings stay on the
        // Channel, where the success callbacks increment or decrement them.
        player_name.setText(getCurrChannel().getChannelName());
        player_channel_like.setText(BaseTools.numberToWan(getCurrChannel().getPraise()));
        player_channel_fav.setText(BaseTools.numberToWan(getCurrChannel().getFavorite()));
        player_channel_share.setText(BaseTools.numberToWan(getCurrChannel().getShare()));
    }

    /**
     * 根式数据
     */
    private void initData() {
        // Volume gestures work in STREAM_MUSIC units between 0 and maxVolume.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);// 获取系统最大音量
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

        // The detector must exist before the first touch, since onTouchEvent passes every event to
        // it.
        detector = new GestureDetector(this, onGestureListener);
        _playHr = new PlayRecordHelpler();
        _downHr = new DownLoadHelpler();
        // Highlights the first tab directly, because the page listener fires only on later page
        // changes.
        selectTab(0);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int option) {
            selectTab(option);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int option) {
        }
    };

    /**
     * 底部选项卡效果
     */
    private void selectTab(int tab_postion) {
        // Highlights one tab in #03a9f4, greys the other two in #c8c8c8 and shows only the
        // matching indicator. Positions other than 0 to 2 leave the tabs unchanged.
        if (tab_postion == 0) {
            //课程目录
            play_course_tv.setTextColor(Color.parseColor("#03a9f4"));
            play_note_tv.setTextColor(Color.parseColor("#c8c8c8"));
            play_comment_tv.setTextColor(Color.parseColor("#c8c8c8"));

            play_course_iv.setVisibility(View.VISIBLE);
            play_note_iv.setVisibility(View.GONE);
            play_comment_iv.setVisibility(View.GONE);
        } else if (tab_postion == 1) {
            //课堂笔记
            play_note_tv.setTextColor(Color.parseColor("#03a9f4"));
            play_course_tv.setTextColor(Color.parseColor("#c8c8c8"));
            play_comment_tv.setTextColor(Color.parseColor("#c8c8c8"));

            play_note_iv.setVisibility(View.VISIBLE);
            play_course_iv.setVisibility(View.GONE);
            play_comment_iv.setVisibility(View.GONE);
        } else if (tab_postion == 2) {
            //老师评论
            play_comment_tv.setTextColor(Color.parseColor("#03a9f4"));
            play_course_tv.setTextColor(Color.parseColor("#c8c8c8"));
            play_note_tv.setTextColor(Color.parseColor("#c8c8c8"));

            play_comment_iv.setVisibility(View.VISIBLE);
            play_course_iv.setVisibility(View.GONE);
            play_note_iv.setVisibility(View.GONE);

        }
    }

    /**
     * 初始fragment
     */
    private void initFragment() {
        // Always builds three pages. The first is the notes fragment keyed by channel id. The
        // second is the live questions fragment or the course list with the whole channel list and
        // position. The third is the comments fragment. In live mode courfragment stays null,
        // which is why later updates check it.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        clafragment = FragmentVideoPlayTwo.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("cid", getCurrChannel().getChannelId());//频道的cid
        clafragment.setArguments(bundle);
        fragments.add(clafragment);
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            //直播
            FragmentPlayerQuestions qusfragment = FragmentPlayerQuestions.getInstance();
            Bundle bundlequs = new Bundle();//直播的答疑
            bundlequs.putSerializable("channel", getCurrChannel());
            qusfragment.setArguments(bundlequs);
            fragments.add(qusfragment);
        } else {
            //课程目录
            courfragment = FragmentPlayerCourse.getInstance();
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("list", currChannelList);
            bundle1.putInt("pos", currPos);
            courfragment.setArguments(bundle1);
            fragments.add(courfragment);
        }
        comfragment = FragmentPlayerComments.getInstance();
        Bundle bundlecom = new Bundle();//教师评论
        bundlecom.putSerializable("channel", getCurrChannel());
        comfragment.setArguments(bundlecom);
        fragments.add(comfragment);



        // The adapter gets the fragment list before it is attached to the pager;
        // setNotifyDataSetChanged then refreshes it.
        adapter = new ActHomePagerAdapter(getSupportFragmentManager());
        adapter.setData(fragments);

        player_viewPager.setAdapter(adapter);
        adapter.setNotifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the spinner and its label together; stopLoadingAnim clears the animation and hides
     * both.
     */
    public void startLoadingAnim() {
        player_overlay_loading.startAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.loading_anim));
        player_overlay_loading.setVisibility(View.VISIBLE);
        player_overlay_loading_text.setVisibility(View.VISIBLE);
    }

    public void stopLoadingAnim() {
        player_overlay_loading.clearAnimation();
        player_overlay_loading.setVisibility(View.GONE);
        player_overlay_loading_text.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // canUpdataList is set before the receivers are unregistered, so the first message after
        // returning may reload. History is saved while the player still reports its position. Then
        // progress updates stop, playback pauses and P2P_STOP is posted 10 ms later.
        canUpdataList = true;
        _unUpdataByState();
        _unShareSuccessMsg();
        savePlayHis();
        handler.removeMessages(SHOW_PROGRESS);


        videoView.pause();
        p2pHandler.sendEmptyMessageDelayed(P2P_STOP, 10);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A fresh VideoView is built on every resume. Any previous one is stopped and removed
        // first, and the new one takes this activity as its play listener before play() is called.
        if (videoView != null) {
            videoView.stopPlayback();
            videoViewlayout.removeView(videoView);
        }
        videoView = new VideoView(this);
        videoView.setOnPlayListener(this);
        videoViewlayout.addView(videoView);
        // Receivers are registered here and unregistered in onPause, so purchase and share
        // messages are handled only while the screen is in front.
        _regUpdataByState();
        _regShareSuccessMsg();
        getDialogInstance().cancelDialog();
        //判断网络是否有变化 是否提示
        _checkNet();
        play();
        showOverlay();
        // A wechat_share share counts only when it was started here and the static success flag is
        // still set on return. The flag is cleared either way, so the same share is not counted on
        // a later resume.
        if (isClickWXShare && BaseTools.isShareSuccessToWX) {
            addZan("3");
        }
        BaseTools.isShareSuccessToWX = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops playback of the current view, drops the pending statistic message and releases the
        // statistic reference.
        super.onDestroy();
        p2pHandler.removeMessages(P2P_STATISTIC);
        videoView.stopPlayback();
        stopLoadingAnim();
        bplay = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape applies FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS before resizing, and
        // portrait clears both. The overlay is shown afterwards, which restarts its 5 s hide
        // timer.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            fullScreen();

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            defaultScreen();
        }
        showOverlay();
    }

    /**
     * Sets up the half-screen layout. The player takes a third of the cached screen dimension,
     * e.g. 1920 px gives a 640 px high area, and the video surface is fixed to that height.
     */
    private void defaultScreen() {
        refreshDefaultScreen();
        if (screenW == 0) {
            screenW = BaseTools.getWindowsHeight(this);
        }
        player_layout_up.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenW / 3));
        player_layout_up.requestLayout();
        player_layout_up.invalidate();
        videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoView.getHolder().setFixedSize(FrameLayout.LayoutParams.MATCH_PARENT, screenW / 3);
        videoView.invalidate();
        videoView.requestLayout();
        isFullScreen = false;
        initWthAndHht();
        player_overlay_full_screen.setBackgroundResource(R.drawable.player_full_screen_selector);
    }

    /**
     * The player area and video surface fill the parent. refreshFullScreen hides the lower tabs,
     * and the full-screen button switches to the half-screen icon.
     */
    private void fullScreen() {
        refreshFullScreen();
        player_layout_up.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        player_layout_up.requestLayout();
        player_layout_up.invalidate();


        player_layout_up.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoView.getHolder().setFixedSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoView.requestLayout();
        videoView.invalidate();
        isFullScreen = true;
        initWthAndHht();
        player_overlay_full_screen.setBackgroundResource(R.drawable.player_half_screen_selector);

    }

    @SuppressLint("NewApi")
    private void refreshFullScreen() {
        // Moves like, share and, outside live mode, favorite and download onto the overlay while
        // the lower bar is hidden. The notes button shows only when the notes panel is not already
        // open.
        player_top_like.setVisibility(View.VISIBLE);
        if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            player_top_cache.setVisibility(View.VISIBLE);
            player_top_fav.setVisibility(View.VISIBLE);
        }
        player_top_share.setVisibility(View.VISIBLE);
        if (!player_top_note.isShown()) {
            player_calss_note_on.setVisibility(View.VISIBLE);
        }
        player_layout_down.setVisibility(View.GONE);
    }

    private void refreshDefaultScreen() {
        // Reverses refreshFullScreen and also closes the notes panel and both note toggles, so
        // returning to half screen always drops the notes overlay.
        player_top_like.setVisibility(View.GONE);
        if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            player_top_cache.setVisibility(View.GONE);
            player_top_fav.setVisibility(View.GONE);
        }
        player_top_share.setVisibility(View.GONE);
        player_calss_note_on.setVisibility(View.GONE);
        player_layout_down.setVisibility(View.VISIBLE);
        player_top_note.setVisibility(View.GONE);
        player_calss_note_off.setVisibility(View.GONE);
    }

    /**
     * 隐藏
     */
    public void hideOverlay() {
        // In full screen the notes-on button hides with the overlay unless the notes panel is
        // open.
        isShowing = false;
        player_control_top.setVisibility(View.INVISIBLE);
        player_control_bottom.setVisibility(View.INVISIBLE);
        if (isFullScreen && !player_top_note.isShown()) {
            player_calss_note_on.setVisibility(View.GONE);
        }
    }

    /**
     * 显现
     */
    public void showOverlay() {
        // Posts a progress refresh for non-live modes and makes the name view focusable, then
        // restarts the 5 s fade timer.
        isShowing = true;
        if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
        player_control_top.setVisibility(View.VISIBLE);
        player_control_bottom.setVisibility(View.VISIBLE);
        if (isFullScreen && !player_top_note.isShown()) {
            player_calss_note_on.setVisibility(View.VISIBLE);
        }
        player_name.setFocusable(true);
        // 获得焦点
        player_name.setFocusableInTouchMode(true);
        hideFadeOut();
    }

    public void hideFadeOut() {
        // Removing any queued FADE_OUT before posting the new one means only the latest call
        // counts: the overlay hides 5000 ms after the last show.
        Message msg = handler.obtainMessage(FADE_OUT);
        handler.removeMessages(FADE_OUT);
        handler.sendMessageDelayed(msg, 5000);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; progress set by setOverlayProgress arrives with fromUser false and
        // is ignored. Each drag step seeks, and progress is in milliseconds because the bar's max
        // is the media length.
        if (fromUser) {
            playerSeek(progress);
            player_overlay_time.setText(Util.millisToString(progress));
        }
    }

    protected boolean canShowProgress() {
        // Progress redraws are skipped while the user drags the thumb or while the overlay is
        // hidden.
        return !isDragging && isShowing;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isDragging = false;
    }

    /**
     * Converts the player's position fraction to milliseconds through BigDecimals built from the
     * decimal strings, truncating with intValue. For example, position 0.25 with time 600000 gives
     * 150000, which is shown beside the total length.
     */
    protected int setOverlayProgress() {
        int currentTime = 0;
        if (videoView == null) {
            return currentTime;
        }
        BigDecimal a = new BigDecimal(Double.toString(videoView.getPosition()));
        BigDecimal b = new BigDecimal(Double.toString(time));
        BigDecimal result = a.multiply(b);
        currentTime = result.intValue();

        player_overlay_seekbar.setProgress(currentTime);
        if (currentTime >= 0) {
            player_overlay_time.setText(Util.millisToString(currentTime));
        }
        if (time >= 0) {
            player_overlay_length.setText("/" + Util.millisToString(time));
        }
        return currentTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Release ends the gesture: the hint hides, and a pending swipe seek is applied once here
        // rather than on each scroll step. Every event, including the release, still goes to the
        // detector.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GESTURE_FLAG = 0;
            player_gesture_text.setVisibility(View.GONE);
            if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
                if (canScrollSeek) {
                    playerSeek(currentTime);
                    canScrollSeek = false;
                }
                currentTime = 0;
            }
        }
        return detector.onTouchEvent(event);
    }

    /*
     * Seek到特定时间点
     */
    private void playerSeek(int cTime) {
        // Turns milliseconds into the 0-to-1 position the player seeks by, e.g. 150000 of 600000
        // gives 0.25. A ratio of 1 or more becomes 0, so playback restarts from the beginning.
        float pos = (cTime * 1.0f) / (time * 1.0f);
        if (pos >= 1) {
            pos = 0f;
        }
        videoView.seek(pos);
    }

    /**
     * 滑动
     */
    private GestureDetector detector;
    /**
     * Every callback returns false, so the listener never claims an event; its effects come from
     * onSingleTapUp and onScroll.
     */
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {

            // Taps at or below playerHight don't toggle the overlay.
            if (arg0.getY() < playerHight) {
                if (!isShowing) {
                    showOverlay();
                } else {
                    hideOverlay();
                }
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The gesture type is decided only on the first scroll event of a touch, and only if
            // that event's point lies inside the player. Later scrolls of the same touch keep that
            // type.
            float mOldX = e2.getX(), mOldY = e2.getY();
            if (firstScroll && mOldY < playerHight) {// 横向的距离变化大则调整进度，纵向的变化大则调整音量或亮度
                // The dominant axis picks the type. Vertical swipes use the position across the
                // width: playerWidth 1080 makes x > 648 volume and x < 432 brightness, and the
                // middle fifth sets nothing.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
                        player_gesture_text.setVisibility(View.VISIBLE);
                        GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                        BigDecimal a = new BigDecimal(Double.toString(videoView.getPosition()));
                        BigDecimal b = new BigDecimal(Double.toString(time));
                        BigDecimal result = a.multiply(b);
                        // Snapshots the current time once; later scroll steps move this value, and
                        // the seek waits for the release.
                        currentTime = result.intValue(); // 获取当前播放时间
                    }
                } else {
                    if (mOldX > playerWidth * 3.0 / 5) {// 音量
                        player_gesture_text.setVisibility(View.VISIBLE);
                        GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                    } else if (mOldX < playerWidth * 2.0 / 5) {// 亮度
                        player_gesture_text.setVisibility(View.VISIBLE);
                        GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                    }
                }
            }

            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {// 更新进度
                if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向移动大于纵向移动
                        // distanceX is the previous x minus the new x, so a positive value means
                        // leftward motion. Past a 1 dp threshold, leftward motion rewinds 5 s per
                        // event and rightward motion adds 5 s.
                        if (distanceX >= BaseTools.dip2px(VideoPlayerActivity.this, STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
                            player_gesture_text.setBackgroundResource(R.drawable.icon_back2);
                            if (currentTime > 5000) {
                                currentTime -= 5000;// scroll方法执行一次快退5秒
                            } else {
                                currentTime = 0;
                            }

                        } else if (distanceX <= -BaseTools.dip2px(VideoPlayerActivity.this, STEP_PROGRESS)) {// 快进
                            player_gesture_text.setBackgroundResource(R.drawable.icon_next2);
                            // Near the end the target stops 3 s before it, e.g. time 600000 and
                            // currentTime 596000 gives 597000. Media shorter than 3 s yields a
                            // negative target, which the check below clamps to 0.
                            if (currentTime < time - 5000) {// 一次快进5秒
                                currentTime += 5000;
                            } else {
                                currentTime = (int) time - 3000;// 停在结尾前3秒
                            }
                        }
                        if (currentTime < 0) {
                            currentTime = 0;
                        }
                        player_gesture_text.setText(Util.millisToString(currentTime) + "/" + Util.millisToString(time));
                        canScrollSeek = true;
                    }
                }
            } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {// 更新音量
                // Upward motion (positive distanceY) raises the volume by one tenth of the range
                // per event: with maxVolume 15 the step is 1, and a level of 7 shows 46%. The text
                // is blank at 0. The new level goes to the music stream with flags 0, so no system
                // volume UI appears.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
                    if (distanceY >= BaseTools.dip2px(VideoPlayerActivity.this, STEP_PROGRESS)) {// 音量调大
                        if (currentVolume < maxVolume - maxVolume / 10) {// 音量最大值为maxVolume
                            currentVolume += (maxVolume / 10);
                        } else {
                            currentVolume = maxVolume;
                        }
                    } else if (distanceY <= -BaseTools.dip2px(VideoPlayerActivity.this, STEP_PROGRESS)) {// 音量调小
                        if (currentVolume > 0) {
                            currentVolume -= (maxVolume / 10);
                        }
                    }
                    if (currentVolume > 0) {
                        player_gesture_text.setBackgroundResource(R.drawable.icon_voice2);
                    } else {
                        player_gesture_text.setBackgroundResource(R.drawable.icon_mute2);
                    }
                    int percentage = (currentVolume * 100) / maxVolume;
                    player_gesture_text.setText(percentage <= 0 ? "" : (percentage + "%"));
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {// 更新亮度
                // Brightness moves in 5-point steps and is applied to this window, not the system
                // setting, clamped to 0.01 through 1. For example, 55 gives screenBrightness 0.55
                // and the text "55%".
                player_gesture_text.setBackgroundResource(R.drawable.icon_light2);
                if (distanceY >= BaseTools.dip2px(VideoPlayerActivity.this, STEP_PROGRESS)) {// 增加亮度
                    if (currentLight < 100) {
                        currentLight += STEP_LIGHT;
                    }
                } else if (distanceY <= -BaseTools.dip2px(VideoPlayerActivity.this, STEP_PROGRESS)) {// 降低亮度
                    if (currentLight > 0) {
                        currentLight -= STEP_LIGHT;
                    }
                }
                WindowManager.LayoutParams lpa = getWindow().getAttributes();
                lpa.screenBrightness = currentLight / 100.0f;
                if (lpa.screenBrightness > 1f) {
                    lpa.screenBrightness = 1f;
                } else if (lpa.screenBrightness < 0.01f) {
                    lpa.screenBrightness = 0.01f;
                }
                getWindow().setAttributes(lpa);
                player_gesture_text.setText((int) (lpa.screenBrightness * 100) + "%");
            }

            // Cleared after every scroll, so only the first scroll of a touch can choose the
            // gesture type.
            firstScroll = false;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent arg0) {
            // Each new touch re-arms gesture type selection.
            firstScroll = true;
            return false;
        }
    };

    /**
     * Any message re-enables sensor rotation. It is always posted with a delay after a forced
     * orientation, so the forced one takes effect first.
     */
    @SuppressLint("HandlerLeak")
    Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);// 恢复随传感器横竖屏
        }
    };

    @Override
    public void onBackPressed() {
        // Same as the back icon: leave full screen first, and close only from half screen.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }

    }

    public Channel getCurrChannel() {
        return currChannel;
    }

    /**
     * Advances with wraparound, e.g. three channels at position 2 go to 0. The course list is told
     * the new position, and the mode is re-derived for the new channel before refreshUI.
     */
    public void getNextChannel() {
        if (currChannelList != null) {
            currPos++;
            if (currPos >= currChannelList.size()) {
                currPos = 0;
            }

            if (courfragment != null) {
                courfragment.updatePos(currPos);
            }
            //更新currentchannel
            setCurrChannel(currChannelList.get(currPos));
            isLoadedLocal();
            refreshUI();//刷新UI 回放 直播之类的
        }
    }

    /**
     * For any non-live mode, checks the download record of the channel's first link. A "success"
     * state plus an existing ".ts" file switches to LOCAL and repoints the link's URL at that
     * file. Anything else, including a lookup that throws, falls back to VOD.
     */
    public void isLoadedLocal() {
        if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            try {
                WatchHistoryInfo info = _downHr.queryDownLoad(getCurrChannel().getLinks().get(0).getLinkId());
                if (info != null) {
                    if ("success".equals(info.getDownState()) && BaseTools.isFileExist(info.getLocalPlayUrl() + ".ts")) {
                        VIDEO_TYPE_FLAG = VIDEO_TYPE_LOCAL;
                        getCurrChannel().getLinks().get(0).setBillsUrl(info.getLocalPlayUrl() + ".ts");
                    } else {
                        VIDEO_TYPE_FLAG = VIDEO_TYPE_VOD;
                    }
                } else {
                    VIDEO_TYPE_FLAG = VIDEO_TYPE_VOD;
                }
            } catch (Exception e) {
                VIDEO_TYPE_FLAG = VIDEO_TYPE_VOD;
            }
        }
    }

    /**
     * Every channel change goes through here, so the title and counters refresh with it.
     */
    public void setCurrChannel(Channel channel) {
        currChannel = channel;
        initText();
    }

    /**
     * 判断是否 点过赞
     */
    private void isZan(String type) {
        // The answer comes back in isScoreListenerSuccess with the same type, which updates only
        // the icons and isLike.
        IsScoreRequest isScoreRequest = new IsScoreRequest(getCurrChannel().getChannelId(), type);
        isScoreRequest.setOnIsScoreListener(this);
        isScoreRequest.starRequest();
    }

    /**
     * 添加点赞
     */
    private void addZan(String type) {
        AddScoreRequest addScoreRequest = new AddScoreRequest(getCurrChannel().getChannelId(), "", type);
        addScoreRequest.setOnAddScoreListener(this);
        addScoreRequest.starRequest();
    }

    /**
     * 加入收藏
     */
    private void addFav() {
        // Favorites are keyed by column id and channel id joined with "_", e.g. "7_1024".
        // removeFav and isFav build the same key, so all three requests refer to one entry.
        String favId = getCurrChannel().getColumnId() + "_" + getCurrChannel().getChannelId();
        AddFavoriteRequest addFavRequest = new AddFavoriteRequest(favId, getCurrChannel().getTeaName(), "0");
        addFavRequest.setOnAddFavoriteListener(this);
        addFavRequest.starRequest(favId);
    }

    /**
     * 取消收藏
     */
    private void removeFav() {
        String favId = getCurrChannel().getColumnId() + "_" + getCurrChannel().getChannelId();
        CancelFavoriteRequest cancelFavRequest = new CancelFavoriteRequest(favId, getCurrChannel().getTeaName(), "0");
        cancelFavRequest.setOnCancelFavoriteListener(this);
        cancelFavRequest.starRequest(favId, getCurrChannel().getTeaName());
    }

    /**
     * 判断是否已经收藏
     */
    private void isFav() {
        IsFavoriteRequest myIsFavoriteRequest = new IsFavoriteRequest(getCurrChannel().getColumnId() + "_" + getCurrChannel().getChannelId());
        myIsFavoriteRequest.setOnIsFavoriteListener(this);
        myIsFavoriteRequest.starRequest();
    }

    private void isDown() {
        // Any download record, whatever its state, marks the channel as cached and shows the hover
        // icons.
        if (_downHr.queryDownLoad(getCurrChannel().getLinks().get(0).getLinkId()) == null) {
            player_channel_cache.setImageResource(R.drawable.player_channel_cache);
            player_top_cache.setImageResource(R.drawable.player_channel_cache);
            isCache = false;
        } else {
            player_channel_cache.setImageResource(R.drawable.player_channel_cache_hover);
            player_top_cache.setImageResource(R.drawable.player_channel_cache_hover);
            isCache = true;
        }
    }

    /**
     * 添加下载
     */
    private void addDown() {
        // The icon and isCache change before the record is written, so a second tap reports that
        // the download is already in progress. Only one download runs at a time. If another record
        // is "loading", this one is queued as "waiting". Otherwise it is stored as "loading" and a
        // "startdl" broadcast with "start" is sent.
        if (getCurrChannel() != null) {
            if (getCurrChannel().getLinks().get(0).getFilmId() != null && getCurrChannel().getLinks().get(0).getLinkId() != null) {
                //点过下载 或者下载过
                isCache = true;
                player_channel_cache.setImageResource(R.drawable.player_channel_cache_hover);
                player_top_cache.setImageResource(R.drawable.player_channel_cache_hover);
                WatchHistoryInfo minfo = new WatchHistoryInfo();
                minfo.setName(getCurrChannel().getChannelName());
                minfo.setColumnname(getCurrChannel().getChannelName());
                minfo.setTeachername(getCurrChannel().getChannelName());
                minfo.setPictrue(getCurrChannel().getChannelImg());
                minfo.setServer(getCurrChannel().getChannelServer());
                minfo.setChannelid(getCurrChannel().getChannelId());
                // These later setters replace the channel-name values set just above, so the
                // record keeps cName and tName.
                minfo.setColumnname(cName);
                minfo.setTeachername(tName);
                minfo.setColumnid(getCurrChannel().getColumnId());
                minfo.setVodid(getCurrChannel().getLinks().get(0).getLinkId());
                minfo.setFilmId(getCurrChannel().getLinks().get(0).getFilmId());
                // The local path is the download directory plus the film id; isLoadedLocal looks
                // for this path with ".ts" appended.
                minfo.setLocalPlayUrl(AppEDU.DOWNLOAD_PATH + getCurrChannel().getLinks().get(0).getFilmId());
                if (isLoading()) {
                    minfo.setDownState("waiting");
                    _downHr.insertDownLoad(minfo);
                } else {
                    minfo.setDownState("loading");
                    _downHr.insertDownLoad(minfo);
                    _sendLocalMsg(minfo, "start");
                }
                AppEDU.showToast("开始下载", 0);
            }
        }


    }

    private boolean isLoading() {
        // True when any stored download is in the "loading" state; an empty table gives false.
        ArrayList<WatchHistoryInfo> arrPlayRec = _downHr.queryAllDownLoad();
        if (!arrPlayRec.isEmpty()) {
            for (WatchHistoryInfo info : arrPlayRec) {
                if ("loading".equals(info.getDownState())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void _sendLocalMsg(WatchHistoryInfo channel, String startOrStop) {
        // Broadcasts the "startdl" action with the record under "channel" and the command under
        // "startOrStop".
        Intent intent = new Intent("startdl");
        Bundle bundle = new Bundle();
        bundle.putString("startOrStop", startOrStop);
        bundle.putSerializable("channel", channel);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * 保存播放记录
     */
    public void savePlayHis() {
        // Saves only for non-live channels whose state is not "2", or for any non-live channel
        // when the member is VIP. The record carries the current position in milliseconds from
        // getCurtime. The statistic upload is also skipped for the guest user.
        if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE) && getCurrChannel()!=null&&(!"2".equals(getCurrChannel().getChannelState())||(AppEDU.member!=null&&AppEDU.member.isVip()))) {
            WatchHistoryInfo minfo = new WatchHistoryInfo();
            minfo.setName(getCurrChannel().getChannelName());
            minfo.setPictrue(getCurrChannel().getChannelImg());
            minfo.setServer(getCurrChannel().getChannelServer());
            minfo.setChannelid(getCurrChannel().getChannelId());
            minfo.setColumnid(getCurrChannel().getColumnId());
            minfo.setColumnname(cName);
            minfo.setTeachername(tName);
            minfo.setColumnid(getCurrChannel().getColumnId());
            minfo.setVodid(getCurrChannel().getLinks().get(0).getLinkId());
            minfo.setFilmId(getCurrChannel().getLinks().get(0).getFilmId());
            minfo.setPlayCurTime(getCurtime());
            minfo.setPlayDate(BaseTools.getSysDate());
            minfo.setPlayTime(String.valueOf(System.currentTimeMillis()));
            minfo.setUsername(AppEDU.loginInfo.getUserName());
            _playHr.savePlayRecord(minfo);
            Lg.e("ActMain", "playHistory++++++++++++++++++++++++++++++++++" + AppEDU.loginInfo.getUserName());
            Lg.e("ActMain", "playHistory++++++++++++++++++++++++++++++++++" + getCurrChannel().getLinks().get(0).getFilmId());
            Lg.e("ActMain", "playHistory++++++++++++++++++++++++++++++++++" + getCurrChannel().getChannelName());
            Lg.e("ActMain", "playHistory++++++++++++++++++++++++++++++++++" + getCurrChannel().getColumnId());
            Lg.e("ActMain", "playHistory++++++++++++++++++++++++++++++++++" + getCurrChannel().getChannelId());
            Lg.e("ActMain", "playHistory++++++++++++++++++++++++++++++++++" + cName);
            Lg.e("ActMain", "playHistory++++++++++++++++++++++++++++++++++" + getCurtime());
            if(ForceApplication.loginInfo != null && !"guest".equals(ForceApplication.loginInfo.getUserName())){
                getForceStatistic().playHistory(AppEDU.loginInfo.getUserName(), getCurrChannel().getLinks().get(0).getFilmId(), getCurrChannel().getChannelName(), getCurrChannel().getColumnId(), getCurrChannel().getChannelId(), cName, getCurtime(), getIntent().getStringExtra("mtype"), getCurrChannel().getGrade());
            }

        }
    }

    /**
     * Uses the same conversion as setOverlayProgress. A NaN or infinite position makes the
     * BigDecimal constructor throw NumberFormatException, which leaves the result at 0.
     */
    protected int getCurtime() {
        int i = 0;
        if (videoView != null) {
            try {
                BigDecimal a = new BigDecimal(Double.toString(videoView.getPosition()));
                BigDecimal b = new BigDecimal(Double.toString(time));
                BigDecimal result = a.multiply(b);
                i = result.intValue();
            } catch (NumberFormatException e) {
            }
        }
        return i;
    }

    /**
     * Sets only the index; the channel is not switched here.
     */
    public void curPos(int currPos) {
        this.currPos = currPos;
    }

    /**
     * 初始化课堂笔记
     */
    private void initWebView() {
        // The notes page is requested with the channel id, user name and authorized key as query
        // parameters.
        String uri = ForceConstant.SERVER_PATH + "/handout?channelid=" + getCurrChannel().getChannelId() + "&username=" + AppEDU.loginInfo.getUserName() + "&key=" + AppEDU.authorizedKey;
        webView.loadUrl(uri);
    }

    /**
     * 根据网络情况 加载路径，与是否已付费播
     */
    public void play() {
        // On mobile data, playback waits for confirmation in the dialog. On either path a channel
        // that needs purchase is not opened.
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LOCAL)) {
            videoView.playPath(getCurrChannel().getLinks().get(0).getBillsUrl());
        } else {
            if (AppEDU.netState.equals("GPRS")) {
                open3GDialog(false);
            } else {
                // 判断是否需要验证购买
                if (ifShouldBuyChannel(getCurrChannel())) {
                    p2pHandler.sendEmptyMessage(P2P_OPEN_CHANNEL);
                }
            }
        }
        // The status queries and the notes page load run after every play() path, including when
        // the mobile-data dialog is still open or a purchase is required.
        isFav();
        isZan("2");
        isZan("3");
        isDown();
        initWebView();

    }

    /**
     * 有播放记录闭播放记录跳转
     */
    public void getPlayPoint() {
        // Resumes from saved history 5 s before the recorded point, and restarts if fewer than 10
        // s would remain. With time 600000, a saved 65000 resumes at 60000. A saved 598000 becomes
        // 593000 and then 0, because only 7000 ms remain.
        if (getCurrChannel() != null) {
            WatchHistoryInfo minfo = _playHr.queryPlayRecord(getCurrChannel().getLinks().get(0).getLinkId());
            if (minfo != null) {
                if (minfo.getPlayCurTime() > 0 && time > 0) {
                    minfo.setPlayCurTime(minfo.getPlayCurTime() - 5000 > 0 ? minfo.getPlayCurTime() - 5000 : 0);
                    if ((time - minfo.getPlayCurTime()) < 10000) {
                        minfo.setPlayCurTime(0);
                    }
                    playerSeek(minfo.getPlayCurTime());

                }
            }
        }
    }

    @Override
    public void onCancelFavListenerSuccess(Root root) {
        // The count is parsed as a decimal string, e.g. "12" becomes "11"; null, empty or "0"
        // stays "0".
        if ("1".equals(root.getSuccess()) && "1".equals(root.getResult())) {
            isFav = false;
            AppEDU.showToast(getResources().getString(R.string.player_fav_cancel), 0);
            setTopDrawable(player_channel_fav, R.drawable.player_channel_fav);
            String favtext = getCurrChannel().getFavorite();
            if (favtext == null || favtext.equals("") || favtext.equals("0")) {
                getCurrChannel().setFavorite("0");
            } else {
                getCurrChannel().setFavorite((Integer.parseInt(favtext) - 1) + "");
            }
            player_channel_fav.setText(BaseTools.numberToWan(getCurrChannel().getFavorite()));
            player_top_fav.setImageResource(R.drawable.player_channel_fav);
        }

    }

    @Override
    public void isFavListenerSuccess(Root root) {
        // Anything other than success "1" and result "1" is treated as not favorited.
        if ("1".equals(root.getSuccess()) && "1".equals(root.getResult())) {
            isFav = true;
            setTopDrawable(player_channel_fav, R.drawable.player_channel_fav_hover);
            player_top_fav.setImageResource(R.drawable.player_channel_fav_hover);

        } else {
            isFav = false;
            setTopDrawable(player_channel_fav, R.drawable.player_channel_fav);
            player_top_fav.setImageResource(R.drawable.player_channel_fav);
        }
    }

    @Override
    public void addFavListenerSuccess(Root root) {
        // A null or empty count is treated as 0, so the first favorite shows "1".
        if ("1".equals(root.getSuccess()) && "1".equals(root.getResult())) {
            AppEDU.showToast(getResources().getString(R.string.player_fav_succ), 0);
            isFav = true;
            setTopDrawable(player_channel_fav, R.drawable.player_channel_fav_hover);
            String favtext = getCurrChannel().getFavorite();
            if (favtext == null || favtext.equals("")) {
                getCurrChannel().setFavorite("1");
            } else {
                getCurrChannel().setFavorite((Integer.parseInt(favtext) + 1) + "");
            }
            player_channel_fav.setText(BaseTools.numberToWan(getCurrChannel().getFavorite()));
            player_top_fav.setImageResource(R.drawable.player_channel_fav_hover);

        }

    }

    @Override
    public void isScoreListenerSuccess(String type, Root root) {

        // Type "2" sets isLike and the like icons; type "3" changes only the share icons, since
        // sharing is never blocked.
        if ("1".equals(root.getSuccess()) && "1".equals(root.getResult())) {
            if ("2".equals(type)) {
                isLike = true;
                setTopDrawable(player_channel_like, R.drawable.player_channel_like_hover);
                player_top_like.setImageResource(R.drawable.player_channel_like_hover);

            } else if ("3".equals(type)) {

                setTopDrawable(player_channel_share, R.drawable.player_channel_share_hover);
                player_top_share.setImageResource(R.drawable.player_channel_share_hover);

            }

        } else {
            if ("2".equals(type)) {
                isLike = false;
                setTopDrawable(player_channel_like, R.drawable.player_channel_like);
                player_top_like.setImageResource(R.drawable.player_channel_like);
            } else if ("3".equals(type)) {
                setTopDrawable(player_channel_share, R.drawable.player_channel_share);
                player_top_share.setImageResource(R.drawable.player_channel_share);

            }
        }
    }

    @Override
    public void addScoreListenerSuccess(String type, Root root) {
        // Result "3" is accepted as success along with "1". Type "3" routes to shareSuccess, the
        // same update the share broadcast triggers.
        if (root.getSuccess().equals("1") && (root.getResult().equals("1") || root.getResult().equals("3"))) {
            if ("2".equals(type)) {
                isLike = true;
                AppEDU.showToast(getResources().getString(R.string.player_zan_succ), 0);
                setTopDrawable(player_channel_like, R.drawable.player_channel_like_hover);
                String pratext = getCurrChannel().getPraise();
                if (pratext == null || pratext.equals("")) {
                    getCurrChannel().setPraise("1");
                } else {
                    getCurrChannel().setPraise((Integer.parseInt(pratext) + 1) + "");
                }
                player_channel_like.setText(BaseTools.numberToWan(getCurrChannel().getPraise()));
                player_top_like.setImageResource(R.drawable.player_channel_like_hover);

            } else if ("3".equals(type)) {
                shareSuccess();
            }

        }
    }

    /**
     * Increments the share count string, treating null or empty as 0, and switches both share
     * icons to their hover state.
     */
    private void shareSuccess() {
        AppEDU.showToast(getResources().getString(R.string.player_share_success), 0);
        setTopDrawable(player_channel_share, R.drawable.player_channel_share_hover);
        String shrtext = getCurrChannel().getShare();
        if (shrtext == null || shrtext.equals("")) {
            getCurrChannel().setShare("1");
        } else {
            getCurrChannel().setShare((Integer.parseInt(shrtext) + 1) + "");
        }
        player_channel_share.setText(BaseTools.numberToWan(getCurrChannel().getShare()));
        player_top_share.setImageResource(R.drawable.player_channel_share_hover);
    }

    /**
     * Sizes the drawable to its minimum dimensions, since setCompoundDrawables draws only within
     * the bounds already set, and places it in the left slot of the text view.
     */
    private void setTopDrawable(TextView tv, int id) {
        Drawable img_top = getResources().getDrawable(id);
        img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
        tv.setCompoundDrawables(img_top, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Passes every result to Tencent.onActivityResultData with UserThirdLogin's listener;
        // super is not called.
        Lg.i(TAG, "请求码：" + requestCode + "    结果码：  " + resultCode);
        Tencent.onActivityResultData(requestCode, resultCode, data, UserThirdLogin.getBaseUiListener());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results return as a new intent and are handed to the Weibo share API, which
        // reports through onResponse on this activity.
        if (UserThirdLogin.getmWeiboShareAPI() != null) {
            UserThirdLogin.getmWeiboShareAPI().handleWeiboResponse(intent, this); // 处理微博分享回调
        }

    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A successful share records a share score with addZan("3"), and that callback updates the
        // count.
        switch (baseResp.errCode) {
            case 0:// 成功
                addZan("3");
                break;
            case 1:// 取消
                AppEDU.showToast(getResources().getString(R.string.player_share_cancel), 0);
                break;
            case 2:// 失败
                AppEDU.showToast(getResources().getString(R.string.player_share_fail), 0);

                break;
        }


    }

    @SuppressLint("InflateParams")
    private void selectShare() {
        // The popup is created once and reused. Its click and dismiss listeners are set again on
        // each show, and dismissing it restores the window alpha.
        if (mySharePopuWindow == null) {
            mySharePopuWindow = new SelectSharePop(VideoPlayerActivity.this);
        }
        mySharePopuWindow.setOnClickListener(mySharePopuWindowClick);
        mySharePopuWindow.showAtLocation((View) this.findViewById(R.id.activity_player_main), Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, 0, 0);
        mySharePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    private View.OnClickListener mySharePopuWindowClick = new View.OnClickListener() {

        // One helper instance serves every share target for this activity's lifetime.
        private UserThirdLogin userThirdLogin = new UserThirdLogin(VideoPlayerActivity.this);

        @Override
        public void onClick(View v) {
            // Each choice closes the popup and shows the progress dialog, which onResume cancels
            // on return. Branches that cannot share cancel it right away.
            mySharePopuWindow.dismiss();
            getDialogInstance().showDialog();
            // The message names the column, the teacher and the channel, followed by downLoadPath.
            String shareContent = "我正在使用云课堂观看" + cName + "特级教师" + tName + "的<<" + getCurrChannel().getChannelName() + ">>课，发现好的老师一定要分享给大家，一起来看看吧！" + downLoadPath;
            switch (v.getId()) {
                case R.id.wechat_fri_share:
                    // Only the wechat_share option is tracked for the resume check; this option
                    // clears the flag.
                    isClickWXShare = false;
                    //朋友圈
                    userThirdLogin.shareToWeiXin(1, getCurrChannel().getChannelId(), shareContent);
                    break;
                case R.id.wechat_share:
                    //微信好友
                    isClickWXShare = true;
                    BaseTools.isShareSuccessToWX = true;
                    userThirdLogin.shareToWeiXin(0, getCurrChannel().getChannelId(), shareContent);
                    break;
                case R.id.sina_share:
                    //新浪微博
                    isClickWXShare = false;
                    // The Weibo and QQ branches need the client app installed; otherwise a toast
                    // explains and nothing is sent.
                    if (BaseTools.checkApkExist(VideoPlayerActivity.this, "com.sina.weibo")) {
                        userThirdLogin.shareToWeiBo(shareContent);
                    } else {
                        getDialogInstance().cancelDialog();
                        AppEDU.showToast(getResources().getString(R.string.player_weibo_client_uninstall), 1);
                    }

                    break;
                case R.id.qqkj_share:
                    //qq空间
                    isClickWXShare = false;
                    if (BaseTools.checkApkExist(VideoPlayerActivity.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(VideoPlayerActivity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQzone(getCurrChannel().getChannelId(), shareContent);
                    } else {
                        getDialogInstance().cancelDialog();
                        AppEDU.showToast(getResources().getString(R.string.player_qqzone_client_uninstall), 1);
                    }
                    break;
                case R.id.qq_share:
                    //qq好友
                    isClickWXShare = false;
                    if (BaseTools.checkApkExist(VideoPlayerActivity.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(VideoPlayerActivity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQQ(getCurrChannel().getChannelId(), shareContent);
                    } else {
                        getDialogInstance().cancelDialog();
                        AppEDU.showToast(getResources().getString(R.string.player_qq_client_uninstall), 1);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 添加背景层阴影的方法
     */
    private void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window: 0.2 while the share popup is up and 1 when it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // For local files, stops the spinner, takes the length from the player, sizes the seek bar
        // to it and resumes from history. Live and VOD schedule P2P_STATISTIC after 300000 ms (5
        // min), and VOD also posts MEDIAPLAYERPING right away.
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LOCAL)) {
            stopLoadingAnim();
            time = mp.getLength();
            player_overlay_seekbar.setMax((int) time);
            getPlayPoint();
        } else if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            p2pHandler.sendEmptyMessageDelayed(P2P_STATISTIC, 300000);
        } else {
            handler.sendEmptyMessage(MEDIAPLAYERPING);
            p2pHandler.sendEmptyMessageDelayed(P2P_STATISTIC, 300000);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Saves history for the finished channel before moving on, then switches the fragments and
        // playback to the next channel in the list, wrapping to the first.
        savePlayHis();
        getNextChannel();
        updataFragment();
        play();
    }

    //更新fragment
    public void updataFragment() {
        // The notes fragment takes only the channel id, and the comments fragment gets the whole
        // channel. The course list is updated separately through updatePos.
        if (clafragment != null) {
            clafragment.updateChannelId(getCurrChannel().getChannelId());
        }
        if (comfragment != null) {
            comfragment.updateChannel(getCurrChannel());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Wraps the percentage under the key "buffer" in a BUFFERING message, so handler deals
        // with it on its own thread.
        Message msg = new Message();
        msg.what = BUFFERING;
        Bundle data = new Bundle();
        data.putInt("buffer", percent);
        msg.setData(data);
        handler.sendMessage(msg);

    }

    /**
     * isDown selects the download or the playback wording. Touching outside cannot dismiss the
     * dialog, so the user must pick a button.
     */
    private void open3GDialog(final boolean isDown) {
        String content, cancel, submit;
        if (isDown) {
            content = getResources().getString(R.string.net_dialog_content3);
            cancel = getResources().getString(R.string.net_dialog_cance3);
            submit = getResources().getString(R.string.net_dialog_submit3);
        } else {
            content = getResources().getString(R.string.net_dialog_content2);
            cancel = getResources().getString(R.string.net_dialog_cancel2);
            submit = getResources().getString(R.string.net_dialog_submit2);
        }
        final CommNetDialog myDialog = new CommNetDialog(VideoPlayerActivity.this, content, cancel, submit);
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
                if (isDown) {
                    // Confirming for a download stores "1" under KEY_WIFI_ONLY and then starts it.
                    // Confirming for playback opens the channel unless it needs purchase, as on
                    // Wi-Fi. Cancel only closes the dialog.
                    new LocalData().setKV(AppConsts.PERSIST_NAMES.KEY_WIFI_ONLY.name(), "1");
                    addDown();
                } else if (ifShouldBuyChannel(getCurrChannel())) {
                    p2pHandler.sendEmptyMessage(P2P_OPEN_CHANNEL);
                }
            }
        });
        myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });

    }


    /**
     * Fetches the shared statistic instance on first use and keeps it in bplay.
     */
    public ForceStatistic getForceStatistic() {
        if (bplay == null) {
            bplay = ForceStatistic.getInstance(this);
        }
        return bplay;
    }

    /**
     * Returns "1" for live; VOD and local both report "0".
     */
    public String vodOrlive() {
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * 验证是否需要购买
     *
     * @param channel
     * @return true不需要购买
     */
    public boolean ifShouldBuyChannel(Channel channel) {
        // Returns true when the channel can be played, i.e. its state is anything but "2"; state
        // "1" gives true. State "2" gives false, and needPay is called only for signed-in users.
        boolean result = false;
        if (channel.getChannelState().equals("2")) {
            if (!isGuest()) {
                needPay();
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 更新购买状态
     */
    private void _regUpdataByState() {
        // On a purchase-state message, the sticky broadcast is removed unless teadetail is set.
        // The channel list for this column is refetched when canUpdataList allows, and a failed
        // fetch closes the dialog and shows a toast. canUpdataList is set to true after every
        // message.
        registerLocalMsgReceiver(new ActBase.LocalMsgListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!teadetail) {
                    context.removeStickyBroadcast(intent);
                }
                if (tCloumnUrl != null && canUpdataList && !tCloumnUrl.equals("")) {
                    getDialogInstance().showDialog();
                    if (tName == null) {
                        // Falls back to the current channel's teacher name when none came in with
                        // the intent.
                        tName = currChannel.getTeaName();
                    }
                    EpgListRequest epgList = new EpgListRequest(tCloumnUrl, tName) {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            super.onErrorResponse(arg0);
                            VideoPlayerActivity.this.getDialogInstance().cancelDialog();
                            AppEDU.showToast(VideoPlayerActivity.this.getResources().getString(R.string.data_load_fail), 0);
                        }
                    };
                    epgList.setOnGetEpgListListener(VideoPlayerActivity.this);
                    epgList.startRequest();
                }
                canUpdataList = true;
            }
        }, AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);

    }

    private void _unUpdataByState() {
        unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
    }

    @Override
    public void onGetEpgSuccess(List<Channel> channels, String columnUrl) {

        // Replaces the list and keeps currPos while it is in range, otherwise resets it to 0;
        // position 5 in a new list of 3 becomes 0. Playback restarts only when the refreshed
        // channel no longer needs purchase, and any open VIP dialog is closed first.
        getDialogInstance().cancelDialog();
        currChannelList = (ArrayList<Channel>) channels;
        if (courfragment != null) {
            courfragment.updateList(currChannelList);
        }
        if (!currChannelList.isEmpty()) {
            if (currPos > currChannelList.size() - 1) {
                currPos = 0;
            }
            if (courfragment != null) {
                courfragment.updatePos(currPos);
            }
            setCurrChannel(currChannelList.get(currPos));
            if (!getCurrChannel().getChannelState().equals("2")) {
                if (myVipDialog != null && myVipDialog.isShowing()) {
                    myVipDialog.cancel();
                }
                play();
            }

        }
    }

    /**
     * 注册分享成功消息
     */
    private void _regShareSuccessMsg() {
        // A share-success message updates the share count and then removes the sticky broadcast,
        // so the next registration in onResume does not deliver it again.
        registerLocalMsgReceiver(new ActBase.LocalMsgListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shareSuccess();
                if (intent != null) {
                    VideoPlayerActivity.this.removeStickyBroadcast(intent);
                }
            }
        }, AppConsts.LOCAL_MSG_FILTER.UPDATASHARESUCCESS);

    }

    /**
     * Paired with _regShareSuccessMsg: registered in onResume, removed in onPause.
     */
    private void _unShareSuccessMsg() {
        unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.UPDATASHARESUCCESS);
    }
}
