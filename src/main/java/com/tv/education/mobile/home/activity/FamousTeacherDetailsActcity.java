/*
 * Shows a teacher's profile page with two course lists, a follow button, sharing and paid trial
 * playback. onCreate binds the views, then posts message 0 to myHandler, at once when restoring or
 * after a one-second background delay otherwise. Message 0 runs initData, which reads the
 * launching Intent's extras, registers this activity as Observer on two observables and starts two
 * background requests. A profile result reaches update, which runs UpDataForUI on the UI thread to
 * fill the header, rebuild the list behind qualityAdapter and pick the initial tab; a "fail" or
 * "logOut" result posts message 1, which shows the re-login dialog and closes the page. Follow
 * state lives in the atention and fansNums strings, which addAttention, cancelAttention and their
 * request callbacks change, and every onResume after the first repeats both requests.
 */
package com.tv.education.mobile.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddFavoriteRequest;
import com.drarilin.lib.request.CancelFavoriteRequest;
import com.drarilin.statistic.ForceStatistic;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.FamousTeacherDetailQualityAdapter;
import com.tv.education.mobile.home.adapter.FamousTeacherDetailSynAdapter;
import com.tv.education.mobile.home.data.FamousDetailObservable;
import com.tv.education.mobile.home.data.FamousDetailSynObservable;
import com.tv.education.mobile.home.model.FamousTeacherDetail;
import com.tv.education.mobile.home.model.FamousTeahcerQDetailNew;
import com.tv.education.mobile.home.model.QualityClass;
import com.tv.education.mobile.home.model.ToGetFamousQDetailNew;
import com.tv.education.mobile.home.widget.RecycleManager;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UniversalImageLoader;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.tools.WuUtil;
import com.tv.education.mobile.view.CommNetDialog;
import com.tv.education.mobile.view.RoundedImageView;
import com.tv.education.mobile.view.SelectSharePopMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;

