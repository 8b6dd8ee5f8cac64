/*
 * Shows a tab bar of school subjects for a selected grade, with one list page per tab, and loads
 * each subject's channel list for that grade. onViewCreated finds the views in init, then a worker
 * thread sends message 0 to myHandler, which runs initData on the UI thread to build the tabs and
 * pages and register two local broadcast receivers. A grade change (a GRADE_ACTION broadcast or
 * autoRefresh) goes through setSelectGrade to UpdataForView, which rebuilds every tab and page and
 * may jump to one subject. Selecting a tab calls reqData, whose background EDUListRequest answers
 * in onGetEDUSuccess, which passes the channels to the current page in itemFragment. updatePlayHis
 * reports a play to ForceStatistic, and OnPlayEvent either opens the video player or shows a
 * toast.
 */
package com.tv.education.mobile.home.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.ItemISort;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.request.EDUListRequest;
import com.drarilin.lib.request.EDULiveDetRequest;
import com.drarilin.statistic.ForceStatistic;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.util.TimeDelayHelper;
import com.tv.education.mobile.home.widget.FragmentBase;
import com.tv.education.mobile.playernew.VideoPlayerDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * The fragment is the listener for list results, detail results and play-statistic events, and it
 * reports a sort number through ItemISort.
 */
public class FragmentPageSynClassNew extends FragmentBase implements EDULiveDetRequest.OnGetEDUDetListener, ItemISort,EDUListRequest.OnGetEDUListListener,OnForceStatisticListener {
    private TabLayout tabLayout;
    /**
     * Adapter for the pager; a new one is built every time the tabs are rebuilt.
     */
    private MyViewPager myViewPager;
    private ViewPager viewPager;
    /**
     * One page fragment per tab, in tab order, so the tab position can index this list directly.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<Channel> newOne;
    private View space;
    private View theTabView;
    /**
     * Page fragment of the current tab. It receives SetGrade and the loaded channels, and it is
     * reset to page 0 on every rebuild.
     */
    private FragmentItemSynClassrNew itemFragment;
    Bundle savedInstanceState;
    /**
     * In every title array, entry 0 "全部" is requested as an empty subject. The arrays hold 10, 8,
     * 9, 10 and 4 titles, which bounds both the tab count and the jump positions that are valid.
     */
    private String[] tabTitleArrayHigh = {"全部", "语文", "数学", "英语", "物理", "化学", "生物", "历史", "政治", "地理"};
    private String[] tabTitleArrayMiddleFirst = {"全部", "语文", "数学", "英语", "生物", "历史", "政治", "地理"};
    private String[] tabTitleArrayMiddleSecond = {"全部", "语文", "数学", "英语", "物理", "生物", "历史", "政治", "地理"};
    private String[] tabTitleArrayMiddleThird = {"全部", "语文", "数学", "英语", "物理", "化学", "生物", "历史", "政治", "地理"};
    private String[] tabTitleArrayLow = new String[]{"全部", "语文", "数学", "英语"};
    /**
     * Grade name sent with each list request and set by setSelectGrade. It starts as 高中 to match
     * the high-school titles that initData builds.
     */
    private String SelectGrade = "高中";
    /**
     * Titles last passed to UpdataForView; LoginReceiver rebuilds from these.
     */
    private String[] currentTabTitles = tabTitleArrayHigh;
    /**
     * Called from the worker thread started in onViewCreated.
     */
    public void SetSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }
    /**
     * Factory that stores the given array under "strs" in the new fragment's arguments.
     */
    public static FragmentPageSynClassNew setArgs(String[] strs) {
        Bundle args = new Bundle();
        args.putStringArray("strs", strs);
        FragmentPageSynClassNew fragmentPageSynClassNew = new FragmentPageSynClassNew();
        fragmentPageSynClassNew.setArguments(args);
        return fragmentPageSynClassNew;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_synclass_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first, because initData runs later and uses tabLayout and viewPager.
        init(view);
        // Both branches do the same work: they store the bundle and send message 0. initData
        // therefore runs only after onViewCreated has returned.
        if(savedInstanceState!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SetSavedInstanceState(savedInstanceState);
                        // Looper.prepare gives the worker thread its own looper, but the message
                        // is delivered on myHandler's looper.
                        Looper.prepare();
                        myHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SetSavedInstanceState(savedInstanceState);
                        Looper.prepare();
                        myHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Finds the tab bar and the pager. From Lollipop on, it also pushes the content below the
     * status bar.
     */
    public void init(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            space = view.findViewById(R.id.space);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
            // The top margin equals the status bar height, so the hosting activity must be an
            // ActMain for this cast.
            layoutParams.topMargin = ((ActMain) getActivity()).getStatusBarHeight();
            space.setLayoutParams(layoutParams);
        }
        tabLayout = (TabLayout) view.findViewById(R.id.synclass_TabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.synclass_Viewpager);
    }

    /**
     * Must run before any grade change, because setSelectGrade and UpdataForView use fragments,
     * tabLayout and itemFragment. It also registers the receivers that onDestroy unregisters.
     */
    public void initData() {
        fragments = new ArrayList<>();
        newOne = new ArrayList<>();
        //解决item过长，不能完全显示。
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The fragments list is filled before the adapter, which copies it, is created, as
        // UpdataForView does. Entry i must stay the page for tab i, because tab selection casts
        // fragments.get(position).
        for (int i = 0; i < tabTitleArrayHigh.length; i++) {
            fragments.add(i, FragmentItemSynClassrNew.newInstance(tabTitleArrayHigh[i]));
            tabLayout.addTab(tabLayout.newTab()
                    //【重要】这里给条目描述添加文本
                    .setText(tabTitleArrayHigh[i]));
        }
        // The child fragment manager makes each page a nested fragment of this one.
        myViewPager = new MyViewPager(getChildFragmentManager(), getActivity().getBaseContext(), fragments, tabTitleArrayHigh);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(myViewPager);
        tabLayout.setupWithViewPager(viewPager);
        // This listener is attached after setupWithViewPager has linked the tabs to the pager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Child 0 of the TabLayout is the strip that holds the tab views, and child i is
                // the view for tab i, so the null check covers positions with no view.
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                View tabView = tabStrip.getChildAt(tab.getPosition());
                if (tabView != null) {
                    startAnimation(tabView);
                }
                viewPager.setCurrentItem(tab.getPosition());
                // itemFragment is switched before the request is sent, so the answer is checked
                // against the new page.
                itemFragment = (FragmentItemSynClassrNew) fragments.get(tab.getPosition());
                itemFragment.SetGrade(SelectGrade);
                // Position 0 is 全部 and sends an empty subject. Any other tab sends its own text,
                // for example the tab 数学 at position 2 sends reqData("数学").
                if(tab.getPosition()!=0){
                    reqData(tab.getText().toString());
                }else {
                    reqData("");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                View tabView = tabStrip.getChildAt(tab.getPosition());
                if (tabView != null) {
                     cancelAinimation(tabView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first page counts as current until a tab is selected.
        itemFragment = (FragmentItemSynClassrNew) fragments.get(0);
        // GRADE_ACTION switches the grade, and REFRESH rebuilds the tabs with the current titles.
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        registerReceiver = new GradeOptionSelectReceiver();
        broadcastManager.registerReceiver(registerReceiver, new IntentFilter("GRADE_ACTION"));
        loginBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        loginReceiver = new LoginReceiver();
        loginBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("REFRESH"));

    }

    /**
     * Asks the current page to check whether its data needs a refresh; does nothing before
     * initData has set a page.
     */
    public void checkData() {
        if (itemFragment != null) {
            itemFragment.CheckForDataToRefresh();
        }
    }

    private LoginReceiver loginReceiver;
    private LocalBroadcastManager loginBroadcastManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(registerReceiver);
        loginBroadcastManager.unregisterReceiver(loginReceiver);
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds with the current titles, those of SelectGrade.
            FragmentPageSynClassNew.this.UpdataForView(FragmentPageSynClassNew.this.currentTabTitles);
        }
    }

    /**
     * If the "GRADE" extra is missing it reads as -1, which falls into the default case of
     * setSelectGrade and changes nothing.
     */
    class GradeOptionSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int grade = intent.getIntExtra("GRADE", -1);
            setSelectGrade(grade);
        }
    }

    /**
     * Replaces every tab and page with new ones for tabTitleArray, then applies JumpToPagePostion.
     * A value of 0 highlights tab 0 and requests all subjects, 1 to 99 requests that subject and
     * moves the pager to it, and 100 sends no request. The value is reset to 100 at the end, so
     * each jump is applied only once.
     */
    public void UpdataForView(String[] tabTitleArray) {
        currentTabTitles = tabTitleArray;
        for (int i = 0; i < fragments.size(); i++) {
            getChildFragmentManager().beginTransaction().remove(fragments.get((i)));
        }
        // Tabs, pager views and the old list are all cleared, and fragments then points to a new
        // list that holds only the new pages.
        tabLayout.removeAllTabs();
        viewPager.removeAllViews();
        fragments.clear();
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitleArray.length; i++) {
            fragments.add(i, FragmentItemSynClassrNew.newInstance(tabTitleArray[i]));
            tabLayout.addTab(tabLayout.newTab()
                    //【重要】这里给条目描述添加文本
                    .setText(tabTitleArray[i]));

        }
        //解决item过长，不能完全显示。
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myViewPager = null;
        myViewPager = new MyViewPager(getChildFragmentManager(), getActivity().getBaseContext(), fragments, tabTitleArray);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(myViewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Each rebuild starts with the first page as the current one.
        itemFragment = (FragmentItemSynClassrNew) fragments.get(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                View tabView = tabStrip.getChildAt(tab.getPosition());
                if (tabView != null) {
                    startAnimation(tabView);
                    theTabView=tabView;
                }
                viewPager.setCurrentItem(tab.getPosition());
                itemFragment = (FragmentItemSynClassrNew) fragments.get(tab.getPosition());
                itemFragment.SetGrade(SelectGrade);
                if(tab.getPosition()!=0){
                    reqData(tab.getText().toString());
                }else {
                    reqData("");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                View tabView = tabStrip.getChildAt(tab.getPosition());
                if (tabView != null) {
                    cancelAinimation(tabView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        isNeedToReresh = true;
        // The loop runs to 10, the length of the high-school titles; getChildAt returns null past
        // the last tab, so a grade with fewer tabs is still covered. The loop shrinks every tab,
        // then tab 0 is enlarged and all subjects are requested.
        if (JumpToPagePostion ==0 ) {
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for(int i=0;i<tabTitleArrayHigh.length;i++){
                View tabView = tabStrip.getChildAt(i);
                if (tabView != null) {
                    cancelAinimation(tabView);
                    theTabView=tabView;
                }
            }
            View tabView = tabStrip.getChildAt(0);
            startAnimation(tabView);
            reqData("");
        } else if (JumpToPagePostion < 100) {
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for(int i=0;i<getSubjectsByGrade(SelectGrade).length;i++){
                View tabView = tabStrip.getChildAt(i);
                if (tabView != null) {
                    cancelAinimation(tabView);
                    theTabView=tabView;
                }
            }
            reqData(getSubjectByJumpPostion(JumpToPagePostion));
            viewPager.setCurrentItem(JumpToPagePostion);
        }
        JumpToPagePostion =100;
    }

    /**
     * Uses the same grade-to-titles table as setSelectGrade and returns the title at the given
     * index. The four high-school grades use the high array, 初中 and 初三 share the third middle
     * array, and all primary grades use the short array. An unknown grade gives null.
     */
    private String getSubjectByJumpPostion(int JumpToPagePostion) {
        String subject = null;
        if (SelectGrade.equals("高中")) {
            subject = tabTitleArrayHigh[JumpToPagePostion];
        } else if (SelectGrade.equals("高一")) {
            subject = tabTitleArrayHigh[JumpToPagePostion];
        } else if (SelectGrade.equals("高二")) {
            subject = tabTitleArrayHigh[JumpToPagePostion];
        } else if (SelectGrade.equals("高三")) {
            subject = tabTitleArrayHigh[JumpToPagePostion];
        } else if (SelectGrade.equals("初中")) {
            subject = tabTitleArrayMiddleThird[JumpToPagePostion];
        } else if (SelectGrade.equals("初一")) {
            subject = tabTitleArrayMiddleFirst[JumpToPagePostion];
        } else if (SelectGrade.equals("初二")) {
            subject = tabTitleArrayMiddleSecond[JumpToPagePostion];
        } else if (SelectGrade.equals("初三")) {
            subject = tabTitleArrayMiddleThird[JumpToPagePostion];
        } else if (SelectGrade.equals("小学")) {
            subject = tabTitleArrayLow[JumpToPagePostion];
        } else if (SelectGrade.equals("小学一年级")) {
            subject = tabTitleArrayLow[JumpToPagePostion];
        } else if (SelectGrade.equals("小学二年级")) {
            subject = tabTitleArrayLow[JumpToPagePostion];
        } else if (SelectGrade.equals("小学三年级")) {
            subject = tabTitleArrayLow[JumpToPagePostion];
        } else if (SelectGrade.equals("小学四年级")) {
            subject = tabTitleArrayLow[JumpToPagePostion];
        } else if (SelectGrade.equals("小学五年级")) {
            subject = tabTitleArrayLow[JumpToPagePostion];
        } else if (SelectGrade.equals("小学六年级")) {
            subject = tabTitleArrayLow[JumpToPagePostion];
        }
        return subject;
    }

    /**
     * Returns the whole title array for the grade held in the field SelectGrade, using the same
     * table; an unknown grade gives null.
     */
    private String[] getSubjectsByGrade(String Grade) {
        String[]  subjects = null;
        if (SelectGrade.equals("高中")) {
            subjects = tabTitleArrayHigh;
        } else if (SelectGrade.equals("高一")) {
            subjects = tabTitleArrayHigh;
        } else if (SelectGrade.equals("高二")) {
            subjects = tabTitleArrayHigh;
        } else if (SelectGrade.equals("高三")) {
            subjects = tabTitleArrayHigh;
        } else if (SelectGrade.equals("初中")) {
            subjects = tabTitleArrayMiddleThird;
        } else if (SelectGrade.equals("初一")) {
            subjects = tabTitleArrayMiddleFirst;
        } else if (SelectGrade.equals("初二")) {
            subjects = tabTitleArrayMiddleSecond;
        } else if (SelectGrade.equals("初三")) {
            subjects = tabTitleArrayMiddleThird;
        } else if (SelectGrade.equals("小学")) {
            subjects = tabTitleArrayLow;
        } else if (SelectGrade.equals("小学一年级")) {
            subjects = tabTitleArrayLow;
        } else if (SelectGrade.equals("小学二年级")) {
            subjects = tabTitleArrayLow;
        } else if (SelectGrade.equals("小学三年级")) {
            subjects = tabTitleArrayLow;
        } else if (SelectGrade.equals("小学四年级")) {
            subjects = tabTitleArrayLow;
        } else if (SelectGrade.equals("小学五年级")) {
            subjects = tabTitleArrayLow;
        } else if (SelectGrade.equals("小学六年级")) {
            subjects = tabTitleArrayLow;
        }
        return subjects;
    }

    /**
     * Grows the tab view to 1.3 times its size on both axes over 500 ms at a constant rate.
     */
    public void startAnimation(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX",
                new float[]{1f, 1.3f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY",
                new float[]{1f, 1.3f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.start();
    }

    /**
     * The animation always starts at 1.3, so a tab at normal size first jumps to 1.3 and then
     * shrinks back to 1 over 500 ms.
     */
    public void cancelAinimation(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX",
                new float[]{1.3f, 1f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY",
                new float[]{1.3f, 1f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.start();
    }


    /**
     * The request runs on a new thread, and SelectGrade is read when that thread runs, so a grade
     * set just before is included. The answer comes back through onGetEDUSuccess, which moves to
     * the UI thread itself.
     */
    public void reqData(final String subject) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EDUListRequest epgList = new EDUListRequest(subject, SelectGrade);
                epgList.setOnGetEDUListListener(FragmentPageSynClassNew.this);
                epgList.startRequest();
            }
        }).start();

    }

    /**
     * A null list, or a list marked for relogin, shows the login dialog. Any other list must be an
     * MYList for the cast, and it is passed to the page only if that page still matches.
     */
    @Override
    public void onGetEDUSuccess(final List<Channel> channels, String columnUrl) {
        // An answer that comes after the page has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (channels == null) {
                    ((ActBase) FragmentPageSynClassNew.this.getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
                } else {
                    if (!((MYList) channels).isRelogin()) {
                        // An answer asked for another page than the current one (e.g. 全部, asked
                        // before a subject tile's jump) is dropped. mChannels is reused. It is
                        // cleared and refilled, then handed to the current item fragment.
                        String page = itemFragment.getArguments().getString("key");
                        // For example, a page with key 全部 is compared as "" and accepts the answer
                        // to reqData(""), while a late answer for "数学" that arrives while 全部 is
                        // shown fails the check.
                        if (!("全部".equals(page) ? "" : page).equals(columnUrl)) {
                            return;
                        }
                        // The same list object is handed over each time, so the page sees the
                        // refilled contents through its existing reference.
                        mChannels.clear();
                        mChannels.addAll(channels);
                        itemFragment.NotifyRecycleview(mChannels, FragmentPageSynClassNew.this, SelectGrade);
                    } else {
                        ((ActBase) FragmentPageSynClassNew.this.getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
                    }
                }
            }
        });

    }

    @Override
    public void onGetEDUDetSuccess(List<Channel> channels) {

    }
    private boolean isNeedToReresh=false;
    /**
     * Reused buffer for the channels that are handed to the current page.
     */
    private ArrayList<Channel> mChannels = new ArrayList<Channel>();
    @Override
    public int getSortNum() {
        return 1;
    }

    private void SetJumpToPagePostion(int JumpToPagePostion) {
        this.JumpToPagePostion = JumpToPagePostion;
    }

    /**
     * 100 means no jump is pending; autoRefresh sets a real position for one rebuild.
     */
    private int JumpToPagePostion=100;
    /**
     * After 100 ms the grade is set twice. For example, with grade 5 and jump 2, the first
     * setSelectGrade(5) builds the 8 初一 tabs while the jump is still 100, so nothing is requested.
     * The jump is then set to 2, and the second call requests tabTitleArrayMiddleFirst[2] "数学",
     * shows page 2 and resets the jump to 100.
     */
    public void autoRefresh(final int grade,final int JumpToPagePostion) {
        TimeDelayHelper.delayAsyn(new TimeDelayHelper.Run() {
            @Override
            public void run() {
                setSelectGrade(grade);
                SetJumpToPagePostion(JumpToPagePostion);
                setSelectGrade(grade);
            }
        }, 100);
    }

    /**
     * Created together with the fragment, so it is tied to that thread's looper. Message 0 posts
     * initData to the UI thread, because initData changes views; any other message value is
     * ignored.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            initData();
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Maps 0 to 14 to a grade name and its tab titles, for example 8 gives 小学 with 4 tabs.
     * SelectGrade is set before UpdataForView because the rebuild's jump lookups and requests read
     * it, and SetGrade then reaches the new page 0. Any other value leaves everything unchanged.
     */
    private  void setSelectGrade(int grade) {
        switch (grade) {
            case 0:
                SelectGrade="高中";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 1:
                SelectGrade="高一";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 2:
                SelectGrade="高二";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 3:
                SelectGrade="高三";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 4:
                SelectGrade="初中";
                UpdataForView(tabTitleArrayMiddleThird);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 5:
                SelectGrade="初一";
                UpdataForView(tabTitleArrayMiddleFirst);
                itemFragment.SetGrade(SelectGrade);
                Log.e("SetGrade", SelectGrade);
                break;
            case 6:
                SelectGrade="初二";
                UpdataForView(tabTitleArrayMiddleSecond);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 7:
                SelectGrade="初三";
                UpdataForView(tabTitleArrayMiddleThird);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 8:
                SelectGrade="小学";
                UpdataForView(tabTitleArrayLow);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 9:
                SelectGrade="小学一年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 10:
                SelectGrade="小学二年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 11:
                SelectGrade="小学三年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 12:
                SelectGrade="小学四年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 13:
                SelectGrade="小学五年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.SetGrade(SelectGrade);
                break;
            case 14:
                SelectGrade="小学六年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.SetGrade(SelectGrade);
                break;
            default:
                break;
        }
    }
    /**
     * Channel last passed to updatePlayHis; OnPlayEvent opens the player for it.
     */
    Channel mChannel;
    public  ForceStatistic bplay= null;
    private LocalBroadcastManager broadcastManager;
    private GradeOptionSelectReceiver registerReceiver;
    /**
     * The first call fetches the ForceStatistic instance using the activity's base context and
     * keeps it in bplay; later calls return the kept instance.
     */
    public ForceStatistic getForceStatistic(){
        if (bplay != null)
            return bplay;
        bplay = ForceStatistic.getInstance(this.getActivity().getBaseContext());
        return bplay;
    }

    /**
     * Stores the channel for OnPlayEvent, makes this fragment the play listener and reports one
     * play, using the film id of the channel's first link. The channel needs at least one link,
     * and AppEDU.loginInfo must be set. The result comes back later in OnPlayEvent.
     */
    public void updatePlayHis(Channel mChannel){
        this.mChannel = mChannel;
        getForceStatistic();
        //设置回调
        bplay.setOnBangTvPlayListener(this);
        //统计一次播放
        bplay.piloteClass(AppEDU.loginInfo.getUserName(),
                ((Link) mChannel.getLinks().get(0)).getFilmId(),
                mChannel.getChannelName(),
                mChannel.getColumnId(),
                mChannel.getChannelId(),
                mChannel.getColumnName(),
                0, "2");
    }

    @Override
    public void onPause() {
        // Detaching the listener stops play results from opening the player while the fragment is
        // paused; updatePlayHis attaches it again.
        if (bplay != null)
            bplay.setOnBangTvPlayListener(null);
        super.onPause();
    }
    /**
     * 结果为2时进入点播播放页面，否则提示已经试看
     */
    @Override
    public void OnPlayEvent(ForceStatisticEvent event) {
        Log.e("OnPlayEvent", "---------------" + event.getResult());
        // Opens the player for mChannel, passing its column id and the VOD type flag.
        if(event.getResult() == 2){
            Intent intent = new Intent(getActivity().getBaseContext(),VideoPlayerDetail.class);
            intent.putExtra("channel", mChannel);
            intent.putExtra("tCloumnId", mChannel.getColumnId());
            intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
            startActivity(intent);
            Log.i("getFileSize","------------------->");
        }else{
            // The TimerTask is used only as a Runnable. runOnUiThread runs it at once when already
            // on the UI thread and posts it otherwise.
            getActivity().runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getActivity().getBaseContext(), "您已经试看", Toast.LENGTH_SHORT).show();
                    }catch (ExceptionInInitializerError e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
