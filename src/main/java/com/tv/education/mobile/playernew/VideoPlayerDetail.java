/*
 * Plays one lesson video in one of three modes, chosen by an Intent extra: a downloaded local
 * file, on-demand playback, or a live stream. init reads the extras and builds the current
 * Channel, wires SimpleVideoView to a MediaManager, and sets up the tab pager. For a trial ("2")
 * channel it shows the purchase dialog first; otherwise toPlay either uses a finished download or
 * asks HotLinkRequest for a signed link. onGetEDUSuccess turns that link into a URL and, depending
 * on isDownload, either plays it or queues a download. Playback position and view statistics are
 * reported through ForceStatistic on pause, on prepare and when the trial ends, and comments and
 * questions go through CommentsRequest and AddCommentRequest.
 */
package com.tv.education.mobile.playernew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.entity.Comments;
import com.drarilin.lib.entity.HotLink;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.request.AddCommentRequest;
import com.drarilin.lib.request.CommentsRequest;
import com.drarilin.lib.request.HotLinkRequest;
import com.drarilin.statistic.ForceStatistic;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.DownloadManager;
import com.tv.education.mobile.download.DownloadService;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.home.activity.ActPay;
import com.tv.education.mobile.home.activity.MyViewPagerManager;
import com.tv.education.mobile.home.activity.VideoPlayIm;
import com.tv.education.mobile.home.adapter.VideoDirectoryAdapter;
import com.tv.education.mobile.home.data.QualityDetailObservable;
import com.tv.education.mobile.home.fragment.FragmentVideoDirectory;
import com.tv.education.mobile.home.fragment.FragmentVideoPlayOne;
import com.tv.education.mobile.home.fragment.FragmentVideoPlayThree;
import com.tv.education.mobile.home.fragment.FragmentVideoPlayTwo;
import com.tv.education.mobile.home.model.QualityDetailClass;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.view.CommNetDialog;
import com.tv.education.mobile.view.CommSubmitDialog;
import com.tv.education.mobile.view.SelectSharePopMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放
 */
public class VideoPlayerDetail extends ActBase implements View.OnClickListener, HotLinkRequest.OnGetHotLinkListener, Observer, AddCommentRequest.OnGetUserCommentsListener, VideoPlayIm, MediaController.OnActionShareListener, MediaController.OnActionDownloadListener, OnForceStatisticListener, IWeiboHandler.Response, MediaController.PiloteEnd, CommentsRequest.OnGetCommentsListener, MediaController.doOrientationLandScape {

    /**
     * Shared-preference key used as a one-shot flag. selectShare writes "true" before showing the
     * share popup, and onResume clears it and resumes playback.
     */
    private static final String SHARE = "SHARE";
    public static final String VIDEO_TYPE_LOCAL = "VIDEO_TYPE_LOCAL";
    public static final String VIDEO_TYPE_VOD = "VIDEO_TYPE_VOD";
    public static final String VIDEO_TYPE_LIVE = "VIDEO_TYPE_LIVE";
    /**
     * This field is static, so every instance of the activity shares it. init overwrites it from
     * the "VIDEO_TYPE_FLAG" extra, and every mode branch in the class compares it with the three
     * constants above.
     */
    public static String VIDEO_TYPE_FLAG = VIDEO_TYPE_VOD;

    /**
     * The "mtype" Intent extra, passed unchanged as the type of play-history reports in
     * updatePlayHis(int).
     */
    private String mType;
    private TabLayout play_TabLayout;
    private ViewPager play_Viewpager;
    private MyViewPagerManager myViewPagerManager;
    private SimpleVideoView mVideoView;
    private MediaManager mMediaManager;

    private ImageView iv_back;
    private TextView tvTitle;
    private ImageView ivShare;
    private ArrayList<Fragment> fragments;
    /**
     * Column id from the Intent. It builds tCloumnUrl, becomes the column id of a channel picked
     * in the directory, and is sent to ActPay as "columnId".
     */
    public String tCloumnId = "";
    private String tCloumnUrl = "";

    /**
     * Set to true only when the Intent "type" extra is "teacherQulity". It makes update() pass
     * each directory entry to toShowDetal.
     */
    private boolean noCDN;
    private int maxVolume = 0;
    private SelectSharePopMain mySharePopuWindow;
    /**
     * True only after the WeChat session share button is tapped. Each other share target resets it
     * to false.
     */
    private boolean isClickWXShare = false;
    private View viewBar;
    private boolean isDownload = false;

    /**
     * Replay of a finished live class. When true, a live channel uses the plain CDN path instead
     * of the playlist.m3u8 path and gets the non-live MediaManager mode.
     */
    private boolean isBackWatch = false;
    private String vodId;
    /**
     * Saved position of a local file, read from its download record in init. onPrepared seeks to
     * it when the mode is local.
     */
    private long playCurrentTime;
    /**
     * Play history for the current column. When it holds a play time, onPrepared seeks to the
     * saved position instead of starting from zero.
     */
    private DownloadInfo playHis;

    //允许用户观看的时间 单位为秒  例如900秒， 15分钟
    public static final int USE_TIME_MINUTES = 15 * 60;

    private FragmentVideoPlayOne fragmentOne;
    private FragmentVideoPlayTwo fragmentTwo;
    private FragmentVideoDirectory fragmentVideoDirectory;
    private FragmentVideoPlayThree fragmentThree;

    /**
     * Sources handed to MediaManager by play(). Each writer clears it and adds one entry, and
     * onPause reads entry 0 to save position and duration.
     */
    private List<DownloadInfo> mPlayUrls;
    private String playUrl;
    private List<Channel> mSelects;
    private TextView load_select;
    private View centerView;
    private int buyCloum;
    private String GetType;
    private String isbuyall;

    /**
     * Tab labels. Live channels use tabTitleArray, and all other channels use tabTitleArrayVideo2.
     * The tab listeners in init compare the selected label with "提问" and "评论", so renaming these
     * strings changes which list is reloaded.
     */
    private String[] tabTitleArray = {"讲义", "提问", "评论"};
    private String[] tabTitleArrayVideo = {"目录", "讲义", "评论"};
    private String[] tabTitleArrayVideo2 = {"讲义", "评论"};
    /**
     * Default library path. init replaces it with the "url" extra, ReqData passes it to the
     * directory request, and it is stored as the lib url of each DownloadInfo and download.
     */
    private String url = "/707";
    /**
     * Fallback channel id for fragmentTwo's "cid" argument, used only while currChannel is null.
     */
    private String cid = "1098";
    private String downLoadPath = "http://www.app-download.example/app/index.html";
    private ArrayList<Channel> ccontents;
    private QualityDetailObservable qualityDetailObservable;
    private ArrayList<QualityDetailClass> qcontents;
    private ArrayList<QualityDetailClass> qualityDetailClasses;
    private ArrayList<QualityDetailClass> qualityDetailClassPay;
    private DownloadManager downloadManager;
    private DownloadInfo downloadInfo;//当前视频的downloadinfo对象

    /**
     * Last playback position, in the player's units, captured by onPause. OnPlayEvent reports a
     * trial only when this is non-zero.
     */
    private int time = 0;


