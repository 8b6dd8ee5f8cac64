/*
 * Shows one course's detail screen from the Channel and the strings passed in the launching
 * Intent: a header with time, grade, price and buyer count, plus a tabbed ViewPager of course
 * fragments. onCreate reads the extras, builds the views, registers this activity on two
 * observables and then fills the header. Every onResume asks EDULiveDetRequest for the lesson
 * list, and its callback feeds the catalog fragment and sets the buy button's label. A worker
 * thread in ReqData fills a QualityThreeClass whose result comes back through update(), and
 * CommentsRequest pages fill the comment fragment. Purchases either open a whole-or-part popup or
 * go straight to a payment screen with the lessons in state "2", and a local "REFRESH" broadcast
 * refetches data after payment.
 */
package com.tv.education.mobile.synclass.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.request.CommentsRequest;
import com.drarilin.lib.request.EDULiveDetRequest;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.Tencent;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActPay;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.activity.MyViewPagerManager;
import com.tv.education.mobile.home.data.QualityClassThreeObervable;
import com.tv.education.mobile.home.data.QualityDetailObservable;
import com.tv.education.mobile.home.fragment.FragmentItemQulityOne;
import com.tv.education.mobile.home.fragment.FragmentVideoPlayThree;
import com.tv.education.mobile.home.model.QualityThreeClass;
import com.tv.education.mobile.home.widget.CommonPopup;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.synclass.adapter.SynClassTwoAdapter;
import com.tv.education.mobile.synclass.fragment.FragmentItemSynClassThree;
import com.tv.education.mobile.synclass.fragment.FragmentItemSynClassTwo;
import com.tv.education.mobile.synclass.view.LiveBookPop;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.view.CommNetDialog;
import com.tv.education.mobile.view.PayLiveOKDialog;
import com.tv.education.mobile.view.SelectSharePopMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;

/**
 * The activity is its own listener for many things: clicks on its views and on the CommonPopup
 * buttons, the detail and comment request callbacks, the statistic event that decides between
 * playback and the trial-limit dialog, Weibo share results, and Observer updates.
 */
public class SynClaseDetailsActivity extends ActSwipeBack implements View.OnClickListener ,EDULiveDetRequest.OnGetEDUDetListener, OnForceStatisticListener,IWeiboHandler.Response,Observer,CommentsRequest.OnGetCommentsListener {

    private ImageView ivBack;
    private ImageView ivShare;
    private Button btnBuy;

    /**
     * Course key passed to the detail request, the QualityThreeClass fetch and every payment
     * intent.
     */
    private String columnID;
    /**
     * init dereferences this right after reading it, so the launching Intent must carry a
     * "channel" extra. initViewData and most click paths read it without a null check.
     */
    private Channel mChannel;
    private TextView tvTime;  //课程开课时间
    private TextView tvClassName;//课程名
    private TextView tvGrade; //年级
    private TextView tvSubject;//科目
    private String grade,Score,state;
    private String area;
    /**
     * Copied into mChannel before playback only when the "from" extra is null or empty.
     */
    private String cdnurl;
    private String from;
    private String getTeacherdesc;
    private TextView tvType;//课程类型
    private TextView tvMouth;//月份
    private TextView tvItemClassName,tvOldMoney,tvPriceFlag;//课程名称，全年优惠标示
    private TextView tvPrice,tvBuyNum;//课程价格
    private ImageView ivClassState;//开课 状态
    private String url;
    /**
     * The manager and receiver are created together on the first successful detail response.
     * onDestroy unregisters them only if both exist.
     */
    private LocalBroadcastManager payBroadcastManager;
    private PaySucceseReceiver PayReceiver;
    private String plays;
    private String docID;
    /**
     * The "buy" extra, shown as the buyer count after each detail response, with 0 shown when it
     * is absent.
     */
    private String buyCount;
    private String buy;
    private String mType;
    private String teachergrade;
    private String teacherHead;
    private String isMonthLesson;
    private String teacherName;
    /**
     * Discount rate shown in the whole-purchase popup text.
     */
    private String discount;
    /**
     * When this is "1", the header shows the discount price. When it is empty or "0" on a monthly
     * course, the buy button opens the whole-or-part popup. It is also passed to the catalog
     * fragment and the player.
     */
    private String isbuyall;
    private String isPastLive;

    private boolean isCheck;
    private boolean isShow;
    private boolean isBackWatch;

    private TabLayout tabLayout;
    private ViewPager viewpager;
    /**
     * Four titles are always given to the tabs and the pager adapter, while the fragments list
     * gets its fourth page only for courses whose start time is null or "0".
     */
    private String[] tabTitleArray = { "课程目录","课程介绍  ","老师介绍","学生评价" };
    private MyViewPagerManager myViewPagerManager;
    private ArrayList<Fragment> fragments;