public class FamousTeacherDetailsActcity extends ActSwipeBack implements View.OnClickListener, Observer,
        OnForceStatisticListener, AddFavoriteRequest.OnAddFavoriteListener, CancelFavoriteRequest.OnCancelFavListener,
        IWeiboHandler.Response {

    private ImageView backImg, shareImg, ToShowTeacher_introduction;//ToShowTeacher_introduction展示老师介绍图片
    private FamousDetailObservable famousDetailObservable;
    private FamousDetailSynObservable famousDetailSynObservable;
    /**
     * Each ReqData thread replaces this with a freshly constructed instance, and update replaces
     * that with the parsed profile. The share handlers read its teacher id from whichever instance
     * is current.
     */
    private FamousTeacherDetail famousTeacherDetail;
    private TextView teacherName, listenNum, clasNumTv, teacherSchool, appointmentNum, synclassTv, qualityclassTv,
            teacherArea, fansNum, teacherNameTop, followTv;
    private TextView teacherLevel, teacherYead, ToShowTeacher_introductionTv;//ToShowTeacher_introductionTv展示老师介绍文字
    private TextView teacher_introduction, classNameTv;
    private ImageView teacherScore, subjectImg, followImg;
    private RoundedImageView teacherHeadTv;
    private RecyclerView teacher_detail_recyclerview;
    private LinearLayout qualityclass, synclass, noData, followImgLayout;
    private FamousTeacherDetailSynAdapter synAdapter;
    private FamousTeacherDetailQualityAdapter qualityAdapter;
    /**
     * Backing list for synAdapter. initData starts it empty and each ReqDataSyn reply replaces it
     * on the UI thread, so the tab handlers' noData checks read whichever list arrived last.
     */
    private ArrayList<Channel> channels;
    private ArrayList<QualityClass> qualityClasses;
    /**
     * Backing list for qualityAdapter. UpDataForUI swaps in a new list for every profile result,
     * and the tab handlers use its size to toggle noData.
     */
    private ArrayList<FamousTeahcerQDetailNew> famousTeahcerQDetailNew;
    /**
     * Set by UpDataForUI from the profile, falling back to the Intent's subject, and sent to the
     * player and to qualityAdapter.
     */
    String subject = "";
    /**
     * Grade of the first gradelist entry. It stays empty when that list is null or empty.
     */
    String grade = "";
    String fileSizee = "";
    private ScrollView scrollView;
    /**
     * The Bundle handed to onCreate, or null on a fresh start. Handler message 0 passes it on to
     * initData.
     */
    private Bundle savedInstanceState;
    /**
     * Intent extra that chooses the tab UpDataForUI opens: "1" or "2". Any other value keeps the
     * adapter that is already set.
     */
    private String setSynOrQuality = null;
    /**
     * Copied from Intent extras in initData, except fansNums, atention, classNum and
     * mteacherScore, which UpDataForUI derives from the profile. atention is "1" while the user
     * follows the teacher; it stays null until the first profile arrives.
     */
    private String id, name, area, level, year, descc, className, fansNums, buyCount, intentUrl, teacherGrade,
            IntentSource, playSize, teacherHead, atention, classNum, mteacherScore;
    private View synclassTvView, qualityclassTvView;
    public static final String VIDEO_TYPE_LIVE = "VIDEO_TYPE_LIVE";
    public static final String VIDEO_TYPE_VOD = "VIDEO_TYPE_VOD";
    public static final String VIDEO_TYPE_LOCAL = "VIDEO_TYPE_LOCAL";
    public static String VIDEO_TYPE_FLAG = VIDEO_TYPE_VOD;
    /**
     * Intent subject, used as the subject fallback and inside the share text.
     */
    private String mSubject = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_teacher_details_actcity);

        // init must come first because initData and every handler dereference the views it binds.
        init();
        // When restoring, the Bundle is stored and message 0 is posted at once. On a fresh start a
        // background thread first waits, then stores the parameter, which is null on that branch.
        if (savedInstanceState != null) {
            SetSavedInstanceState(savedInstanceState);
            myHandler.sendEmptyMessage(0);
        } else {

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        // The sleep delays initData, and with it both network requests, by about
                        // one second. If the thread is interrupted, no message is sent and
                        // initData never runs.
                        Thread.sleep(1000);
                        SetSavedInstanceState(savedInstanceState);
                        myHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The framework constructs the activity on the main thread, and a no-argument Handler binds to
     * the current thread's Looper, so handleMessage runs on the main thread. Background threads
     * post here to reach the UI.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Message 0 is the only route into initData.
                case 0:
                    initData(savedInstanceState);
                    break;
                // Message 1 comes from update when the profile request reports "fail" or "logOut".
                // The re-login dialog is shown and the activity finishes right after.
                case 1:
                    // handleMessage already runs on the main thread, so runOnUiThread runs this
                    // TimerTask, used only as a Runnable, immediately.
                    runOnUiThread(new TimerTask() {

                        @Override
                        public void run() {
                            try {
                                userLoginedDialog(
                                        FamousTeacherDetailsActcity.this.getResources().getString(R.string.user_logined_content),
                                        FamousTeacherDetailsActcity.this.getResources().getString(R.string.user_logined_exit),
                                        FamousTeacherDetailsActcity.this.getResources().getString(R.string.user_logined_relogin));
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only stores the Bundle, and it may be null. The handler reads it when message 0 arrives.
     */
    public void SetSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there.
     */
    public void init() {
        teacher_detail_recyclerview = (RecyclerView) findViewById(R.id.teacher_detail_recyclerview);
        classNameTv = (TextView) findViewById(R.id.famoustearch_classsName);
        teacherHeadTv = (RoundedImageView) findViewById(R.id.FamoustearchHead);
        teacherName = (TextView) findViewById(R.id.famous_teacherName);
        teacherScore = (ImageView) findViewById(R.id.famoustearch_score);
        teacherYead = (TextView) findViewById(R.id.famoustearch_year);
        teacherNameTop = (TextView) findViewById(R.id.teacherNameTop);
        teacherArea = (TextView) findViewById(R.id.famoustearcher_provie);
        followImgLayout = (LinearLayout) findViewById(R.id.followImgLayout);
        teacherSchool = (TextView) findViewById(R.id.famoustearch_school);
        teacherLevel = (TextView) findViewById(R.id.famoustearch_level);
        backImg = (ImageView) findViewById(R.id.backImg);
        shareImg = (ImageView) findViewById(R.id.shareImg);
        ToShowTeacher_introduction = (ImageView) findViewById(R.id.ToShowTeacher_introduction);
        followImg = (ImageView) findViewById(R.id.followImg);
        followTv = (TextView) findViewById(R.id.followTv);
        fansNum = (TextView) findViewById(R.id.fansNum);
        teacher_introduction = (TextView) findViewById(R.id.teacher_introduction);
        clasNumTv = (TextView) findViewById(R.id.clasNumTv);
        listenNum = (TextView) findViewById(R.id.listenNum);
        noData = (LinearLayout) findViewById(R.id.noData);
        appointmentNum = (TextView) findViewById(R.id.appointmentNum);
        synclassTv = (TextView) findViewById(R.id.synclassTv);
        qualityclassTv = (TextView) findViewById(R.id.qualityclassTv);
        scrollView = (ScrollView) findViewById(R.id.teacher_detail_scroview);
        ToShowTeacher_introductionTv = (TextView) findViewById(R.id.ToShowTeacher_introductionTv);

        synclassTvView = findViewById(R.id.synclassTvView);
        qualityclassTvView = findViewById(R.id.qualityclassTvView);
        qualityclass = (LinearLayout) findViewById(R.id.qualityclass);
        synclass = (LinearLayout) findViewById(R.id.synclass);
        subjectImg = (ImageView) findViewById(R.id.subjectImg);
    }

    public void initData(Bundle savedInstanceState) {

        channels = new ArrayList<Channel>();
        qualityClasses = new ArrayList<QualityClass>();
        Intent intent = getIntent();
        // getStringExtra returns null for any absent extra. name and id feed the favorite
        // requests, the profile request and the share text.
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        area = intent.getStringExtra("area");
        level = intent.getStringExtra("level");
        year = intent.getStringExtra("year");
        mSubject = intent.getStringExtra("subject");
        IntentSource = intent.getStringExtra("IntentSource");
        intentUrl = intent.getStringExtra("url");
        className = intent.getStringExtra("className");
        descc = intent.getStringExtra("descc");
        playSize = intent.getStringExtra("playSize");
        teacherHead = intent.getStringExtra("teacherHead");
        buyCount = intent.getStringExtra("buyCount");
        setSynOrQuality = intent.getStringExtra("setSynOrQuality");
        // Both favorite requests are built once with the Intent id and name and reused for every
        // follow or unfollow click.
        addFavoriteRequest = new AddFavoriteRequest(id, name, "0");
        famousTeahcerQDetailNew = new ArrayList<FamousTeahcerQDetailNew>();
        cancelFavoriteRequest = new CancelFavoriteRequest(id, name, "0");
        // ReqData and ReqDataSyn call the observables created here, so this must run before them.
        addObservable();
        ReqData(name, id);
        // The course list is always requested with type "1" for the teacher's name.
        ReqDataSyn(name, "1");
        teacher_detail_recyclerview.setLayoutManager(new RecycleManager(getBaseContext()));
        synAdapter = new FamousTeacherDetailSynAdapter(FamousTeacherDetailsActcity.this, channels,
                FamousTeacherDetailsActcity.this);
        qualityAdapter = new FamousTeacherDetailQualityAdapter(FamousTeacherDetailsActcity.this, famousTeahcerQDetailNew);
        // The second setAdapter call replaces the first, so the list opens on qualityAdapter until
        // UpDataForUI or a tab click switches it.
        teacher_detail_recyclerview.setAdapter(synAdapter);
        teacher_detail_recyclerview.setAdapter(qualityAdapter);
        // The list cannot take focus, which leaves focus to scrollView; scrollView requests it at
        // the end of initData.
        teacher_detail_recyclerview.setFocusable(false);
        teacher_detail_recyclerview.setFocusableInTouchMode(false);


        synclassTv.setClickable(true);
        qualityclassTv.setClickable(true);
        qualityclassTv.setOnClickListener(this);
        synclassTv.setOnClickListener(this);
        synclass.setOnClickListener(this);
        qualityclass.setOnClickListener(this);
        backImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        followImgLayout.setOnClickListener(this);
        ToShowTeacher_introduction.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so disabling the two tab layouts has to come
        // after it. update enables them again once the profile request answers.
        synclass.setClickable(false);
        qualityclass.setClickable(false);
        scrollView.requestFocus();
    }

    /**
     * Each call creates fresh observables and registers this activity on both of them.
     */
    public void addObservable() {
        famousDetailObservable = new FamousDetailObservable();
        famousDetailSynObservable = new FamousDetailSynObservable();
        famousDetailSynObservable.addObserver(FamousTeacherDetailsActcity.this);
        famousDetailObservable.addObserver(FamousTeacherDetailsActcity.this);
    }

    /**
     * Runs the profile request off the UI thread. An IOException is only printed, which leaves the
     * page without a profile update.
     */
    public void ReqData(final String name, final String id) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    famousTeacherDetail = new FamousTeacherDetail();
                    // When the Intent carried IntentSource, the request is sent with an empty id
                    // and only the name.
                    if (IntentSource != null) {
                        famousDetailObservable.FamousDetailRequest(famousTeacherDetail, name, "");
                    } else {
                        famousDetailObservable.FamousDetailRequest(famousTeacherDetail, name, id);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Runs the course-list request off the UI thread. Both callers pass type "1", and an
     * IOException is only printed.
     */
    public void ReqDataSyn(final String name, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each request fills a new list here and then stores it in the field on the UI
                    // thread. The sync callback and the tab handlers read the field, so they see the
                    // latest list.
                    final ArrayList<Channel> list = new ArrayList<Channel>();
                    famousDetailSynObservable.FamousDetailSynRequest(list, name, type);
                    FamousTeacherDetailsActcity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            channels = list;
                            synAdapter.SetData(channels);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void update(Observable observable, Object data) {

        // A notification from FamousDetailObservable carries either the profile or a failure
        // string. A notification from any other observable, here the sync one, only refreshes
        // synAdapter from channels.
        if (observable instanceof FamousDetailObservable) {

            FamousTeacherDetailsActcity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The tabs become clickable once the profile request answers, whether it
                    // succeeded or failed.
                    synclass.setClickable(true);
                    qualityclass.setClickable(true);
                }
            });
            // Any object other than the two failure strings is treated as the profile and cast to
            // FamousTeacherDetail.
            if (!data.equals("fail") && !data.equals("logOut")) {
                famousTeacherDetail = (FamousTeacherDetail) data;
                FamousTeacherDetailsActcity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UpDataForUI();
                    }
                });
            } else {
                // On failure, a new thread posts message 1, and the handler then shows the
                // re-login dialog and finishes.
                new Thread(new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            myHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        } else {
            FamousTeacherDetailsActcity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Reads the channels field, which ReqDataSyn also replaces and pushes to
                    // synAdapter on the UI thread.
                    synAdapter.SetData(channels);

                }
            });
        }
    }

    /**
     * Runs on the UI thread after each successful profile result. It fills the header from both
     * the profile and the Intent extras, rebuilds the quality list, gives the combined data to
     * both adapters, picks the tab and collapses the introduction.
     */
    public void UpDataForUI() {
        ImageLoader imageLoader = AppEDU.getApplication().getImageLoader();

        // When the profile has no teacher name, the Intent name is shown instead and the top title
        // keeps its current text.
        if (famousTeacherDetail.getTeachername() != null) {
            teacherName.setText(famousTeacherDetail.getTeachername());
            // The pay history is recorded under the same name that is displayed.
            WuUtil.createPayHistory(this, famousTeacherDetail.getTeachername());
            teacherNameTop.setText(famousTeacherDetail.getTeachername());
        } else {
            teacherName.setText(name);
            WuUtil.createPayHistory(this, name);
        }
        teacherArea.setText(area);
        teacherSchool.setVisibility(View.GONE);
        teacherLevel.setText(level);
        // A year of "12" shows "12年教龄". A null or empty year makes the view invisible but keeps
        // its space.
        if (year != null && !year.isEmpty()) {
            teacherYead.setText(year + "年教龄");
        } else {
            teacherYead.setVisibility(View.INVISIBLE);
        }
        fansNum.setText(famousTeacherDetail.getFansCount() + "人");
        fansNums = famousTeacherDetail.getFansCount() + "";

        // atention is rebuilt as a string from the profile number just below. After that, any
        // number other than 1, such as 2, shows the not-following state.
        if (famousTeacherDetail.getAtention() == 0) {
            followImg.setImageDrawable(getResources().getDrawable(R.drawable.bt_guanzhu));
            followTv.setText("关注老师");
        } else if (famousTeacherDetail.getAtention() == 1) {
            followImg.setImageDrawable(getResources().getDrawable(R.drawable.bt_yiguanzhu));
            followTv.setText("取消关注");
        }
        // String concatenation never yields null, so from here on atention is non-null and the
        // follow button starts acting on clicks.
        atention = famousTeacherDetail.getAtention() + "";
        if (atention != null) {
            if (atention.equals("1")) {
                followImg.setImageDrawable(getResources().getDrawable(R.drawable.bt_yiguanzhu));
                followTv.setText("取消关注");
            } else {
                followImg.setImageDrawable(getResources().getDrawable(R.drawable.bt_guanzhu));
                followTv.setText("关注老师");
            }
        }

        // fansNums has to parse as an int for the follow callbacks. A null or empty value is
        // replaced by "0".
        if (fansNums == null) {
            fansNums = "0";
            fansNum.setText("0人");
        } else if (fansNums.isEmpty()) {
            fansNums = "0";
            fansNum.setText("0人");
        } else {
            fansNum.setText(fansNums + "人");
        }

        // SetSubjectImg leaves the current icon in place for a subject it does not know.
        if (famousTeacherDetail.getSubject() != null) {
            SetSubjectImg(famousTeacherDetail.getSubject(), subjectImg);
        } else {
            subjectImg.setVisibility(View.INVISIBLE);
        }

        // Score 0 shows start5_icon. Scores 1 and 2 show start1, and each later pair moves up one
        // icon, so 9 and 10 show start5; a score of 6 gives start3_icon. Values outside 0 to 10
        // leave the image unchanged.
        int score = famousTeacherDetail.getScore();
        if (score == 0) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start5_icon));
        } else if (score == 1) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start1_icon));
        } else if (score == 2) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start1_icon));
        } else if (score == 3) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start2_icon));
        } else if (score == 4) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start2_icon));
        } else if (score == 5) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start3_icon));
        } else if (score == 6) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start3_icon));
        } else if (score == 7) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start4_icon));
        } else if (score == 8) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start4_icon));
        } else if (score == 9) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start5_icon));
        } else if (score == 10) {
            teacherScore.setImageDrawable(getResources().getDrawable(R.drawable.start5_icon));
        }

        if (famousTeacherDetail.getDesc() != null) {
            teacher_introduction.setText(famousTeacherDetail.getDesc());
        }

        listenNum.setText(famousTeacherDetail.getPlaysize() + "");
        clasNumTv.setText(famousTeacherDetail.getCoursesize() + "");
        if (famousTeacherDetail.getCoursesize() != 0) {
            // Integer division: 25 plays over 4 courses shows 6. The zero-course check avoids an
            // ArithmeticException.
            int appoitnmentNum = famousTeacherDetail.getPlaysize() / famousTeacherDetail.getCoursesize();
            appointmentNum.setText(appoitnmentNum + "");
        } else {
            appointmentNum.setText("0");
        }

        // Only the first gradelist entry is used, and it is skipped when null.
        if (famousTeacherDetail.getGradelist() != null && !famousTeacherDetail.getGradelist().isEmpty()) {
            if (famousTeacherDetail.getGradelist().get(0) != null) {
                grade = famousTeacherDetail.getGradelist().get(0).getGrade() + "";
            }
        }
        if (famousTeacherDetail.getSubject() != null) {
            subject = famousTeacherDetail.getSubject();
        } else {
            subject = mSubject;
        }
        // The relative image path is appended to ForceConstant.SERVER_PATH. head_teacher is the
        // placeholder in the loader options.
        if (!TextUtils.isEmpty(famousTeacherDetail.getImg())) {
            imageLoader.displayImage(ForceConstant.SERVER_PATH + famousTeacherDetail.getImg(), teacherHeadTv,
                    UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
        }

        // A new list replaces the field rather than clearing the old one. qualityAdapter receives
        // it through NewSetData, and the tab handlers read the new size.
        famousTeahcerQDetailNew = new ArrayList<FamousTeahcerQDetailNew>();
        ToGetFamousQDetailNew toGetFamousQDetailNew = new ToGetFamousQDetailNew();
        famousTeahcerQDetailNew.addAll(toGetFamousQDetailNew.ToGetFamousQDetailNew(famousTeacherDetail));
        for (int i = 0; i < famousTeahcerQDetailNew.size(); i++) {
            // Each entry gets the profile's teacher name, which is null when the profile has none.
            famousTeahcerQDetailNew.get(i).setTeacherName(famousTeacherDetail.getTeachername());
        }
        qualityAdapter.NewSetData(famousTeahcerQDetailNew, intentUrl, descc, this);
        Log.e("famousTea.Size", famousTeahcerQDetailNew.size() + "");
        classNum = famousTeacherDetail.getCoursesize() + "";
        mteacherScore = famousTeacherDetail.getScore() + "";
        // qualityAdapter receives the Intent values together with the subject, course count,
        // score, grade and atention derived above.
        qualityAdapter.SetNewParse(id, name, area, level, year, atention, subject, intentUrl, className, descc,
                famousTeacherDetail.getCoursesize() + "", playSize, teacherHead, buyCount, mteacherScore, grade);

        // synAdapter receives an empty description instead of null.
        if (famousTeacherDetail.getDesc() != null) {
            synAdapter.SetTeacherData(area, level, teacherHead, year, famousTeacherDetail.getScore() + "",
                    famousTeacherDetail.getDesc());
        } else {
            synAdapter.SetTeacherData(area, level, teacherHead, year, famousTeacherDetail.getScore() + "", "");
        }

        // noData first follows the quality list, which is the list initData left showing.
        if (famousTeahcerQDetailNew.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

        // "1" highlights the synclass tab and shows qualityAdapter. "2" highlights the
        // qualityclass tab and shows synAdapter, matching the click branches.
        if (setSynOrQuality != null && !setSynOrQuality.isEmpty()) {
            if (setSynOrQuality.equals("1")) {
                synclassTv.setTextColor(getResources().getColor(R.color.blue_normal));
                synclassTvView.setBackgroundColor(getResources().getColor(R.color.blue_normal));
                qualityclassTvView.setBackgroundColor(getResources().getColor(R.color.white));
                qualityclassTv.setTextColor(getResources().getColor(R.color.black));
                teacher_detail_recyclerview.setAdapter(qualityAdapter);
                Log.e("famousTea.Size2", famousTeahcerQDetailNew.size() + "");
                if (famousTeahcerQDetailNew.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
            } else if (setSynOrQuality.equals("2")) {
                qualityclassTv.setTextColor(getResources().getColor(R.color.blue_normal));
                synclassTvView.setBackgroundColor(getResources().getColor(R.color.white));
                qualityclassTvView.setBackgroundColor(getResources().getColor(R.color.blue_normal));
                synclassTv.setTextColor(getResources().getColor(R.color.black));
                teacher_detail_recyclerview.setAdapter(synAdapter);
                // channels is checked as it stands now. If ReqDataSyn answers later, its UI
                // callback updates synAdapter but does not touch noData.
                Log.e("famousTea.Size3", channels.size() + "");
                if (channels.size() == 0 || channels == null) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
            }
        }
        // Collapsed to three lines with the "展开" label, and ifShowIntroduce reset to 1 to match.
        teacher_introduction.setMaxLines(3);
        ifShowIntroduce = 1;
        ToShowTeacher_introduction.setImageDrawable(getResources().getDrawable(R.drawable.icon_zhankai3));
        ToShowTeacher_introductionTv.setText("展开");
    }

    /**
     * Maps nine subject names to icons by exact equals. subject must be non-null, which
     * UpDataForUI checks before calling.
     */
    public void SetSubjectImg(String subject, ImageView imageView) {

        if (subject.equals("语文")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.yuwen3));
        } else if (subject.equals("数学")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.shuxue3));
        } else if (subject.equals("英语")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.yingyu3));
        } else if (subject.equals("物理")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.wuli3));
        } else if (subject.equals("化学")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.huaxue3));
        } else if (subject.equals("生物")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.shengwu3));
        } else if (subject.equals("地理")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.dili3));
        } else if (subject.equals("历史")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.lishi3));
        } else if (subject.equals("政治")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.zhengzhi3));
        }

    }




    @Override
    public void onClick(View v) {
        // The synclass layout and its label both highlight the synclass tab and show
        // qualityAdapter with famousTeahcerQDetailNew. The qualityclass pair highlights the other
        // tab and shows synAdapter with channels. Each branch repeats the colors and the noData
        // toggle.
        if (v.getId() == synclass.getId()) {
            synclassTv.setTextColor(getResources().getColor(R.color.blue_normal));
            synclassTvView.setBackgroundColor(getResources().getColor(R.color.blue_normal));
            qualityclassTvView.setBackgroundColor(getResources().getColor(R.color.white));
            qualityclassTv.setTextColor(getResources().getColor(R.color.black));
            teacher_detail_recyclerview.setAdapter(qualityAdapter);
            Log.e("famousTea.Size2", famousTeahcerQDetailNew.size() + "");
            if (famousTeahcerQDetailNew.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }

        } else if (v.getId() == synclassTv.getId()) {
            synclassTv.setTextColor(getResources().getColor(R.color.blue_normal));
            synclassTvView.setBackgroundColor(getResources().getColor(R.color.blue_normal));
            qualityclassTvView.setBackgroundColor(getResources().getColor(R.color.white));
            qualityclassTv.setTextColor(getResources().getColor(R.color.black));
            teacher_detail_recyclerview.setAdapter(qualityAdapter);
            Log.e("famousTea.Size2", famousTeahcerQDetailNew.size() + "");
            if (famousTeahcerQDetailNew.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }

        } else if (v.getId() == qualityclassTv.getId()) {
            qualityclassTv.setTextColor(getResources().getColor(R.color.blue_normal));
            synclassTvView.setBackgroundColor(getResources().getColor(R.color.white));
            qualityclassTvView.setBackgroundColor(getResources().getColor(R.color.blue_normal));
            synclassTv.setTextColor(getResources().getColor(R.color.black));
            teacher_detail_recyclerview.setAdapter(synAdapter);
            Log.e("famousTea.Size3", channels.size() + "");
            if (channels.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }

        } else if (v.getId() == qualityclass.getId()) {
            qualityclassTv.setTextColor(getResources().getColor(R.color.blue_normal));
            synclassTvView.setBackgroundColor(getResources().getColor(R.color.white));
            qualityclassTvView.setBackgroundColor(getResources().getColor(R.color.blue_normal));
            synclassTv.setTextColor(getResources().getColor(R.color.black));
            teacher_detail_recyclerview.setAdapter(synAdapter);
            Log.e("famousTea.Size3", channels.size() + "");
            if (channels.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }

        } else if (v.getId() == backImg.getId()) {
            finish();
        } else if (v == shareImg) {

            selectShare();
        } else if (v == followImgLayout) {
            // A guest gets isGuest instead of a follow request.
            if (ForceApplication.loginInfo.getUserName().equals("guest")) {
                isGuest();
            } else {
                // Until the first profile sets atention, a follow click does nothing.
                if (atention != null) {
                    if (atention.equals("1")) {
                        cancelAttention();
                    } else {
                        addAttention();
                    }
                }
            }
        } else if (v == ToShowTeacher_introduction) {
            // ifShowIntroduce 1 means collapsed to three lines. Expanding allows up to 100 lines,
            // and each click flips the state.
            if (ifShowIntroduce == 1) {
                ToShowTeacher_introduction.setImageDrawable(getResources().getDrawable(R.drawable.icon_shouqi3));
                ToShowTeacher_introductionTv.setText("收起");
                teacher_introduction.setMaxLines(100);
                ifShowIntroduce = 0;
            } else {
                ToShowTeacher_introduction.setImageDrawable(getResources().getDrawable(R.drawable.icon_zhankai3));
                teacher_introduction.setMaxLines(3);
                ToShowTeacher_introductionTv.setText("展开");
                ifShowIntroduce = 1;
            }
        }
    }

    /**
     * Created on the first share and reused afterwards.
     */
    private SelectSharePopMain mySharePopuWindow;

    /**
     * Sets the whole window's alpha, from 0.0 to 1.0. Dismissing the share popup resets it to 1f.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void selectShare() {
        // The popup is created once, while its click and dismiss listeners are attached again on
        // every call.
        if (mySharePopuWindow == null)
            mySharePopuWindow = new SelectSharePopMain(FamousTeacherDetailsActcity.this);

        mySharePopuWindow.setOnClickListener(mySharePopuWindowClick); // 设置微信分享响应事件
        mySharePopuWindow.showAtLocation((View) findViewById(R.id.famsous_detail_layout), 88, 0, 0);

        mySharePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {    //弹出窗口消失的监听

            @Override

            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Being a field initializer, this listener and its userThirdLogin are created along with the
     * activity.
     */
    private View.OnClickListener mySharePopuWindowClick = new View.OnClickListener() {

        private UserThirdLogin userThirdLogin = new UserThirdLogin(FamousTeacherDetailsActcity.this);

        @Override
        public void onClick(View v) {

            // The popup closes before the switch, so it also closes for an id no case matches.
            mySharePopuWindow.dismiss();
            // The share text uses the Intent's name and mSubject, not the values from the profile.
            String shareContent = "我正在使用师出有名观看特级教师" + name + "的<<" + mSubject + ">>课，发现好的老师一定要分享给大家，一起来看看吧！http://www.app.example/app/index.html";
            switch (v.getId()) {

                // shareToWeiXin gets 1 for the moments share and 0 for the friend share. Only the
                // friend share sets isClickWXShare and BaseTools.isShareSuccessToWX.
                case R.id.wechat_fri_share: // 分享到微信朋友圈 
                    isClickWXShare = false;
                    userThirdLogin.shareToWeiXin(1, famousTeacherDetail.getTeacherid(), shareContent);
                    break;
                case R.id.wechat_share: // 分享到微信好友 
                    isClickWXShare = true;
                    BaseTools.isShareSuccessToWX = true;
                    userThirdLogin.shareToWeiXin(0, famousTeacherDetail.getTeacherid(), shareContent);
                    break;
                case R.id.sina_share: // 分享到新浪微博 
                    isClickWXShare = false;
                    // Weibo sharing needs the Weibo client package installed; without it a toast
                    // appears instead.
                    if (BaseTools.checkApkExist(FamousTeacherDetailsActcity.this, "com.sina.weibo")) {
                        userThirdLogin.shareToWeiBo(shareContent);
                    } else {
                        AppEDU.showToast(FamousTeacherDetailsActcity.this.getResources().getString(R.string.player_weibo_client_uninstall),
                                1);
                    }
                    break;
                case R.id.qqkj_share: // 分享到QQ空间 	
                    isClickWXShare = false;
                    // QQ sharing accepts either of the two QQ package names.
                    if (BaseTools.checkApkExist(FamousTeacherDetailsActcity.this, "com.tencent.mobileqq")
                            || BaseTools.checkApkExist(FamousTeacherDetailsActcity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQzone(famousTeacherDetail.getTeacherid(), shareContent);
                    } else {
                        AppEDU.showToast(FamousTeacherDetailsActcity.this.getResources().getString(R.string.player_qqzone_client_uninstall),
                                1);
                    }
                    break;

                case R.id.qq_share: // 分享到QQ好友
                    isClickWXShare = false;
                    if (BaseTools.checkApkExist(FamousTeacherDetailsActcity.this, "com.tencent.mobileqq")
                            || BaseTools.checkApkExist(FamousTeacherDetailsActcity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQQ(famousTeacherDetail.getTeacherid(), shareContent);
                    } else {
                        AppEDU.showToast(FamousTeacherDetailsActcity.this.getResources().getString(R.string.player_qq_client_uninstall),
                                1);
                    }
                    break;
            }
        }
    };

    /**
     * true only after the WeChat friend share is chosen. Every other share choice resets it to
     * false.
     */
    private boolean isClickWXShare = false;

    /**
     * Starts true and is set back to true after each successful follow. onCancelFavListenerSuccess
     * clears it after lowering the stored count.
     */
    boolean ifFirstIsCancel = true;

    /**
     * The listener is set before the request starts so the reply reaches
     * onCancelFavListenerSuccess. Unlike addAttention, the label stays as it is until the reply.
     */
    private void cancelAttention() {
        cancelFavoriteRequest.setOnCancelFavoriteListener(this);
        cancelFavoriteRequest.starRequest(id, name);
    }

    /**
     * Updates the label before the server replies and shows fansNums + 1 without storing it.
     * addFavListenerSuccess then stores the change or reverts it.
     */
    private void addAttention() {

        // The listener must be registered before starRequest so the reply reaches
        // addFavListenerSuccess.
        addFavoriteRequest.setOnAddFavoriteListener(this);
        addFavoriteRequest.starRequest(id);
        Log.e("addAttention", id);
        atention = "1";
        if (atention.equals("1")) {
            followTv.setText("取消关注");
            // Integer.parseInt needs a numeric fansNums, which UpDataForUI sets before the follow
            // button can reach this point. With fansNums "12" this shows "13人" while fansNums
            // stays "12".
            fansNum.setText(Integer.parseInt(fansNums) + 1 + "人");
        } else {
            followTv.setText("关注老师");
            fansNum.setText((Integer.parseInt(fansNums)) + "人");
        }
    }

    @Override
    public void addFavListenerSuccess(Root root) {
        Log.e("addFavListenerSuccess", root.getResult());
        // Only a result of "1" counts as success. The stored count is raised here, so "12" becomes
        // "13".
        if ("1".equals(root.getResult())) {
            followTv.setText("取消关注");
            followImg.setImageDrawable(getResources().getDrawable(R.drawable.bt_yiguanzhu));
            fansNums = Integer.parseInt(fansNums) + 1 + "";
            fansNum.setText(fansNums + "人");
            atention = "1";
            ifFirstIsCancel = true;
            BaseTools.show(this, "关注成功");
        } else {
            // On failure the not-following text and the stored count are shown again and atention
            // goes back to "0".
            BaseTools.show(this, "关注失败");
            followTv.setText("关注老师");
            fansNum.setText((Integer.parseInt(fansNums)) + "人");
            atention = "0";
        }
    }

    private AddFavoriteRequest addFavoriteRequest;

    private CancelFavoriteRequest cancelFavoriteRequest;

    public ForceStatistic bplay = null;

    Channel mChannel;

    /**
     * Fetches the ForceStatistic instance on first use and keeps it in bplay.
     */
    public ForceStatistic getForceStatistic() {
        if (bplay == null) {
            bplay = ForceStatistic.getInstance(this);
        }
        return bplay;
    }


    /**
     * Stores the channel for OnPlayEvent. A channel whose state is not "2" opens the player
     * directly; state "2" first calls piloteClass and waits for OnPlayEvent.
     */
    public void updatePlayHis(Channel mChannel) {
        this.mChannel = mChannel;
        if (!mChannel.getChannelState().equals("2")) {
            Intent intent = new Intent(this, VideoPlayerDetail.class);
            intent.putExtra("channel", mChannel);
            intent.putExtra("tCloumnId", mChannel.getColumnId());
            intent.putExtra("VIDEO_TYPE_FLAG", VIDEO_TYPE_VOD);
            intent.putExtra("url", "/" + mChannel.getColumnId());
            intent.putExtra("mtype", "2");
            intent.putExtra("GetType", "Video");
            intent.putExtra("channelPos", "0");
            intent.putExtra("teadetail", false);
            intent.putExtra("subject", subject);
            Log.i("mChannelmChannel", mChannel.getColumnId() + "");
            startActivity(intent);

        } else {


            getForceStatistic();
            // The listener is registered before the call so the event reaches this activity.
            // onPause clears it again.
            bplay.setOnBangTvPlayListener(this);
            // Uses the first link's film id, so the channel's links must be non-empty and the
            // first one must be a Link.
            bplay.piloteClass(AppEDU.loginInfo.getUserName(),
                    ((Link) mChannel.getLinks().get(0)).getFilmId(), mChannel.getChannelName(), mChannel.getColumnId(),
                    mChannel.getChannelId(), mChannel.getColumnName(), 0L, "2");
        }
    }

    @Override
    protected void onPause() {
        // Clearing the listener stops play events from reaching a paused page. Only updatePlayHis
        // sets it again.
        if (bplay != null) {
            bplay.setOnBangTvPlayListener(null);
        }
        super.onPause();
    }

    @Override
    public void OnPlayEvent(ForceStatisticEvent event) {
        Log.e("OnPlayEvent", "---------------" + event.getResult());
        // Result 2 opens the player for mChannel. Any other result offers a purchase through
        // watchLimit on the UI thread.
        if (event.getResult() == 2) {
            Intent intent = new Intent(this, VideoPlayerDetail.class);
            intent.putExtra("channel", mChannel);
            intent.putExtra("tCloumnId", mChannel.getColumnId());
            intent.putExtra("GetType", "Video");
            intent.putExtra("VIDEO_TYPE_FLAG", VIDEO_TYPE_VOD);
            intent.putExtra("mtype", "2");
            intent.putExtra("url", "/" + mChannel.getColumnId());
            startActivity(intent);
            Log.i("getFileSize", "------------------->");
        } else {
            runOnUiThread(new TimerTask() {

                @Override
                public void run() {
                    try {
                        watchLimit("您已经试看", "购买", "取消", false, mChannel);
                    } catch (ExceptionInInitializerError e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 试看结束后提示购买课程
     */
    private void watchLimit(String content, String sure, String cancel, boolean isEnd, final Channel channel) {
        // CommNetDialog receives the cancel label before the confirm label. Confirming closes the
        // dialog and opens payment for the channel as a "course".
        final CommNetDialog myDialog = new CommNetDialog(this, content, cancel, sure);
        myDialog.show();
        // Touching outside the dialog does not dismiss it.
        myDialog.setCanceledOnTouchOutside(false);
        /** 确定按钮 */
        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.cancel();
                toPay("course", channel);
            }
        });
        /** 取消按钮 */
        myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
    }

    /**
     * 支付
     */
    private void toPay(String type, Channel channel) {
        // Only the types "reser" and "course" are copied into the extra; any other type sends no
        // type.
        Intent intent = new Intent(this, ActPay.class);
        if ("reser".equals(type)) {
            intent.putExtra("type", "reser");
        } else if ("course".equals(type)) {
            intent.putExtra("type", "course");
        }

        intent.putExtra("columnId", channel.getColumnId());
        ArrayList<Channel> channels = new ArrayList<Channel>();
        // isPastLive is set on the caller's channel object itself, before it is wrapped in a
        // one-element list.
        channel.setIsPastLive("0");
        channels.add(channel);
        intent.putExtra("list", channels);
        //跳转到支付页面
        intent.putExtra("isQualitCardOrLiveCard", 2);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo response arrives as a new Intent and is passed to onResponse only when the
        // shared Weibo API exists.
        if (UserThirdLogin.getmWeiboShareAPI() != null) {
            UserThirdLogin.getmWeiboShareAPI().handleWeiboResponse(intent, this);// 接收微客户端博请求的数据。
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // errCode 1 shows the cancel toast and 2 shows the failure toast. 0 and any other code
        // show nothing.
        switch (baseResp.errCode) {
            case 1:
                AppEDU.showToast(FamousTeacherDetailsActcity.this.getResources().getString(R.string.player_share_cancel), 0);
                break;
            case 2:
                AppEDU.showToast(FamousTeacherDetailsActcity.this.getResources().getString(R.string.player_share_fail), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelFavListenerSuccess(Root root) {
        Log.e("addFavListenerSuccess2", root.getResult());
        if ("1".equals(root.getResult())) {
            // The first successful cancel, and the first after each follow, lowers the stored
            // fansNums by one. Later successful cancels show the stored count unchanged.
            if (ifFirstIsCancel) {
                followTv.setText("关注老师");
                // With fansNums "13", this shows "12人" and stores "12".
                fansNum.setText((Integer.parseInt(fansNums) - 1) + "人");
                followImg.setImageDrawable(getResources().getDrawable(R.drawable.bt_guanzhu));
                fansNums = (Integer.parseInt(fansNums) - 1) + "";
                atention = "0";
                BaseTools.show(FamousTeacherDetailsActcity.this, "取消关注成功");
                ifFirstIsCancel = false;
            } else {
                followTv.setText("关注老师");
                fansNum.setText((Integer.parseInt(fansNums)) + "人");
                followImg.setImageDrawable(getResources().getDrawable(R.drawable.bt_guanzhu));
                atention = "0";
                BaseTools.show(FamousTeacherDetailsActcity.this, "取消关注成功");
            }
        } else {
            // A failed cancel restores the following state and shows fansNums.
            followTv.setText("取消关注");
            fansNum.setText(Integer.parseInt(fansNums) + "人");
            atention = "1";
            BaseTools.show(FamousTeacherDetailsActcity.this, "取消关注失败");
        }
    }

    /**
     * 分享回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Tencent SDK so QQ share outcomes reach the listener that
        // UserThirdLogin shares.
        Tencent.onActivityResultData(requestCode, resultCode, data, UserThirdLogin.getBaseUiListener());
    }

    /**
     * 1 means the introduction is collapsed, and UpDataForUI resets it to 1 for each profile.
     */
    int ifShowIntroduce = 1;
    /**
     * Lets onResume skip its first call, since initData already starts both requests.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();

        // Later resumes fetch the profile and course list again, so the follow state and counts
        // are rebuilt from the server reply.
        if (!isFirst) {
            ReqData(name, id);
            ReqDataSyn(name, "1");
        }
        isFirst = false;
    }
}