    /**
     * Rating that goes with a comment. showCommDialog resets it to 10, and the bad, middle and
     * great icons set it to 4, 6 and 10.
     */
    int score;
    private CommNetDialog myDialog;
    private Channel currChannel;
    private HotLinkRequest hotLinkRequest;
    private String voidId = "";


    /**
     * 延时触发后在子线程中上报播放统计
     */
    private Handler playHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler runs on the main thread, so the statistic report is moved to a worker
            // thread. Returning false lets the Handler's own empty handleMessage run afterwards.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The argument is not read. play(String) picks its report fields from
                        // GetType alone.
                        play("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return false;
        }
    });

    //观看时间到达后做标记并取消计时
    private Handler changeTitleHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // After this, the back button and the back arrow open the rating dialog
                    // instead of finishing straight away.
                    isFiveMinutes = true;
                    // The task was scheduled once, so cancelling here only ends the Timer's
                    // thread.
                    timer.cancel();
                    break;
                default:
                    break;
            }
        }

    };

    Timer timer;

    /**
     * Schedules one Mytack after the given seconds, converted to milliseconds. For example,
     * USE_TIME_MINUTES 900 becomes 900000 ms, which is 15 minutes. Each call replaces the timer
     * field.
     */
    public void mTimer(int seconds) {
        timer = new Timer();
        timer.schedule(new Mytack(), seconds * 1000);
    }

    //定时任务类
    private class Mytack extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread. The flag change is handed to
            // changeTitleHandler, which was created with the activity on the main thread.
            Message msg = new Message();
            msg.what = 1;
            changeTitleHandler.sendMessage(msg);
        }
    }




    /**
     * Order matters here: the receiver is registered before init, and both 15-minute timers start
     * only after init has built currChannel, which the delayed play report reads.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置常亮的方法：
         * 在清单文件里配置
         * onCreate方法里设置window.setFlags
         */

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                ,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);
        System.gc();//手动通知系统gc
        // Listens for local "REFRESH" broadcasts so that a purchase made elsewhere unlocks this
        // channel. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("REFRESH"));
        init();
        // The flag timer and the delayed play report use the same 900-second delay, so both happen
        // about 15 minutes after the activity is created.
        mTimer(USE_TIME_MINUTES);

        //15分钟之后handler处理消息
        playHandler.sendMessageDelayed(new Message(), USE_TIME_MINUTES * 1000);

    }


    /**
     * The worker thread saves position and reports it. For a VOD that is not a trial it writes
     * play history and, when downloadManager.isPlay agrees, adds the play record. A live or VOD
     * trial reports 1 when the position is non-zero. Every other case reports 0.
     */
    @Override
    protected void onPause() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Nothing was queued for playback, for example when the hot link never arrived, so
                // there is nothing to record.
                if (mPlayUrls==null||mPlayUrls.isEmpty()){
                    return;
                }
                // The duration is stored as a string. onPrepared later parses a stored play time
                // with Integer.parseInt to resume from history.
                mPlayUrls.get(0).setPlayCurTime(mVideoView.getCurrentPosition());
                mPlayUrls.get(0).setPlayTime(mVideoView.getDuration()+"");
                time = mVideoView.getCurrentPosition();
                downloadManager.addPlayTime(voidId, time);
                if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_VOD)&&!currChannel.getChannelState().equals("2")){
                    updatePlayHis(time);
                    if (downloadManager.isPlay(mPlayUrls.get(0).getVodId())) {
                        downloadManager.addPlay(mPlayUrls.get(0));
                    }
                } else if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
                    if (currChannel != null && currChannel.getChannelState().equals("2") && time != 0) {
                        updatePilote(1);
                    }
                }else if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_VOD)&&currChannel.getChannelState().equals("2") && time != 0){
                    updatePilote(1);
                }else {
                    updatePilote(0);
                }
            }
        }.start();
        // Local files save position and duration back into their own download record on the main
        // thread, so the next local open of this vodId resumes there through playCurrentTime.
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LOCAL)){
            mPlayUrls.get(0).setPlayCurTime(mVideoView.getCurrentPosition());
            mPlayUrls.get(0).setPlayTime(mVideoView.getDuration()+"");
            Log.e("saveState","------------->"+mVideoView.getCurrentPosition()+"-------"+mVideoView.getDuration());
            downloadManager.upDataOrSave(mPlayUrls.get(0));
        }
        // Stops the trial countdown while paused, so it cannot expire in the background.
        // onPrepared starts it again.
        if (currChannel !=null&& currChannel.getChannelState().equals("2")) {
            mMediaManager.getMediaController().stopPilote();
        }
        mMediaManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // selectShare() sets SHARE to "true". The next resume after opening the share popup
        // restarts playback once and clears the value.
        if (BaseTools.readShared(getApplicationContext(),SHARE,"").equals("true")){
           BaseTools.writeShared(getApplicationContext(),SHARE,"");
           mMediaManager.play();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The controller is stopped before the manager is destroyed. Removing every pending
        // playHandler message stops the delayed play report if the activity closes before 15
        // minutes.
        mMediaManager.getMediaController().stop();
        mMediaManager.onDestroy();
        playHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * A "pay" broadcast marks the channel as state "1" and turns off trial mode in MediaManager.
     * It does not restart playback.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "pay".equals(intent.getStringExtra("pay"))) {
                if (currChannel != null) {
                    currChannel.setChannelState("1");
                    if (mMediaManager != null) {
                        mMediaManager.setIsPilot(false);
                    }
                }
            }
        }
    };
    /**
     * False for the first 15 minutes after onCreate, so the back keys exit directly.
     * changeTitleHandler then sets it to true.
     */
    private boolean isFiveMinutes = false;

    /**
     * The Intent must carry "VIDEO_TYPE_FLAG", because .equals is called on it directly. It must
     * also carry either a "channel" extra, or, in local mode, a "vodId" extra that has a download
     * record.
     */
    private void init() {
        downloadManager = DownloadService.getDownloadManagerC(getApplicationContext());

        Intent intent = getIntent();
        tCloumnId = intent.getStringExtra("tCloumnId");
        url = intent.getStringExtra("url");
        GetType = intent.getStringExtra("GetType");
        mType = intent.getStringExtra("mtype");
        isbuyall = intent.getStringExtra("isbuyall");
        isBackWatch = getIntent().getBooleanExtra("isBackWatch", false);
        // Overwrites the shared static mode for the whole class, as described at its declaration.
        VIDEO_TYPE_FLAG = getIntent().getStringExtra("VIDEO_TYPE_FLAG");
        buyCloum = getIntent().getIntExtra("buyCloum", 0);

        if (!VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LOCAL)) {//非本地播放时从Intent获取频道，本地播放时从数据库读取下载记录
            // Non-local modes take the serialized Channel unchanged. Later code reads
            // getLinks().get(0), so the channel needs at least one link.
            currChannel = (Channel) getIntent().getSerializableExtra("channel");
            Log.d("TAG","discount : " + currChannel.getDiscount());
        } else {
            // Local mode rebuilds a Channel from the stored download record with a single Link
            // that holds the vod id. That lets the shared code paths below read getLinks().get(0)
            // the same way as for online channels.
            List<Link> links = new ArrayList<Link>();
            Link link = new Link();
            DownloadInfo downloadInfo = downloadManager.getDownLoad(getIntent().getStringExtra("vodId"));
            currChannel = new Channel();
            currChannel.setChannelImg(downloadInfo.getChannelImg());
            currChannel.setFileSize(downloadInfo.getFileSize());
            currChannel.setChannelId(downloadInfo.getChannelId());
            currChannel.setChannelName(downloadInfo.getChannelName());
            currChannel.setColumnId(downloadInfo.getColumnId());
            currChannel.setChannelState(downloadInfo.getChannelState());
            currChannel.setColumnName(downloadInfo.getName());
            currChannel.setTeaName(downloadInfo.getTeachername());
            currChannel.setPlaytime(downloadInfo.getPlayTime());
            currChannel.setIsPastLive("1");
            // Start position for the local seek in onPrepared.
            playCurrentTime = downloadInfo.getPlayCurTime();
            link.setFilmId(downloadInfo.getVodId());
            links.add(link);
            currChannel.setLinks(links);
        }
        tCloumnUrl = "/" + tCloumnId;
        // Every mode needs one link at this point. Online channels supply it in the Intent, and
        // local mode creates it above.
        voidId = currChannel.getLinks().get(0).getFilmId();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        centerView = findViewById(R.id.centerView);
        load_select = (TextView) findViewById(R.id.load_select);
        load_select.setVisibility(View.GONE);

        ivShare.setOnClickListener(this);
        ivShare.setVisibility(View.VISIBLE);
        mVideoView = (SimpleVideoView) findViewById(R.id.mVideoView);
        // On a replay request the view is reset and play() re-submits the current mPlayUrls to
        // MediaManager.
        mVideoView.setRePlay(new SimpleVideoView.RePlay() {
            @Override
            public void rePlay() {
                Log.e("videoplay rePlay", "--------------------->");
                mVideoView.reset();
                play();
            }
        });
        viewBar = findViewById(R.id.viewBar);
        mPlayUrls = new ArrayList<>();
        // A live channel that is still running ("distanceendttime" not "0") and is not a replay
        // gets MediaManager(this, 2, 1). Every other case gets (2, 2).
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE) && !"0".equals(currChannel.getDistanceendttime()) && !isBackWatch) {
            mMediaManager = new MediaManager(this, 2, 1);
        } else {
            mMediaManager = new MediaManager(this, 2, 2);
        }
        mVideoView.setMediaController(mMediaManager.getMediaController());
        // The buffering text stays until onPrepared calls bufferCompletion.
        mMediaManager.buffering("缓冲中...");
        mMediaManager.getMediaController().setDoOrientationLandScapeListener(this);
        mMediaManager.setOnActionFullScreenListener(new MediaController.OnActionFullScreenListener() {
            @Override
            public void onActionFullScreen() {
                viewBar.setVisibility(View.GONE);
            }
        });
        // Leaving full screen from the controller restores the bar and then closes the whole
        // activity.
        mMediaManager.setOnActionExitFullListener(new MediaController.OnActionExitFullListener() {
            @Override
            public void onActionExitFull() {
                viewBar.setVisibility(View.VISIBLE);
                finish();
            }
        });
        mMediaManager.setOnActionFullBackListener(new MediaController.OnFullBackListener() {
            @Override
            public void back() {
                viewBar.setVisibility(View.VISIBLE);
            }
        });
        // At the end of the video playback pauses, the controls hide and progress returns to the
        // start. Nothing is played next.
        mMediaManager.setOnCompletionListener(new MediaController.OnCompletionListener() {
            @Override
            public void onCompletion() {
                mMediaManager.getMediaController().pause();
                mMediaManager.getMediaController().hide();
                mMediaManager.getMediaController().setProgressInit();
            }
        });
        // When the stream is ready, buffering ends and, for a trial channel, the trial countdown
        // starts. Playback then starts or resumes from history. Afterwards it reports "0" for live
        // or "1" for VOD, or seeks local files to their saved spot.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mMediaManager.bufferCompletion();
                if (currChannel != null && currChannel.getChannelState().equals("2")) {
                    mMediaManager.getMediaController().startPilote();
                }

                if (playHis == null) {
                    mVideoView.start();
                } else {
                    // With no stored play time it starts from the beginning. Otherwise, for
                    // example, a stored current time of 120000 and a play time of "360000" become
                    // seekTo(120000, 360000).
                    if (playHis.getPlayTime() == null || "".equals(playHis.getPlayTime())) {
                        mVideoView.start();
                    } else {
                        mMediaManager.seekTo(playHis.getPlayCurTime(), Integer.parseInt(playHis.getPlayTime()));
                    }
                }
                if (VIDEO_TYPE_LIVE.equals(VIDEO_TYPE_FLAG)) {
                    updatePlay(0 + "");
                } else if (VIDEO_TYPE_VOD.equals(VIDEO_TYPE_FLAG)) {
                    updatePlay(1 + "");
                }else if (VIDEO_TYPE_LOCAL.equals(VIDEO_TYPE_FLAG)){
                    Log.e("seekTO", "---------------------->" + playCurrentTime);
                    mVideoView.seekTo((int)playCurrentTime);

                }
            }
        });
        mMediaManager.setOnActionDownloadListener(this);
        mMediaManager.setOnActionShareListener(this);
        mMediaManager.setPiloteEnd(this);

        // The title bar shows the lesson (channel) name.
        if (currChannel != null) {
            tvTitle.setText(currChannel.getChannelName());
        }
        play_Viewpager = (ViewPager) findViewById(R.id.play_Viewpager);
        play_TabLayout = (TabLayout) findViewById(R.id.play_TabLayout);
        fragmentOne = new FragmentVideoPlayOne();
        fragmentTwo = new FragmentVideoPlayTwo();
        fragmentThree = new FragmentVideoPlayThree();
        fragmentVideoDirectory = new FragmentVideoDirectory();

        // Live classes that have not ended get the Live tab titles, with fragmentTwo and then
        // fragmentOne as pages. Every other case gets one page under the two-label set.
        if ("Live".equals(GetType)&& !"0".equals(currChannel.getDistanceendttime())) {
            Bundle bundle = new Bundle();
            if (currChannel!=null){
                cid = currChannel.getChannelId();
            }
            // fragmentTwo receives the channel id as "cid", or the default 1098 when there is no
            // channel.
            bundle.putString("cid", cid);
            fragmentTwo.setArguments(bundle);
            fragments = new ArrayList<>(); //新建一个碎片列表
            qualityDetailClasses = new ArrayList<>();
            fragments.add(0, fragmentTwo);
            fragments.add(1, fragmentOne);
            for (int i = 0; i < tabTitleArray.length; i++) {
                play_TabLayout.addTab(play_TabLayout.newTab().setText(tabTitleArray[i]));
            }
            play_TabLayout.setTabMode(TabLayout.MODE_FIXED);
            myViewPagerManager = new MyViewPagerManager(getSupportFragmentManager(), this, fragments, tabTitleArray);
            // Keeps up to three neighbouring pages alive, so the fragments keep their state while
            // tabs are switched.
            play_Viewpager.setOffscreenPageLimit(3);
            play_Viewpager.setAdapter(myViewPagerManager);

            play_TabLayout.setupWithViewPager(play_Viewpager);//TabLayout:添加监听器
            play_TabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    play_Viewpager.setCurrentItem(tab.getPosition());
                    // Selecting the question tab reloads questions from offset 0. Their result
                    // reaches fragmentOne through onGetCommentsSuccess(CommentEntity).
                    if (tab.getText().equals("提问")) {
                        reqQuestion(0);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            Bundle bundle = new Bundle();
            if (currChannel != null) {
                cid = currChannel.getChannelId();
            }
            bundle.putString("cid", cid);
            fragmentTwo.setArguments(bundle);
            fragments = new ArrayList<>(); //新建一个碎片列表
            qualityDetailClasses = new ArrayList<>();
            fragments.add(0, fragmentTwo);
            for (int i = 0; i < tabTitleArrayVideo2.length; i++) {
                play_TabLayout.addTab(play_TabLayout.newTab().setText(tabTitleArrayVideo2[i]));
            }
            // The centre view is shown only in this non-live layout.
            centerView.setVisibility(View.VISIBLE);
            play_TabLayout.setTabMode(TabLayout.MODE_FIXED);
            play_TabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            myViewPagerManager = new MyViewPagerManager(getSupportFragmentManager(), this, fragments, tabTitleArrayVideo2);
            play_Viewpager.setOffscreenPageLimit(2);
            play_Viewpager.setAdapter(myViewPagerManager);
            play_TabLayout.setupWithViewPager(play_Viewpager);//TabLayout:添加监听器
            play_TabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    play_Viewpager.setCurrentItem(tab.getPosition());
                    // Selecting the comment tab reloads the first page of comments.
                    if (tab.getText().equals("评论")) {
                        reqComments(0);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        if (currChannel != null) {
            // History is looked up by column id, not by channel id, so any channel of the same
            // column can supply the resume point.
            playHis = downloadManager.getPlayHis(currChannel.getColumnId());
        }

        // Local playback is skipped here and started at the end of init. A trial channel ("2")
        // hides the download button, switches MediaManager to trial mode and shows the purchase
        // dialog, whose cancel button then starts the trial through toPlay. Any other non-empty
        // state plays at once. A null or empty state starts nothing here.
        if (currChannel != null && currChannel.getChannelState() != null && !currChannel.getChannelState().equals("") && !VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LOCAL)) {
            Log.e("currChannel", currChannel.getChannelState());
            if (currChannel.getChannelState().equals("2")) {
                if (mMediaManager != null) mMediaManager.showOrHideDownloadBtn(false);
                mMediaManager.setIsPilot(true);
                watchLimit(getResources().getString(R.string.synclass_watch_limit_content), getResources().getString(R.string.synclass_watch_limit_buy),
                        getResources().getString(R.string.synclass_watch_limit_cancel), false);
                // The one-item list is sent to ActPay as "list" if the user chooses to buy.
                mSelects = new ArrayList<>();
                mSelects.add(currChannel);
            } else {
                toPlay();
            }
        }
        if (currChannel != null) {
            // The handout URL carries the channel id, the logged-in user name and the app's
            // authorized key as query parameters.
            mMediaManager.setHandoutText("http://handout.example:8080/service/handout?channelid=" + currChannel.getChannelId() + "&username=" +
                    ForceApplication.loginInfo.getUserName() + "&key=" + AppEDU.authorizedKey);
        }
        // Only "teacherQulity" changes state, by setting vodId and noCDN. "teacherLive" is
        // accepted and does nothing.
        if (getIntent().getStringExtra("type")!=null) {
            if ("teacherQulity".equals(getIntent().getStringExtra("type"))){
                vodId = getIntent().getStringExtra("vodId");
                noCDN =true;
            }else if ("teacherLive".equals(getIntent().getStringExtra("type"))){

            }
        }
        // The observable must exist before ReqData, because the worker thread in ReqData calls it.
        addObservable();
        // Fetches the directory for this column. Results arrive later through update().
        ReqData(url);
        if (currChannel!=null){
            reqComments(0);
        }


        //查询下载的内容并播放
        if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LOCAL)){//如果是本地播放的话，则去数据库寻找该记录并开始播放
            // The local record is read again and played with play() directly. That skips the Wi-Fi
            // check in initData, since no network is needed.
            DownloadInfo downloadInfo = downloadManager.getDownLoad(getIntent().getStringExtra("vodId"));
            mPlayUrls.add(downloadInfo);
            play();
        }
    }

    /**
     * When the Wi-Fi-only setting is on ("1", which is also the default) and the phone is not on
     * Wi-Fi, a confirmation dialog is shown and playback waits for its submit button. Otherwise it
     * plays at once.
     */
    private void initData() {
        if ("1".equals(BaseTools.readShared(getApplicationContext(), "SETTING_WIFI_STATE", "1"))) {//只在wifi下播放
            if (!BaseTools.isWifi()) {//判断手机网络状态
                open3GDialog(false);
            } else {
                play();
            }
        } else {
            play();
        }
    }

    /**
     * 设置播放地址，准备完成后开始播放
     */
    private void play() {
        // Hands the whole list to MediaManager and logs the first entry, so mPlayUrls must hold at
        // least one item. The prepared listener set here also marks the controller as playing.
        mMediaManager.setPlayUrls(false, mPlayUrls);
        Log.d("TAG","url : " + mPlayUrls.get(0).getLocalPlayUrl());
        Log.d("TAG","url : " + mPlayUrls.get(0).getFileName());
        mMediaManager.setTitle(currChannel.getChannelName());
        mMediaManager.setOnPreparedListener(new MediaController.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mMediaManager.bufferCompletion();
                mMediaManager.getMediaController().setPlayState(true);
                mVideoView.start();
            }
        });
    }

    /**
     * Any dialog already shown is dismissed first, so only one network or limit dialog exists at a
     * time. isDown picks the download wording, and then submit only closes the dialog. Otherwise
     * submit starts playback.
     */
    private void open3GDialog(boolean isDown) {
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        String content;
        String cancel;
        String submit;
        if (isDown) {
            content = getResources().getString(R.string.net_dialog_content3);
            cancel = getResources().getString(R.string.net_dialog_cance3);
            submit = getResources().getString(R.string.net_dialog_submit3);
        } else {
            content = getResources().getString(R.string.net_dialog_content2);
            cancel = getResources().getString(R.string.net_dialog_cancel2);
            submit = getResources().getString(R.string.net_dialog_submit2);
        }
        myDialog = new CommNetDialog(this, content, cancel, submit);
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.cancel();
                if (!isDown) {
                    play();
                }
            }
        });
        myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.cancel();
                // Cancel closes the activity only when the cancel label equals "取消观看". Any other
                // label just closes the dialog.
                if (cancel.equals("取消观看")) {
                    finish();
                }
            }
        });
    }

    /**
     * The back arrow follows the same rule as the hardware back key: after 15 minutes it opens the
     * rating dialog, and before that it finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if(isFiveMinutes)
                    showCommDialog("1");
                else
                    finish();
                break;
            case R.id.ivShare:
                selectShare();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a hold is handled (repeat count 0). Other keys and repeats
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            if(isFiveMinutes)
                showCommDialog("1");
            else
                finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds one share sentence from the teacher, column and channel names plus the app download
     * page. It then sends it to the tapped target. Weibo and the two QQ targets first check that
     * the client app is installed and show a toast if it is not.
     */
    private View.OnClickListener mySharePopuWindowClick = new View.OnClickListener() {
        private UserThirdLogin userThirdLogin = new UserThirdLogin(VideoPlayerDetail.this);

        @Override
        public void onClick(View v) {
            mySharePopuWindow.dismiss();
            if (currChannel == null) {
                BaseTools.show(VideoPlayerDetail.this, "分享失败");
            } else {
                String s = "我正在使用云课堂观看" + currChannel.getTeaName() + "特级教师" + currChannel.getColumnName() + "的<<" + currChannel.getChannelName() + ">>课，发现好的老师一定要分享给大家，一起来看看吧！" + downLoadPath;
                switch (v.getId()) {
                    case R.id.wechat_fri_share:
                        isClickWXShare = false;
                        // WeChat moments and WeChat session differ only in the first argument, 1
                        // or 0, and in the isClickWXShare and BaseTools.isShareSuccessToWX flags
                        // set for the session case.
                        userThirdLogin.shareToWeiXin(1, currChannel.getChannelId(), s);
                        break;
                    case R.id.wechat_share:
                        isClickWXShare = true;
                        BaseTools.isShareSuccessToWX = true;
                        userThirdLogin.shareToWeiXin(0, currChannel.getChannelId(), s);
                        break;
                    case R.id.sina_share:
                        isClickWXShare = false;
                        if (BaseTools.checkApkExist(VideoPlayerDetail.this, "com.sina.weibo")) {
                            userThirdLogin.shareToWeiBo(s);
                        } else {
                            BaseTools.show(VideoPlayerDetail.this, getResources().getString(R.string.player_weibo_client_uninstall));
                        }
                        break;
                    case R.id.qqkj_share:
                        isClickWXShare = false;
                        if (BaseTools.checkApkExist(VideoPlayerDetail.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(VideoPlayerDetail.this, "com.tencent.mqq")) {
                            userThirdLogin.shareToQzone(currChannel.getChannelId(), s);
                        } else {
                            BaseTools.show(VideoPlayerDetail.this, getResources().getString(R.string.player_qqzone_client_uninstall));
                        }
                        break;
                    case R.id.qq_share:
                        isClickWXShare = false;
                        if (BaseTools.checkApkExist(VideoPlayerDetail.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(VideoPlayerDetail.this, "com.tencent.mqq")) {
                            userThirdLogin.shareToQQ(currChannel.getChannelId(), s);
                        } else {
                            BaseTools.show(VideoPlayerDetail.this, getResources().getString(R.string.player_qq_client_uninstall));
                        }
                        break;
                }
            }
        }

    };

    /**
     * The SHARE flag is written before the popup opens, so coming back from the sharing app
     * resumes playback in onResume. The popup is created once and reused, with its listener and
     * view reset on each show.
     */
    private void selectShare() {
        BaseTools.writeShared(getApplicationContext(),SHARE,"true");
        if (mySharePopuWindow == null) {
            mySharePopuWindow = new SelectSharePopMain(VideoPlayerDetail.this);
        }
        mySharePopuWindow.setOnClickListener(mySharePopuWindowClick);
        mySharePopuWindow.showAtLocation((View) findViewById(R.id.linPlay), Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, 0, 0);
        mySharePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        mySharePopuWindow.resetView();
    }

    @Override
    public void onGetEDUSuccess(HotLink link) {
        // A response missing the link, the time or the link object plays nothing, and lets a
        // later download tap ask again.
        if (link != null && link.getLink() != null && link.getTime() != null) {
            // A live class that is still running, and is not a replay, plays the HLS playlist
            // under the CDN base. Everything else signs the CDN URL itself after dropping one
            // trailing slash. For example, a base ending in ".../a.mp4/" becomes
            // ".../a.mp4?md5=L&time=T".
            if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE) && !isBackWatch) {
                playUrl = currChannel.getCdnurl() + "/playlist.m3u8?md5=" + link.getLink() + "&time=" + link.getTime();
            } else {
                String cdnurl = currChannel.getCdnurl();
                Log.e("cdnurl", "------>" + cdnurl);
                if (cdnurl.endsWith("/")) {
                    cdnurl = cdnurl.substring(0, cdnurl.length() - 1);
                }
                playUrl = cdnurl + "?md5=" + link.getLink() + "&time=" + link.getTime();
            }
            Log.e("resource", "------------------->" + playUrl);
            // The record keeps both URLs: the signed playUrl as url, and the unsigned CDN URL as
            // localPlayUrl and sourceUrl. It also carries the metadata that the play and download
            // lists display.
            DownloadInfo info = new DownloadInfo();
            info.setColumnId(currChannel.getColumnId());
            info.setUrl(playUrl);
            info.setLocalPlayUrl(currChannel.getCdnurl());
            info.setChannelImg(currChannel.getChannelImg());
            info.setColumnId(currChannel.getColumnId());
            info.setChannelId(currChannel.getChannelId());
            info.setName(currChannel.getColumnName());
            info.setPrice(currChannel.getChannelPrice());
            info.setPlayDate(BaseTools.getDateToday());
            info.setTeachername(currChannel.getTeaName());
            info.setSourceUrl(currChannel.getCdnurl());
            info.setChannelName(currChannel.getChannelName());
            info.setChannelState(currChannel.getChannelState());
            info.setGrade(currChannel.getGrade());
            info.setSubject(currChannel.getSubject());
            info.setVodId(currChannel.getLinks().get(0).getFilmId());
            info.setLibUrl(url);
            // A playback request replaces the queue and goes through the Wi-Fi check. A pending
            // download request is cleared and queued only in VOD mode.
            if (!isDownload) {
                // The list is replaced, and play() only reads the first.
                mPlayUrls.clear();
                mPlayUrls.add(info);
                initData();
            } else {
                isDownload = false;
                if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_VOD) && currChannel != null) {
                    toDownload(playUrl);
                }
            }

        } else {
            isDownload = false;
        }
    }


    @Override
    protected void onStart() {
        // The fragments get the activity on every start, before the framework's onStart runs.
        fragmentOne.IntentActivity(this);
        fragmentThree.IntentActivity(this);
        super.onStart();
    }

    /**
     * 添加一个观察者
     */
    public void addObservable() {
        // This activity becomes the observer, so each result of QualityClassRequest calls
        // update().
        qualityDetailObservable = new QualityDetailObservable();
        qualityDetailObservable.addObserver(this);
    }
    /**
     * Reports play history for the first film of the current channel, with the given position and
     * the "mtype" extra.
     */
    private void updatePlayHis(int time){

        getForceStatistic().playHistory(AppEDU.loginInfo.getUserName(), currChannel.getLinks().get(0).getFilmId(), currChannel.getChannelName(), currChannel.getColumnId(), currChannel.getChannelId(), currChannel.getColumnName(), time, mType, currChannel.getGrade());
    }

    /**
     * Reports trial viewing for the current channel with the given time and a fixed "1" flag.
     */
    private void updatePilote(int time) {
        Log.e("updatePilote", "------------------>" + time + "----" + currChannel.getChannelId());
        getForceStatistic().piloteClass(AppEDU.loginInfo.getUserName(), currChannel.getCdnurl(), currChannel.getChannelName(), currChannel.getColumnId(), currChannel.getChannelId(), currChannel.getColumnName(), time, "1");
    }
    /**
     * Reports a playback start with the given type: "0" from onPrepared for live and "1" for VOD.
     */
    private void updatePlay(String type) {
        Log.e("updatePilote", "------------------>" + time + "----" + currChannel.getChannelId());
        getForceStatistic().playvod(AppEDU.loginInfo.getUserName(), currChannel.getLinks().get(0).getFilmId(), currChannel.getChannelName(), currChannel.getColumnId(), currChannel.getChannelId(), type,currChannel.getTeaName());
    }


    /**
     * Sends the delayed play statistic. Live GetType sends the flag pair "1"/"1", and anything
     * else sends "0"/"3".
     */
    private void play(String type) {
        if ("Live".equals(GetType)) {
            getForceStatistic().play(ForceApplication.loginInfo.getUserName(), currChannel.getLinks().get(0).getFilmId(), currChannel.getChannelName(), currChannel.getColumnId(), currChannel.getChannelId(), "1", currChannel.getColumnName(), "1", currChannel.getGrade());
        } else {
            getForceStatistic().play(ForceApplication.loginInfo.getUserName(), currChannel.getLinks().get(0).getFilmId(), currChannel.getChannelName(), currChannel.getColumnId(), currChannel.getChannelId(), "0", currChannel.getColumnName(), "3", currChannel.getGrade());
        }

    }

    /**
     * 向服务器发送一个包含栏目ID的请求。
     */
    public void ReqData(final String url) {
        // A new list is created first, and the worker thread fills it. update() later reads the
        // field, so the directory always reflects the latest request. Live classes make no
        // request.
        qualityDetailClasses = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!"Live".equals(GetType)) {
                            qualityDetailObservable.QualityClassRequest(qualityDetailClasses, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }


    /**
     * Page size for both comment and question requests.
     */
    private int LENTH = 50;
    private ArrayList<Comments> allComments = new ArrayList<Comments>();
    private ArrayList<Comments> allQuestion = new ArrayList<Comments>();
    private String tName = "王小明";
    private String columnId = "1067";

    /**
     * Offset 0 starts a fresh list by clearing the cached comments. The request asks for LENTH
     * items from start, using type "0".
     */
    private void reqComments(int start) {
        if (start == 0 && allComments != null) {
            allComments.clear();
        }
        CommentsRequest commentsReq = new CommentsRequest(currChannel.getChannelId() + "", currChannel.getColumnId(), start, LENTH, "0", "0") {
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);
            }
        };
        commentsReq.startRequest();
    }

    /**
     * Last filtered comment text. isComment records whether the latest submission from the dialog
     * was a comment (true) or a question.
     */
    String content = "";
    String question = "";
    public boolean isComment = true;
    public boolean isFirstGetComment = true;

    /**
     * Guests cannot post. The text is filtered, then sent as type "0" with the current score. The
     * reply arrives in onGetCommentsSuccess(String).
     */
    public void reqAddComment(String autor) {
        if(isGuest())
            return;
        content = BaseTools.stringFilter(autor);
        AddCommentRequest addCommReq = new AddCommentRequest(currChannel.getChannelId() + "", content, "0", score, currChannel.getChannelName()) {
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);
            }
        };
        addCommReq.setOnGetUserCommentsListener(this);
        addCommReq.startRequest();
    }

    /**
     * Same paging as reqComments, but with type "3" and a trimmed channel id. The result goes to
     * onGetCommentsSuccess(CommentEntity).
     */
    private void reqQuestion(int start) {
        if (start == 0 && allQuestion != null) {
            allQuestion.clear();
        }
        CommentsRequest commentsReq = new CommentsRequest(currChannel.getChannelId().trim(), currChannel.getColumnId(), start, LENTH, "3", "0") {
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);
            }
        };
        commentsReq.setOnGetCommentsListener(this);
        commentsReq.startRequest();
    }

    /**
     * Posts a question as type "3" and reports the result through the same callback as comments.
     */
    public void reqAddQuestion(String autor) {
        if(isGuest())
            return;
        String filteredQuestion = BaseTools.stringFilter(autor);
        AddCommentRequest addCommReq = new AddCommentRequest(currChannel.getChannelId().trim(), filteredQuestion, "3", score, currChannel.getChannelName()) {
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);
            }
        };
        addCommReq.setOnGetUserCommentsListener(this);
        addCommReq.startRequest();
    }

    @Override
    public void onGetCommentsSuccess(CommentEntity res) {
        // Question lists are applied only for Live, where the full reply replaces the cached list
        // and is pushed to fragmentOne.
        if (GetType.equals("Live")) {
            //课表获取老师提问消息//
            allQuestion.clear();
            allQuestion.addAll(res.getData());
            fragmentOne.SetData(allQuestion);
        }
    }

    /**
     * 发表评论或提问的结果
     *
     * @param res
     */
    @Override
    public void onGetCommentsSuccess(String res) {
            // "1" means the post succeeded, and the matching list is reloaded from the start. A
            // rating posted from the back button (myType "1") then closes the activity. Otherwise
            // playback resumes.
            if ("1".equals(res)) {
                if (myType.equals("3")){
                    reqQuestion(0);
                }else{
                    reqComments(0);
                }
                BaseTools.show(this, "发表成功");
            } else {
                BaseTools.show(this, "发表失败");
            }
            if (myType.equals("1")){
                finish();
            }else{
                mMediaManager.play();
            }
    }

    /**
     * Called from the request's worker thread, so the UI work is posted to the main thread. The
     * directory fragment gets checkPlay again on every update.
     */
    @Override
    public void update(Observable observable, Object data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currChannel != null) {
                    if (qualityDetailClasses != null && qualityDetailClasses.size() > 0) {
                        for (int i = 0; i < qualityDetailClasses.size(); i++) {
                            if (noCDN){
                                toShowDetal(qualityDetailClasses.get(i));

                            }
                        }
                    }
                }
                fragmentVideoDirectory.setCheckPlay(checkPlay);
            }
        });
    }
    /**
     * "3" for a question dialog and "1" for a rating dialog. Set by showCommDialog and read by the
     * post result callback.
     */
    private String myType;
    private String commentContent = "";
    /**
     * Type "3" opens a question dialog without rating icons, and playback continues. Any other
     * type pauses playback and shows the three rating icons, and cancelling then closes the
     * activity. The score starts at 10 on every open.
     */
    public void showCommDialog(final String type) {
        score = 10;
        final CommSubmitDialog myDialog = new CommSubmitDialog(VideoPlayerDetail.this, currChannel.getChannelName());
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        if (type.equals("3")) {
            myType = "3";
            myDialog.greatImg.setVisibility(View.GONE);
            myDialog.justImg.setVisibility(View.GONE);
            myDialog.badImg.setVisibility(View.GONE);
            myDialog.dialog_submit.setText("提问");
            myDialog.dialog_rating_text.setText("提问");
        } else {
            mMediaManager.pause();
            myType = "1";
            myDialog.greatImg.setVisibility(View.VISIBLE);
            myDialog.justImg.setVisibility(View.VISIBLE);
            myDialog.badImg.setVisibility(View.VISIBLE);
        }
        myDialog.badImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bad rating stores 4 and swaps the icons so only this one is highlighted. The
                // middle and great handlers below store 6 and 10 the same way.
                score = 4;
                myDialog.badImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.cion_chaping));
                myDialog.justImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_unzhongping));
                myDialog.greatImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_unhaoping));
            }
        });
        myDialog.justImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                score = 6;
                myDialog.badImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_unchaping));
                myDialog.justImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_zhongping));
                myDialog.greatImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_unhaoping));
            }
        });
        myDialog.greatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                score = 10;
                myDialog.badImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_unchaping));
                myDialog.justImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_unzhongping));
                myDialog.greatImg
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.icon_haoping));
            }
        });
        myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling a rating dialog leaves the activity, and cancelling a question only
                // closes the dialog.
                if (myType.equals("1")) {
                    finish();
                } else {
                    myDialog.cancel();
                }
            }
        });
        myDialog.dialog_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live counter shown as "length/200". It does not block typing.
                myDialog.typeNumHint.setText(s.length() + "/200");
            }
        });
        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentContent = myDialog.dialog_edit.getText().toString();
                // For example, 201 characters shows a toast and keeps the dialog open, and empty
                // text shows a different toast. Valid text is posted as a question, or as a
                // comment plus a score report, and the dialog closes without waiting for the
                // reply.
                if (commentContent.length() > 200) {
                    Toast toast = Toast.makeText(getBaseContext(), "超过200个字", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!commentContent.isEmpty()) {
                    if (type.equals("3")) {
                        isComment = false;
                        // 调用提问接口
                        reqAddQuestion(commentContent);
                    } else {
                        isComment = true;
                        reqAddComment(commentContent);
                        addScore(String.valueOf(score));
                    }
                    myDialog.cancel();
                } else {
                    BaseTools.show(VideoPlayerDetail.this, "评论不能为空~");
                }
            }
        });

    }

    public ForceStatistic bplay = null;

    /**
     * The statistic client is created lazily once. The listener is re-registered on every call, so
     * OnPlayEvent receives the result of whichever report was just sent.
     */
    public ForceStatistic getForceStatistic() {
        if (bplay == null) {
            bplay = ForceStatistic.getInstance(this);
        }
        bplay.setOnBangTvPlayListener(this);
        return bplay;
    }
    /**
     * Reports the rating together with the channel, column and teacher.
     */
    private void addScore(String mScore) {
        getForceStatistic().score(ForceApplication.loginInfo.getUserName(), mScore, currChannel.getChannelName(), currChannel.getColumnId(), currChannel.getChannelId(), currChannel.getTeaName());
    }
    @Override
    public void SetMchannel(QualityDetailClass qualityDetailClass) {

    }

    /**
     * Called with the tapped directory position. Tapping the current channel only shows a toast.
     * Otherwise the current trial position is reported, and the tapped entry is copied into the
     * existing currChannel object, so every later read sees the new channel. Its links are rebuilt
     * and it is played, or reported as a trial.
     */
    private VideoDirectoryAdapter.CheckPlay checkPlay = new VideoDirectoryAdapter.CheckPlay() {
        @Override
        public void check(int pos) {
            if (!currChannel.getChannelId().equals(qualityDetailClasses.get(pos).getChannelId())) {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    updatePilote(mVideoView.getCurrentPosition());
                }
                currChannel.setChannelId(qualityDetailClasses.get(pos).getChannelId());
                currChannel.setChannelPrice(qualityDetailClasses.get(pos).getPrice());
                currChannel.setColumnId(tCloumnId);
                currChannel.setChannelName(qualityDetailClasses.get(pos).getName());
                currChannel.setPlaytime(qualityDetailClasses.get(pos).getTotaltime());
                currChannel.setChannelServer(qualityDetailClasses.get(pos).getServer());
                currChannel.setFavorite(qualityDetailClasses.get(pos).getFavorite());
                currChannel.setPlay(qualityDetailClasses.get(pos).getPlaysize());
                currChannel.setChannelState(qualityDetailClasses.get(pos).getState());
                // The CDN URL comes from the entry's first link, so each directory entry needs at
                // least one link.
                currChannel.setCdnurl(qualityDetailClasses.get(pos).getLinks().get(0).getCdnurl());
                currChannel.setChannelImg(qualityDetailClasses.get(pos).getImg());
                List<Link> links = new ArrayList<>();
                for (int i = 0; i < qualityDetailClasses.get(pos).getLinks().size(); i++) {
                    Link link = new Link();
                    link.setFilmId(qualityDetailClasses.get(pos).getLinks().get(i).getFilmid());
                    link.setFilmName(qualityDetailClasses.get(pos).getLinks().get(i).getFilmname());
                    link.setFilmFormat(qualityDetailClasses.get(pos).getLinks().get(i).getFormat());
                    link.setLinkId(qualityDetailClasses.get(pos).getLinks().get(i).getVodid());
                    links.add(link);
                }
                currChannel.setLinks(links);
                voidId = links.get(0).getFilmId();

                if (qualityDetailClasses != null && !qualityDetailClasses.isEmpty()) {
                    // A trial entry turns on trial mode and reports it through
                    // updatePlayHis(Channel), without starting playback. A paid entry turns trial
                    // mode off and goes through toPlay.
                    if ("2".equals(qualityDetailClasses.get(pos).getState())) {
                        mMediaManager.setIsPilot(true);
                        updatePlayHis(currChannel);
                    } else {
                        mMediaManager.setIsPilot(false);
                        toPlay();
                    }

                }
            } else {
                BaseTools.show(VideoPlayerDetail.this, "正在为您播放");
            }
        }
    };

    @Override
    public void onActionShare() {
        // Guests cannot open the share popup from the player controls.
        if (!isGuest()) {
            selectShare();
        }
    }

    @Override
    public void onActionDownload() {
        // Without a network a toast is shown. Otherwise nothing happens when the column is already
        // queued, when the channel is a trial (which explains that downloads follow purchase) or
        // when a download request is still pending.
        if(!BaseTools.isConnected()){
            BaseTools.show(this,"请连接网络");
        } else if (!isGuest()) {
            if (downloadManager.isAdd(currChannel.getColumnId()) || "2".equals(currChannel.getChannelState()) || isDownload) {
                if (currChannel.getChannelState().equals("2")) {
                    BaseTools.show(getApplicationContext(), "购买后提供下载");
                }
            } else {
                download();
            }
        }
    }

    /**
     * Only VOD channels with a CDN URL can be downloaded. split("net") cuts at each "net", and
     * str[1] is the text after the first one. For example, "Xnet/v/a.mp4" gives "/v/a.mp4", which
     * becomes the hot-link path. A URL without "net" starts nothing, and isDownload stays false.
     */
    private void download() {
        if (currChannel!=null&&currChannel.getCdnurl() != null&&VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_VOD)) {
            if (downloadManager.isAdd(currChannel.getLinks().get(0).getFilmId())) {
                BaseTools.show(VideoPlayerDetail.this, "已下载");
            } else {
                String[] str = currChannel.getCdnurl().split("net");
                if (str.length > 1) {
                    isDownload = true;
                    hotLinkRequest = new HotLinkRequest(str[1]);
                    hotLinkRequest.setOnGetHotLinkListenerListener(this);
                    hotLinkRequest.startRequest();
                }
            }
        }
    }

    /**
     * isEnd decides the cancel button: true closes the activity, false starts the trial through
     * toPlay. Submit either returns result 32 (live) or 21 (VOD) when the "isbuyall" extra is "1",
     * or opens ActPay. The dialog then closes and the activity finishes in every case.
     */
    private void watchLimit(String content, String buy, String str, final boolean isEnd) {
        if (myDialog != null)
            myDialog.dismiss();
        myDialog = new CommNetDialog(VideoPlayerDetail.this, content, str, buy);
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE)) {
                    if (isbuyall != null && isbuyall.equals("1")) {
                        setResult(32);
                        finish();
                    } else {
                        toPay("reser");
                    }
                } else if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_VOD)) {
                    if (isbuyall != null && isbuyall.equals("1")) {
                        setResult(21);
                        finish();
                    } else {
                        toPay("course");
                    }
                }
                myDialog.cancel();
                finish();
            }
        });
        myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.cancel();
                if (isEnd) {
                    finish();
                } else {
                    toPlay();
                }
            }
        });
    }



    private void toShowDetal(QualityDetailClass qualityDetailClass) {
        //沒得教师信息
    }

    /**
     * "reser" and "course" set isQualitCardOrLiveCard to 1 and 2. The channel sent is the one from
     * the original Intent, even after the directory has switched the current channel.
     */
    private void toPay(String type) {
        Intent intent = new Intent(this, ActPay.class);
        if ("reser".equals(type)) {
            intent.putExtra("type", "reser");
            intent.putExtra("isQualitCardOrLiveCard", 1);
        } else if ("course".equals(type)) {
            intent.putExtra("type", "course");
            intent.putExtra("isQualitCardOrLiveCard", 2);
        }
        intent.putExtra("columnId", tCloumnId);
        intent.putExtra("list", (ArrayList<Channel>) mSelects);
        intent.putExtra("mChannel", getIntent().getSerializableExtra("channel"));
        intent.putExtra("buyCloum", 0);
        startActivity(intent);
    }

    /**
     * A download record of the first film with state code 5 is played straight from storage.
     * Otherwise a running live class requests a link for its playlist path, another channel with a
     * CDN URL requests one for its path, and a channel without a CDN URL shows a transcoding
     * toast.
     */
    private void toPlay() {
        DownloadInfo info = downloadManager.getDownLoad(currChannel.getLinks().get(0).getFilmId());
        if (info != null && info.getStateCode() == 5) {
            mPlayUrls.clear();
            mPlayUrls.add(info);
            initData();
        } else {
            if (VIDEO_TYPE_FLAG.equals(VIDEO_TYPE_LIVE) && currChannel.getCdnurl() != null && !"0".equals(currChannel.getDistanceendttime()) && !isBackWatch) {
                String[] str = currChannel.getCdnurl().split("net");
                if (str.length > 1) {
                    hotLinkRequest = new HotLinkRequest(str[1] + "/playlist.m3u8");
                    hotLinkRequest.setOnGetHotLinkListenerListener(this);
                    hotLinkRequest.startRequest();
                }
            } else if (!TextUtils.isEmpty(currChannel.getCdnurl())) {
                Log.e("getCdnurl","----->" +currChannel.getCdnurl() );
                String[] str = currChannel.getCdnurl().split("net");
                if (str.length > 1) {
                    hotLinkRequest = new HotLinkRequest(str[1]);
                    hotLinkRequest.setOnGetHotLinkListenerListener(this);
                    hotLinkRequest.startRequest();
                }
            } else {
                AppEDU.showToast("课程正在转码中",0);
            }

        }
    }

    /**
     * voidId is passed as both the id and the vod id, and the column name fills two name slots.
     * The success toast is shown as soon as the task is handed to DownloadManager, before any
     * transfer callback.
     */
    private void toDownload(String url) {
        downloadManager.add(voidId, currChannel.getColumnName(), currChannel.getColumnName(), currChannel.getTeaName(), currChannel.getChannelImg(), currChannel.getChannelId(), currChannel.getColumnId(), voidId, url, currChannel.getCdnurl(), currChannel.getChannelName(), currChannel.getChannelState(), this.url, currChannel.getSubject(), currChannel.getGrade(), new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onLoading(final long total, final long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
        });
        BaseTools.show(this, "添加下载成功");
    }

    @Override
    public void OnPlayEvent(ForceStatisticEvent event) {
        // Action 1 reports the saved trial position, but only for a trial channel whose position
        // is non-zero.
        if (event != null && event.getAction() == 1) {
            if (currChannel != null && currChannel.getChannelState().equals("2") && time != 0) {
                Log.e("OnPlayEvent", "------------------>request ");
                updatePilote(time);
            }

        } else if (event != null && event.getAction() == 6 ) {
            // For action 6, result 2 shows the purchase dialog with trial playback still allowed
            // on cancel. Any other result shows a toast, posted to the main thread.
            if (event.getResult() == 2) {
                watchLimit(getResources().getString(R.string.synclass_watch_limit_content), getResources().getString(R.string.synclass_watch_limit_buy),
                        getResources().getString(R.string.synclass_watch_limit_cancel), false);
            } else {
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            BaseTools.show(VideoPlayerDetail.this, "您已经试看");
                        }catch (ExceptionInInitializerError e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share result comes back as a new Intent and is passed to the Weibo API. Its
        // outcome is delivered to onResponse.
        if (UserThirdLogin.getmWeiboShareAPI() != null) {
            UserThirdLogin.getmWeiboShareAPI().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Success is silent, and cancel and failure each show their own toast.
        switch (baseResponse.errCode) {
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_OK:
                break;
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_CANCEL:
                AppEDU.showToast(getResources().getString(R.string.player_share_cancel), 0);
                break;
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_FAIL:
                AppEDU.showToast(getResources().getString(R.string.player_share_fail), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the Tencent SDK so that QQ share callbacks reach
        // UserThirdLogin's listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, UserThirdLogin.getBaseUiListener());
    }

    /**
     * Despite its name, this sends a trial report for the given channel, with time 0 and a "2"
     * flag.
     */
    public void updatePlayHis(Channel mChannel) {
        getForceStatistic();
        bplay.setOnBangTvPlayListener(this);
        bplay.piloteClass(AppEDU.loginInfo.getUserName(), mChannel.getCdnurl(), mChannel.getChannelName(), mChannel.getColumnId(), mChannel.getChannelId(), mChannel.getColumnName(), 0, "2");
    }

    /**
     * Landscape hides the title bar and portrait shows it again, leaving the full height to the
     * video.
     */
    @Override
    public void doOrientationLandScape() {
        viewBar.setVisibility(View.GONE);
    }

    @Override
    public void doOrientationPorTrait() {
        viewBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopPilote() {
        // The trial end may be signalled off the main thread, so the work is sent to handler,
        // which belongs to the main thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * Pauses the video and shows the end-of-trial dialog with isEnd true, so the only choices are
     * buying or leaving.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
            watchLimit(getResources().getString(R.string.synclass_watch_limit_end), getResources().getString(R.string.synclass_watch_limit_buy),
                    getResources().getString(R.string.synclass_watch_limit_exit), true);
        };

    };
}