    /**
     * Receives the QualityThreeClass delivered through update().
     */
    private FragmentItemSynClassThree fragmentItemQualityThreeNew;
    /**
     * Comment page. Its refresh callback loads further pages through reqQuestion.
     */
    private FragmentVideoPlayThree fragmentSynClassFour;
    /**
     * Catalog page. It receives the lesson list and the BuyIn callback after each detail response.
     */
    private FragmentItemSynClassTwo fragmentItemQualityTwo;
    private FragmentItemQulityOne fragmentItemQulityOne;
    private SelectSharePopMain mySharePopuWindow;
    private QualityClassThreeObervable qualityClassThreeObervable;
    private QualityDetailObservable qualityDetailObservable;
    private LiveBookPop reserPop;
    /**
     * Lesson list from the latest detail response. It stays null until the first success, then the
     * same list object is cleared and refilled. Lessons in state "2" are the ones collected for
     * payment, "1" counts as bought and "0" as free.
     */
    private ArrayList<Channel> qualityDetailClasses;
    private QualityThreeClass qualityThreeClass;
    public static String VIDEO_TYPE_FLAG = "VIDEO_TYPE_VOD";
    /**
     * Sent to the player under the "VIDEO_TYPE_FLAG" extra when a live course is opened.
     */
    public static final String VIDEO_TYPE_LIVE = "VIDEO_TYPE_LIVE";
    public static final String VIDEO_TYPE_VOD = "VIDEO_TYPE_VOD";
    public static final String VIDEO_TYPE_LOCAL = "VIDEO_TYPE_LOCAL";
    private CommentEntity commentEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. init must run before initView, because initView reads mChannel's
        // start time to decide whether to add the comment page. addObservable must run before
        // initViewData, because initViewData starts ReqData, whose worker thread uses
        // qualityClassThreeObervable.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synclass_detail);
        init();
        initView();
        addObservable();
        initViewData();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // The stored Intent is replaced only when the new one carries an "EXTRA_BUNDLE" bundle;
        // otherwise the old extras stay. Only the extras and the header are refreshed, and the
        // page set built by initView keeps the decision made for the first Channel.
        if (intent.getBundleExtra("EXTRA_BUNDLE") != null) {
            setIntent(intent);
            init();
            initViewData();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qualityThreeClass = (QualityThreeClass) data;
                fragmentItemQualityThreeNew.SetData(qualityThreeClass);
            }
        });
    }

    @Override
    public void onGetCommentsSuccess(CommentEntity comments) {
        fragmentSynClassFour.SetData(comments);
    }

    /**
     * Copies every Intent extra into fields; a missing extra becomes null. The discountprice extra
     * is also written into the Channel through setDisCoutPrice.
     */
    private void init(){
        if (getIntent() != null){
            columnID=getIntent().getStringExtra("columnid");
            docID=getIntent().getStringExtra("docid");
            url=getIntent().getStringExtra("url");
            plays=getIntent().getStringExtra("plays");
            buy=getIntent().getStringExtra("buy");
            mType=getIntent().getStringExtra("type");
            area=getIntent().getStringExtra("area");
            grade=getIntent().getStringExtra("grade");
            from=getIntent().getStringExtra("from");
            getTeacherdesc=getIntent().getStringExtra("teacherdesc");
            teachergrade=getIntent().getStringExtra("teachergrade");
            state=getIntent().getStringExtra("state");
            mChannel= (Channel) getIntent().getSerializableExtra("channel");
            Score=getIntent().getStringExtra("Score");
            cdnurl=getIntent().getStringExtra("cdnurl");
            teacherHead=getIntent().getStringExtra("teacherHead");
            isMonthLesson=getIntent().getStringExtra("isMonthLesson");
            teacherName=getIntent().getStringExtra("teachername");
            discountprice=getIntent().getStringExtra("discountprice");
            price=getIntent().getStringExtra("price");
            discount=getIntent().getStringExtra("discount");
            isbuyall=getIntent().getStringExtra("isbuyall");
            isPastLive = getIntent().getStringExtra("isPastLive");
            mChannel.setDisCoutPrice(discountprice);
        }
    }
    /**
     * Compared as plain strings in the purchase popup: "99" against "89" shows the discount
     * message, while equal text shows the neutral prompt. "99.0" against "99" also counts as
     * different.
     */
    private String discountprice,price;

    @Override
    protected void onResume() {
        // The lesson list is refetched on every resume, so lesson states and the buy button are
        // current again after the user comes back from a payment screen.
        reqDetData();
        // BaseTools.isPayLiveOk is a static one-shot flag. The dialog, whose text includes
        // mChannel's start time, is shown once and the flag is reset so later resumes do not show
        // it again.
        if (BaseTools.isPayLiveOk) {
            String content;
                content = "请您"+mChannel.getYear()+"准时观看直播课程，观看遇到问题请联系客服QQ：1234567890";

            PayLiveOKDialog dialog = new PayLiveOKDialog(this, content);
            dialog.showDialog();
            BaseTools.isPayLiveOk=false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Drops pending messages of what 1 and what 0, so a queued reqDetData (what 0) does not
        // fire while the screen is paused.
        handler.removeMessages(SHRINK_UP_STATE);
        handler.removeMessages(0);
        super.onPause();
    }

    public void addObservable(){
        // Both observables are created fresh and this activity is added to each, so update() can
        // receive either one's notifications.
        qualityDetailObservable=new QualityDetailObservable();
        qualityClassThreeObervable = new QualityClassThreeObervable();
        qualityClassThreeObervable.addObserver(this);
        qualityDetailObservable.addObserver(this);
    }
    private void initView(){
        ivBack= (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTime= (TextView) findViewById(R.id.tvTime);
        ivShare= (ImageView) findViewById(R.id.ivShare);
        // The share icon is forced visible; clicking it opens the share popup through selectShare.
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);
        tvClassName= (TextView) findViewById(R.id.tvClassName);
        tvGrade= (TextView) findViewById(R.id.tvGrade);
        tvSubject= (TextView) findViewById(R.id.tvSubject);
        tvType= (TextView) findViewById(R.id.tvType);
        tvMouth= (TextView) findViewById(R.id.tvMouth);
        tvItemClassName= (TextView) findViewById(R.id.tvItemClassName);
        tvOldMoney= (TextView) findViewById(R.id.tvOldMoney);
        tvPriceFlag= (TextView) findViewById(R.id.tvPriceFlag);
        tvPrice= (TextView) findViewById(R.id.tvPrice);
        tvBuyNum= (TextView) findViewById(R.id.tvBuyNum);
        ivClassState= (ImageView) findViewById(R.id.ivClassState);
        btnBuy= (Button) findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(this);


        tabLayout = (TabLayout) findViewById(R.id.tlSynClass);
        viewpager = (ViewPager) findViewById(R.id.vpSynClass);

        fragmentItemQulityOne=new FragmentItemQulityOne();
        fragmentItemQualityTwo=new FragmentItemSynClassTwo();
        fragmentItemQualityThreeNew=new FragmentItemSynClassThree();
        fragmentSynClassFour=new FragmentVideoPlayThree();
        // The fragment reports a key and a page; they are passed on as reqQuestion's start index
        // and score filter, in that swapped order.
        fragmentSynClassFour.setRefreshComment(new FragmentVideoPlayThree.RefreshComment() {
            @Override
            public void onRefresh(String key, int page) {
                reqQuestion(page, key);
            }
        });

        // Page order is catalog (0), description (1), lesson detail (2) and, optionally, comments
        // (3). The SetData calls elsewhere target these fragments by field, not by index.
        fragments=new ArrayList<>();
        fragments.add(0, fragmentItemQualityTwo);
        fragments.add(1, fragmentItemQulityOne);
        fragments.add(2, fragmentItemQualityThreeNew);
        if (mChannel != null) {
            String starttime = mChannel.getStarttime();
            // The same start-time test appears in initViewData before the first comment request.
            // If either copy changes, comments may be requested for a page that does not exist, or
            // the page may stay empty.
            if (starttime == null || "0".equals(starttime)) {
                fragments.add(3, fragmentSynClassFour);
            }
        }

        //为TabLayout添加tab名称
        for (int i = 0; i < tabTitleArray.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleArray[i]));
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        myViewPagerManager=new MyViewPagerManager(getSupportFragmentManager(),this,fragments,tabTitleArray);
        // With at most four pages, a limit of 3 keeps every page alive, so fragments that are not
        // visible still keep the data pushed into them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(myViewPagerManager);
        tabLayout.setupWithViewPager(viewpager);

        // Selecting a tab moves the pager to the same index; unselect and reselect do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平


    }

    private void reqDetData(){
        // Passes the course key, monthly flag, teacher name and document id. The response arrives
        // in onGetEDUDetSuccess. The handler's what-0 message also lands here.
        EDULiveDetRequest epgList = new EDULiveDetRequest(columnID,isMonthLesson,teacherName,docID);
        epgList.setOnGetEDUDetListener(this);
        epgList.startRequest();
    }
    private void initViewData(){
        // Fills the header from mChannel alone, so it works before any network response. The
        // fetches at the end then fill the lesson-detail and comment pages.
        tvGrade.setText(mChannel.getGrade());
        tvSubject.setText(mChannel.getSubTitle());
        if (mChannel.getYear() != null){
            // The start time is split on a space, then its first part on "-", and indices 1 and 2
            // are used as month and day. For example, text of the form "a-b-c d" gives date1 = {a,
            // b, c}, shown as month b and day c. The date part therefore needs at least three
            // dash-separated fields.
            String[] date=mChannel.getYear().split(" ");
            if (date.length>=1){
                String[] date1=date[0].split("-");
                if (mChannel.getFileSize() != null){
                    String size = mChannel.getFileSize();
                    // The lesson count (fileSize) may arrive as the literal text "null", which is
                    // treated like a missing value and hides the time line.
                    if (size == null || size.isEmpty() || size.equals("null")) {
                        tvTime.setVisibility(View.INVISIBLE);
                    } else {
                        tvTime.setText(Html.fromHtml("<font color='#ffa019'>"+date1[1]+"</font>月" +
                                "<font color='#ffa019'>"+date1[2]+"</font>日起 " +
                                "  <font color='#ffa019'>"+size+"</font>课时"));
                    }

                }else {
                    tvTime.setText(Html.fromHtml("<font color='#ffa019'>"+date1[1]+"</font>月" +
                            "<font color='#ffa019'>"+date1[2]+"</font>日起 " +
                            "  <font color='#ffa019'>"));

                }
            }
        }else {
            if (mChannel.getFileSize() != null){
                String size = mChannel.getFileSize();
                if (size == null || size.isEmpty() || size.equals("null")) {
                    tvTime.setVisibility(View.INVISIBLE);
                } else {
                    // With no start time, only the lesson count is shown.
                    tvTime.setText(Html.fromHtml(size + "</font>课时"));
                }
            }else {
                tvTime.setVisibility(View.INVISIBLE);
            }
        }
        if (mChannel.getIsMonthLesson() != null&&mChannel.getMonthstarttime() != null){
            // Monthly courses show the second dash-separated field of monthstarttime as the month.
            // With two parts or fewer, the label becomes visible but keeps its old text.
            String[] month=mChannel.getMonthstarttime().split("-");
            tvMouth.setVisibility(View.VISIBLE);
            if (month.length>2){
                tvMouth.setText(month[1]+"月份课");
            }
        }else {
            tvMouth.setVisibility(View.GONE);
        }
        // Prices are parsed as floats and shown with two decimals ("12.5" becomes "12.50"), so
        // they must be numeric strings or parseFloat throws. If the course was bought whole ("1"),
        // the discount price wins when present. Otherwise the list price is shown, and the
        // old-price view appears when the two prices differ numerically.
        if (isbuyall != null && isbuyall.equals("1")) {
            if (mChannel.getDiscountprice() != null) {
                tvPrice.setText(String.format("%.2f", Float.parseFloat(mChannel.getDiscountprice())));
            } else {
                tvPrice.setText(String.format("%.2f", Float.parseFloat(mChannel.getChannelPrice())));
            }
        } else {
                tvPrice.setText(String.format("%.2f", Float.parseFloat(mChannel.getChannelPrice())));
                if (mChannel.getDiscountprice() != null) {
                    if (Double.parseDouble(mChannel.getDiscountprice()) != Double.parseDouble(mChannel.getChannelPrice())) {
                        tvOldMoney.setVisibility(View.VISIBLE);
                    }
                }
        }

        // A count of "0" or null leaves the view unchanged. onGetEDUDetSuccess later overwrites it
        // with the "buy" extra anyway.
        if (mChannel.getBuyCount() != null&&!"0".equals(mChannel.getBuyCount())){
            tvBuyNum.setText(Html.fromHtml("<font color='#ffb71d'>"+mChannel.getBuyCount()+"</font>人已经购买"));
        }
        if (mChannel.getChannelName() != null){
            tvItemClassName.setText(mChannel.getChannelName());
        }else {
            tvItemClassName.setText("");
        }

        // Starts the background QualityThreeClass fetch, whose result reaches the lesson-detail
        // page through update().
        ReqData("");
        if (mChannel != null) {
            String starttime = mChannel.getStarttime();        //直播的课程获取评价  ；回放的录播不要
            if (starttime == null || "0".equals(starttime)) {
                // The first comment page starts at index 0 with score filter "0".
                reqQuestion(0,"0");
            }
        }
    }

    public void ReqData(final String docUrl) {
        // QualityClassThreeRequest can throw IOException, which suggests blocking I/O, so it runs
        // on its own thread. Any IOException is only printed. A new QualityThreeClass replaces the
        // field on each call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                qualityThreeClass = new QualityThreeClass();
                try {
                    qualityClassThreeObervable.QualityClassThreeRequest(qualityThreeClass,columnID);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }



    /**
     * Message codes. Only SHRINK_UP_STATE (1) is ever posted, by startTime, and onPause clears it.
     */
    private static final int SPREAD_STATE=2,SHRINK_UP_STATE=1;

    private static int mState=SHRINK_UP_STATE;


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ivBack:
                // The trial-limit dialog is cancelled before finish so its window does not outlive
                // the activity.
                if (myDialog != null) {
                    myDialog.cancel();
                }

                finish();
                break;
            case R.id.btnBuy:
               buyBtnClick();
                break;
            case R.id.ivShare:
                selectShare();
                break;
            case R.id.pager_main_famous_img:
                 intent = new Intent(this, FamousTeacherDetailsActcity.class);
                intent.putExtra("id", mChannel.getColumnId());
                intent.putExtra("area", mChannel.getArea());
                intent.putExtra("level", teachergrade);
                intent.putExtra("name", mChannel.getTeaName());
                intent.putExtra("subject", mChannel.getSubject());
                // The year comes from the first lesson of the latest list, or null if no detail
                // response has arrived yet.
                intent.putExtra("year", qualityDetailClasses == null ? null : qualityDetailClasses.get(0).getYear());
                intent.putExtra("classNum", mChannel.getChannelName());
                intent.putExtra("getTeachergrade", teachergrade);
                intent.putExtra("score",mChannel.getScore());
                intent.putExtra("playSize",mChannel.getPlay());
                intent.putExtra("url", "/" + mChannel.getColumnId());
                intent.putExtra("teacherHead", mChannel.getChannelSmallImg());
                intent.putExtra("fansNum", mChannel.getFansCount());
                intent.putExtra("atention", mChannel.getAtention());
                intent.putExtra("IntentSource", "NoTeacher");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rlBottom:
                // A booking popup is built only once the channel state is known; each tap creates
                // a new LiveBookPop.
                if (mChannel != null && mChannel.getChannelState() != null) {
                    selectPop();
                }
                break;
            case R.id.dialog_mine_container:
                popup.dismiss();
                break;
            case R.id.dialog_pay_exit:
                // Partial-purchase path. Every state-"2" lesson is marked with fileSize "1" in the
                // shared list itself, then sent to ActPay as a "reser" purchase together with the
                // course key.
                ArrayList<Channel> mSelects=new ArrayList<Channel>();
                popup.dismiss();
                if(qualityDetailClasses!=null && !qualityDetailClasses.isEmpty()){
                    for (Channel channel:qualityDetailClasses){
                        if ("2".equals(channel.getChannelState())){
                            channel.setFileSize("1");
                            mSelects.add(channel);
                        }
                    }
                }
                intent = new Intent(this, ActPay.class);
                intent.putExtra("mChannel", mChannel);
                intent.putExtra("type", "reser");
                intent.putExtra("columnId",columnID);
                intent.putExtra("isQualitCardOrLiveCard", 1);
                intent.putExtra("buyCloum",1);
                intent.putExtra("list",mSelects);
                startActivity(intent);
                break;
            case R.id.dialog_pay_continue:
                popup.dismiss();

                ArrayList<Channel> payList = new ArrayList<>();
                // Assumes onGetEDUDetSuccess has already filled qualityDetailClasses. The
                // state-"2" lessons go to SynClassPayActivity without the fileSize marking.
                for(Channel channel:qualityDetailClasses){
                    if ("2".equals(channel.getChannelState())){
                        payList.add(channel);
                    }
                }
                intent = new Intent(this, SynClassPayActivity.class);
                intent.putExtra("list",payList);
                startActivity(intent);
                break;
        }
    }


    /**
     * Only one trial-limit dialog is kept. watchLimit dismisses the previous one before creating
     * another, and back, the back icon and onDestroy cancel it.
     */
    private CommNetDialog myDialog;
    private void buyBtnClick() {
        // isGuest is checked first; when it returns true the method stops.
        if (isGuest()){
            return;
        }
        //判断全年优惠那个段落购买是否已经购买，没有的话就先弹出对话框，全部购买
        if (btnBuy.getText().toString().equals("已购买") || btnBuy.getText().toString().equals("免费")) {
            return;
        }

        // Example: isMonthLesson "1" with isbuyall null or "0" opens the popup; isbuyall "1", or
        // any other isMonthLesson value, goes straight to ActPay.
        if (isMonthLesson != null && (TextUtils.isEmpty(isbuyall) || isbuyall.equals("0")) && "1".equals(isMonthLesson)) {

            popup = new CommonPopup(findViewById(R.id.linSynClass),R.layout.pop_all_pay) {
                @Override
                public void viewInit() {
                    TextView mMessageText=(TextView)findViewById(R.id.content);
                    if (!price.equals(discountprice)) {
                        mMessageText.setText(Html.fromHtml("全部购买可享<font color='#ff5908'>"+discount+"</font>折优惠"));
                    } else {
                        mMessageText.setText("请选择购买方式");
                    }
                    // The popup's buttons are routed to this activity's onClick, where the exit
                    // and continue cases carry out the chosen path.
                    setOnClickListener(R.id.dialog_mine_container,SynClaseDetailsActivity.this);
                    setOnClickListener(R.id.dialog_pay_exit,SynClaseDetailsActivity.this);
                    setOnClickListener(R.id.dialog_pay_continue,SynClaseDetailsActivity.this);

                }
            };
            popup.show();
        } else {
            // Same lesson selection as the popup's exit button: state-"2" lessons are marked with
            // fileSize "1" and sent to ActPay.
            ArrayList<Channel> mSelects=new ArrayList<Channel>();
            if(qualityDetailClasses!=null && !qualityDetailClasses.isEmpty()){
                for (Channel channel:qualityDetailClasses){
                    if ("2".equals(channel.getChannelState())){
                        channel.setFileSize("1");
                        mSelects.add(channel);
                    }
                }
            }
            Intent intent = new Intent(this, ActPay.class);
            intent.putExtra("mChannel", mChannel);
            intent.putExtra("type", "reser");
            intent.putExtra("buyCloum",1);
            intent.putExtra("columnId",columnID);
            intent.putExtra("list",mSelects);
            intent.putExtra("isQualitCardOrLiveCard", 1);
            startActivity(intent);
        }

    }

    /**
     * Shared with onClick, which dismisses whichever popup buyBtnClick created last.
     */
    private CommonPopup popup;

    @Override
    public void onGetEDUDetSuccess(List<Channel> channels) {
        // The buy button is made visible even when the response is empty; labels are only set when
        // at least one lesson arrived.
        btnBuy.setVisibility(View.VISIBLE);
        if (channels!=null && channels.size()>0){
            // A first entry whose column name equals the marker string shows the re-login dialog
            // built from the user_logined strings, and processing of the list still continues.
            if (channels.get(0).getColumnName()!=null && channels.get(0).getColumnName().equals("掉线")){
                userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
            }
            // The list object is kept across refreshes and cleared instead of replaced. The
            // catalog fragment is given this same object.
            if (qualityDetailClasses==null){
                qualityDetailClasses=new ArrayList<>();
            }else {
                qualityDetailClasses.clear();
            }
            qualityDetailClasses.addAll(channels);

            // View work is posted to the UI thread. The pay receiver is registered only on the
            // first pass, because PayReceiver stays non-null after that.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PayReceiver == null) {
                        payBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
                        PayReceiver = new PaySucceseReceiver();
                        payBroadcastManager.registerReceiver(PayReceiver, new IntentFilter("REFRESH"));
                    }
                    // The adapter's BuyIn callback opens the trial-limit dialog, whose OK button
                    // leads back to buyBtnClick.
                    fragmentItemQualityTwo.SetData(qualityDetailClasses, new SynClassTwoAdapter.BuyIn() {
                        @Override
                        public void show(String title, String ok, String cancel, boolean isHome) {
                            watchLimit(title, ok, cancel, isHome);
                        }
                    },isbuyall,columnID);
                    fragmentItemQulityOne.SetData(mChannel.getDescription());


                    String format = String.format("%.2f", Float.parseFloat(mChannel.getChannelPrice()));

                    boolean allPay = true;  //所有课程都已经购买
                    int buyNums = 0; //购买人数
                    //课程全部付费，标记为不可点击状态，改变颜色
                    //增加是否全部付费的标记
                    for (Channel channel : qualityDetailClasses) {
                        // allPay fails as soon as any lesson is in state "2" or "0". For example,
                        // states {1, 1} give the purchased label, and {1, 0} do not.
                        if ("2".equals(channel.getChannelState()) || "0".equals(channel.getChannelState())) {
                            allPay = false;
                            break;
                        }
                    }

                    boolean allFree = true;//所有课程全部免费
                    // allFree needs every lesson to be in state "0".
                    for (Channel item : qualityDetailClasses) {
                        if (!"0".equals(item.getChannelState())) {
                            allFree = false;
                            break;
                        }
                    }
                    // Each lesson's buy count must be an integer string or parseInt throws. The
                    // sum is only logged.
                    for (Channel item : qualityDetailClasses) {
                        buyNums = buyNums + Integer.parseInt(item.getBuyCount());
                        Log.e("sssss", "ssd44s5d5sd4"+buyNums+"----"+buy);
                    }

                    if (buy != null){
                            tvBuyNum.setText(Html.fromHtml("<font color='#ffb71d'>"+buy+ "</font>人已经购买"));
                    }else {
                        tvBuyNum.setText(Html.fromHtml("<font color='#ffb71d'>0</font>人已经购买"));
                    }

                    if (allPay) {
                        btnBuy.setText("已购买");
                        btnBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshapetwo));
                        btnBuy.setEnabled(false);
                    } else if ((mChannel.getChannelPrice()!=null && !"".equals(mChannel.getChannelPrice())) && "0.00".equals(String.format("%.2f", Float.parseFloat(mChannel.getChannelPrice()))) || allFree) {//免费的把价格隐藏
                        btnBuy.setText("免费");
                        btnBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshapetwo));
                        btnBuy.setEnabled(false);
                        tvPriceFlag.setVisibility(View.GONE);
                        tvPrice.setVisibility(View.GONE);
                    }
                }
            });

            // This second pass runs on the calling thread. If that is already the UI thread,
            // runOnUiThread ran the block above immediately, so these labels are the final ones;
            // otherwise the posted block may run afterwards. Example: states {0, 1, 1} give 1 free
            // and 2 bought, summing to the size, so the purchased label. {0, 0} gives the free
            // label. {1, 2} gives the buy-now label.
            boolean ifAllBuy=false;
            boolean ifAllFree=false;
            int buyNum=0;
            int FreeNum=0;
            for (Channel channel:channels){
                if (channel.getChannelState().equals("0")){
                    FreeNum++;
                }else if (channel.getChannelState().equals("1")){
                    buyNum++;
                }
            }
            if (buyNum==channels.size()){
                ifAllBuy=true;
            }else if (FreeNum==channels.size()){
                ifAllFree=true;
            }else if (FreeNum+buyNum==channels.size()){
                ifAllBuy=true;
            }
            if (ifAllBuy){
                btnBuy.setText("已购买");
                btnBuy.setEnabled(false);
            }else if (ifAllFree){
                btnBuy.setText("免费");
                btnBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshapetwo));
                btnBuy.setEnabled(false);
                tvPriceFlag.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
            }else {
                btnBuy.setText("立即购买");
            }
        }
    }
    /**
     * Set to true only when the WeChat chat target (index 0) is chosen; every other share target
     * sets it false.
     */
    private boolean isClickWXShare=false;
    @SuppressWarnings("unused")
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler() {
        // Only what 0 is handled, by refetching the lesson list. Messages of what 1 from startTime
        // arrive here and do nothing.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    reqDetData();
                    break;
            }
        }

    };
    private void startTime(long stepFlag) {
        // sendEmptyMessageAtTime takes an absolute uptime in milliseconds, so stepFlag is a
        // timestamp, not a delay.
        handler.sendEmptyMessageAtTime(SHRINK_UP_STATE, stepFlag);
    }

    /**
     * 分享按钮监听事件
     */
    private View.OnClickListener mySharePopuWindowClick =new View.OnClickListener(){
        // One UserThirdLogin is created with the listener and reused for every share.
        private UserThirdLogin userThirdLogin = new UserThirdLogin(SynClaseDetailsActivity.this);
        @Override
        public void onClick(View view) {

            // The popup closes first, and the share text is built from the teacher and course
            // names at the moment of the click.
            mySharePopuWindow.dismiss();
            String sContent="我正在使用师出有名观看"+mChannel.getTeaName()+"特级教师的<<"+mChannel.getChannelName()+">>课，发现好的老师一定要分享给大家，一起来看看吧！http://app.example/app/index.html";
            switch (view.getId()) {

                case R.id.wechat_share:
                    isClickWXShare=true;
                    // Only the chat target (first argument 0) sets BaseTools.isShareSuccessToWX;
                    // the other WeChat target passes 1.
                    BaseTools.isShareSuccessToWX=true;
                    userThirdLogin.shareToWeiXin(0, mChannel.getChannelId(),sContent);

                    break;
                case R.id.wechat_fri_share:
                    isClickWXShare=false;
                    userThirdLogin.shareToWeiXin(1, mChannel.getChannelId(),sContent);
                    break;
                case R.id.qq_share:
                    isClickWXShare=false;
                    // Either of two QQ package names counts as installed. Otherwise a toast is
                    // shown and nothing is shared.
                    if (BaseTools.checkApkExist(SynClaseDetailsActivity.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(SynClaseDetailsActivity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQQ(mChannel.getChannelId(), sContent);
                    } else {
                        AppEDU.showToast(getResources().getString(R.string.player_qq_client_uninstall), Toast.LENGTH_LONG);
                    }
                    break;
                case R.id.qqkj_share:
                    isClickWXShare=false;
                    if (BaseTools.checkApkExist(SynClaseDetailsActivity.this, "com.tencent.mobileqq") || BaseTools.checkApkExist(SynClaseDetailsActivity.this, "com.tencent.mqq")) {
                        userThirdLogin.shareToQzone(mChannel.getChannelId(),sContent);
                    } else {
                        AppEDU.showToast(getResources().getString(R.string.player_qqzone_client_uninstall), Toast.LENGTH_LONG);
                    }
                    break;
                case R.id.sina_share:
                    isClickWXShare=false;
                    // Weibo sharing requires the Weibo package. Its result comes back through
                    // onResponse.
                    if (BaseTools.checkApkExist(SynClaseDetailsActivity.this, "com.sina.weibo")) {

                        userThirdLogin.shareToWeiBo(sContent);
                    } else {
                        AppEDU.showToast(getResources().getString(R.string.player_weibo_client_uninstall), Toast.LENGTH_LONG);
                    }
                    break;

            }

        }

    };

    /**
     * 显示分享框
     */
    private void selectShare(){
        // The popup is created once and reused. Its click and dismiss listeners are reattached on
        // every show, and it is anchored at the bottom of the root layout.
        if (mySharePopuWindow==null){
            mySharePopuWindow=new SelectSharePopMain(SynClaseDetailsActivity.this);
        }
        mySharePopuWindow.setOnClickListener(mySharePopuWindowClick);
        // 显示窗口
        mySharePopuWindow.showAtLocation((View) findViewById(R.id.linSynClass), Gravity.BOTTOM
                | Gravity.CLIP_HORIZONTAL, 0, 0);
        mySharePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//添加pop窗口关闭事件
            }
        });
    }


    private void selectPop(){
        // A new booking popup is created on every call, with the course key and document id.
        reserPop=new LiveBookPop(this);
        reserPop.setData(columnID,docID);
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }



    @Override
    public void OnPlayEvent(ForceStatisticEvent event) {
        // Result 2 opens the player. Any other result shows the trial-limit dialog, whose OK
        // button starts the purchase flow.
        if (event.getResult() == 2 ) {
            Log.e("setChannelId----0002333", "----" + mChannel.getIsPastLive());
        Intent intent = new Intent(this, VideoPlayerDetail.class);
        if (from == null || from.isEmpty()) {
            mChannel.setCdnurl(cdnurl);
            Log.e("fromIsNull","fromIsNull--------");
        }
        mChannel.setGrade(grade);
        // Requires at least one lesson from a detail response, since the past-live flag is copied
        // from the first lesson.
        mChannel.setIsPastLive(qualityDetailClasses.get(0).getIsPastLive());
        intent.putExtra("channel", mChannel);
        intent.putExtra("tCloumnId", columnID);
        intent.putExtra("GetType", "Live");
        intent.putExtra("mtype", "1");
        intent.putExtra("isbuyall", isbuyall);
        intent.putExtra("VIDEO_TYPE_FLAG",VIDEO_TYPE_LIVE);
        // Request code 23; the result comes back in onActivityResult.
        startActivityForResult(intent, 23);
        } else {
            // TimerTask implements Runnable and is used here only as the posted block. Any
            // exception from watchLimit is swallowed.
            runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    try {
                        watchLimit("您已经试看", "购买", "取消", false);
                    } catch (Exception ex) {

                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.cancel();
        }
        if (myDialog != null) {
            myDialog.cancel();
        }
        // The receiver exists only if a detail response arrived, so both references are checked
        // before unregistering.
        if (payBroadcastManager != null && PayReceiver != null) {
            payBroadcastManager.unregisterReceiver(PayReceiver);
        }
        super.onDestroy();

    }
    private void watchLimit(final String title, final String ok, final String cancel, final boolean isHome) {
        // Callers include the catalog adapter's BuyIn and OnPlayEvent, so the dialog is built on
        // the UI thread. The CommNetDialog constructor takes title, cancel text and OK text in
        // that order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                myDialog = new CommNetDialog(SynClaseDetailsActivity.this, title, cancel, ok);
                myDialog.setCanceledOnTouchOutside(false);
                // OK closes the dialog and runs the same purchase checks as the buy button.
                myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog.cancel();
                        buyBtnClick();
                    }
                });
                myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.cancel();
                    }
                });
                myDialog.show();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the trial-limit dialog and finishes the activity. The method returns false
        // for every key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (myDialog != null) {
                myDialog.cancel();
            }
            finish();
        }
        return false;
    }

    private void toPay(String type){
        Intent intent;
        intent = new Intent(this, ActPay.class);
        // "reser" maps to card flag 1 and "course" to flag 2. Any other type sends neither extra.
        // Only mChannel itself is sent as the purchase list.
        if ("reser".equals(type)) {
            intent.putExtra("type", "reser");
            intent.putExtra("isQualitCardOrLiveCard", 1);
        } else if ("course".equals(type)) {
            intent.putExtra("type", "course");
            intent.putExtra("isQualitCardOrLiveCard", 2);
        }
        intent.putExtra("buyCloum",1);
        intent.putExtra("columnId",columnID);
        ArrayList<Channel> channels=new ArrayList<Channel>();
        channels.add(mChannel);
        intent.putExtra("list",channels);
        intent.putExtra("mChannel", mChannel);
        startActivity(intent);
    }

    /**
     * 分享回调
     * @param baseResp
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Weibo share results: cancel and fail show toasts, and any other code is ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_CANCEL:
                AppEDU.showToast(getResources().getString(R.string.player_share_cancel), Toast.LENGTH_SHORT);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                AppEDU.showToast(getResources().getString(R.string.player_share_fail), Toast.LENGTH_SHORT);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 32 from a started screen opens ActPay with the state-"2" lessons, marked
        // like the other payment paths. Every other result is forwarded to the Tencent SDK so its
        // QQ share and login listener gets the callback.
        if (resultCode == 32) {
            ArrayList<Channel> mSelects=new ArrayList<Channel>();
            if(qualityDetailClasses!=null && !qualityDetailClasses.isEmpty()){
                for (Channel channel:qualityDetailClasses){
                    if ("2".equals(channel.getChannelState())){
                        channel.setFileSize("1");
                        mSelects.add(channel);
                    }
                }
            }
            Intent intent = new Intent(this, ActPay.class);
            intent.putExtra("type", "reser");
            intent.putExtra("columnId",columnID);
            intent.putExtra("isQualitCardOrLiveCard", 1);
            intent.putExtra("list",mSelects);
            startActivity(intent);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, UserThirdLogin.getBaseUiListener());
        }
    }

    private void reqQuestion(int startIndex, final String score) {

        // Fetches 15 comments starting at startIndex for this channel and column, with a fixed "0"
        // flag and the given score filter. The channel id is turned into a string by
        // concatenation. Results arrive in onGetCommentsSuccess.
        CommentsRequest commentsReq = new CommentsRequest("" + mChannel.getChannelId(), mChannel.getColumnId(), startIndex, 15, "0", score) {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);
            }
        };
        commentsReq.setOnGetCommentsListener(this);
        commentsReq.startRequest();

    }

    /**
     * Listens for the local "REFRESH" action. A success toast and a refetch happen only when the
     * broadcast carries a "pay" string extra.
     */
    class PaySucceseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String blog = intent.getStringExtra("pay");
            if (blog != null){
                BaseTools.show(getBaseContext(),"支付成功");
                // ReqData already starts its own thread, so this outer thread only launches it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ReqData(url);
                    }
                }).start();
            }
        }
    }


}
