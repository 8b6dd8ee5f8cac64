/*
 * Shows course lists by subject tab for a selected grade, using a TabLayout bound to a ViewPager
 * of FragmentItemQuality pages, one page per subject title. After the view is created, a
 * background thread posts message 0 to myHandler, which runs initData on the UI thread. initData
 * builds the high-school tabs and registers local receivers for GRADE_ACTION and REFRESH.
 * Selecting a tab or changing the grade calls reqData, which starts a request on a
 * QualityClassObservable that this fragment observes. update then filters the returned classes by
 * SelectGrade into newOne and hands them to the current item fragment.
 */
package com.tv.education.mobile.home.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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

import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.data.QualityClassObservable;
import com.tv.education.mobile.home.model.QualityClass;
import com.tv.education.mobile.home.util.TimeDelayHelper;
import com.tv.education.mobile.home.widget.FragmentBase;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * @Description: 首页--我的优课
 */
public class FragmentPageQualityClassNew extends FragmentBase implements Observer {

    /**
     * 高中科目
     */
    private String[] tabTitleArrayHigh = {"全部", "语文", "数学", "英语",
            "物理", "化学", "生物", "历史", "政治", "地理"};
    /**
     * 初中第一科目
     */
    private String[] tabTitleArrayMiddleFirst = {"全部", "语文", "数学", "英语",
            "生物", "历史", "政治", "地理"};
    /**
     * 初中第二科目
     */
    private String[] tabTitleArrayMiddleSecond = {"全部", "语文", "数学", "英语",
            "物理", "生物", "历史", "政治", "地理"};
    /**
     * 初中第三科目
     */
    private String[] tabTitleArrayMiddleThird = {"全部", "语文", "数学", "英语",
            "物理", "化学", "生物", "历史", "政治", "地理"};
    /**
     * 小学科目
     */
    private String[] tabTitleArrayLow = {"全部", "语文", "数学", "英语"};
    /**
     * Titles last applied by UpdataForView; the REFRESH receiver rebuilds the tabs from this
     * array.
     */
    private String[] currentTabTitles = tabTitleArrayHigh;
    private MyViewPager myViewPager;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page of the currently selected tab, reassigned in initData, UpdataForView and onTabSelected;
     * it is the target of setGrade, autoRefresh and NotifyRecycleview.
     */
    private FragmentItemQuality itemFragment;
    private LocalBroadcastManager broadcastManager;
    private LocalBroadcastManager loginBroadcastManager;
    private ArrayList<Fragment> fragments;
    /**
     * Collects the results of the latest reqData; update appends to it and then filters all of it.
     */
    private ArrayList<QualityClass> classContents;
    private Activity mActivity;
    private LoginReceiver loginReceiver;
    private QualityClassObservable qualityClassObservable;
    Bundle savedInstanceState;
    /**
     * Grade-filtered list last sent to the item fragment; autoRefresh acts only while it is null
     * or empty, and ToSecletArrayList filters it further by subject.
     */
    ArrayList<QualityClass> newOne;
    private GradeSelectSelectReceiver registerReceiver;
    private View space;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that myHandler can post initData to the UI thread through runOnUiThread.
        mActivity = (Activity) context;
    }

    public void SetSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qualityclass_new, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Both receivers are created only in initData, so these checks cover a view destroyed
        // before initData ran.
        if (broadcastManager != null && registerReceiver != null) {
            broadcastManager.unregisterReceiver(registerReceiver);
        }
        if (loginBroadcastManager != null && loginReceiver != null) {
            loginBroadcastManager.unregisterReceiver(loginReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Both branches post message 0 to myHandler from a new thread; with restored state the
        // thread first waits one second before posting.
        if (savedInstanceState != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        SetSavedInstanceState(savedInstanceState);
                        Thread.sleep(1000);
                        Looper.prepare();
                        myHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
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

    public void init(View view) {
        // On API 21 and up, the space view's top margin is set to the status bar height that
        // ActMain reports, which pushes the content down by that height; the cast requires the
        // host to be ActMain.
        if(Build.VERSION.SDK_INT >= 21){
            space = view.findViewById(R.id.space);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
            layoutParams.topMargin = ((ActMain)getActivity()).getStatusBarHeight();
            space.setLayoutParams(layoutParams);
        }
        tabLayout = (TabLayout) view.findViewById(R.id.teacher_TabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.teacher_Viewpager);
    }


    /**
     * Grade name used for filtering and passed to item fragments; it starts at 高中 to match the
     * initial tab set built from tabTitleArrayHigh.
     */
    private String SelectGrade = "高中";
    /**
     * Only what == 0 is handled, and it switches to the UI thread because initData creates tabs
     * and sets the adapter.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                    break;
            }


            super.handleMessage(msg);
        }
    };

    public void initData() {
        qualityClassObservable = new QualityClassObservable();
        qualityClassObservable.addObserver(this);

        fragments = new ArrayList<Fragment>();
        newOne = new ArrayList<QualityClass>();

        classContents = new ArrayList<QualityClass>();


        // Each high-school subject gets one page and one tab at the same index, so tab position i
        // maps to fragments.get(i).
        for (int i = 0; i < tabTitleArrayHigh.length; i++) {
            fragments.add(i, FragmentItemQuality.newInstance(tabTitleArrayHigh[i]));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleArrayHigh[i]));
        }
        //设置TabLayout的模式
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myViewPager = new MyViewPager(getChildFragmentManager(), getActivity()
                .getBaseContext(), fragments, tabTitleArrayHigh);
        viewPager.setAdapter(myViewPager);
        //将TabLayout和ViewPager连接起来
        tabLayout.setupWithViewPager(viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The code treats child 0 of the TabLayout as the LinearLayout holding the tab
                // views; the selected tab's view is scaled up, and onTabUnselected scales the old
                // one back.
                LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
                View view = ll.getChildAt(tab.getPosition());
                if (view != null) {
                    StartAnimation(view);
                }
                viewPager.setCurrentItem(tab.getPosition());
                itemFragment = (FragmentItemQuality) fragments.get
                        (tab.getPosition());
                itemFragment.setGrade(SelectGrade);
                // Position 0 is the all-subjects tab and is requested with an empty subject; any
                // other tab sends its title, so selecting 数学 calls reqData("数学").
                if (tab.getPosition() == 0) {

                    reqData("");
                } else {


                    reqData(tab.getText().toString());
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
                ViewGroup view = (ViewGroup) ll.getChildAt(tab.getPosition());
                CancelAnimation(view);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
        // Until a tab is selected, results go to the first (all-subjects) page.
        itemFragment = (FragmentItemQuality) fragments.get
                (0);


        /**
         * 年级选择
         */
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        registerReceiver = new GradeSelectSelectReceiver();
        // Grade changes arrive as an int extra named GRADE; setSelectGrade maps it to a grade name
        // and tab set.
        broadcastManager.registerReceiver(registerReceiver, new IntentFilter("GRADE_ACTION"));

        /** 刷新广播接收器*/
        loginBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        loginReceiver = new LoginReceiver();
        // REFRESH rebuilds the tabs with the current subjects but leaves SelectGrade as it
        // was.
        loginBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("REFRESH"));

    }

    /**
     * Asks the current page to check whether its data needs reloading.
     */
    public void checkData() {
        if (itemFragment != null) {
            itemFragment.CheckForDataToRefresh();
        }
    }

    /**
     * Runs only while no filtered data is held. It passes TimeDelayHelper.delayAsyn a delay
     * argument of 100 and a task that applies the grade, which rebuilds the tabs and starts a
     * request, and then tells the current page to refresh.
     */
    public void autoRefresh(final int grade) {
        if (newOne == null || newOne.isEmpty()) {
            TimeDelayHelper.delayAsyn(new TimeDelayHelper.Run() {
                @Override
                public void run() {
                    setSelectGrade(grade);
                    itemFragment.autoRefresh();


                }
            }, 100);
        }

    }

    /**
     * Keeps the newOne entries whose subject equals the given one exactly and shows them on the
     * current page with the current grade; entries with a null subject are skipped.
     */
    public void ToSecletArrayList(String subject) {
        ArrayList<QualityClass> secletOne = new ArrayList<QualityClass>();
        for (int i = 0; i < newOne.size(); i++) {
            Log.e("sdsdsdsdsd", "---" + subject + "----" + newOne.get(i).getSubject());
            if (newOne.get(i).getSubject() != null && newOne.get(i).getSubject().equals(subject)) {
                secletOne.add(newOne.get(i));
            }
        }


        itemFragment.NotifyRecycleview(secletOne, this, SelectGrade);


    }

    /***********************************年级选择*************************************/

    /**
     * 年级选择广播接收器
     */
    class GradeSelectSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1, which setSelectGrade ignores.
            int grade = intent.getIntExtra("GRADE", -1);
            setSelectGrade(grade);
        }
    }

    /**
     * Maps a grade index to a grade name and a subject set: 0 to 3 are high school, 4 to 7 middle
     * school and 8 to 14 primary. For example, 5 sets 初一 with tabTitleArrayMiddleFirst (8 titles),
     * and 6 sets 初二 with tabTitleArrayMiddleSecond (9 titles). Values outside 0 to 14, including
     * -1, change nothing.
     */
    private void setSelectGrade(int i) {
        switch (i) {
            case -1:
                break;
            case 0:
                SelectGrade = "高中";
                UpdataForView(tabTitleArrayHigh);
                // setGrade runs after UpdataForView, so it reaches the new first page rather than
                // a discarded one.
                itemFragment.setGrade(SelectGrade);
                break;
            case 1:
                SelectGrade = "高一";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.setGrade(SelectGrade);
                break;
            case 2:
                SelectGrade = "高二";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.setGrade(SelectGrade);
                break;
            case 3:
                SelectGrade = "高三";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.setGrade(SelectGrade);
                break;
            case 4:
                SelectGrade = "初中";
                UpdataForView(tabTitleArrayMiddleThird);
                itemFragment.setGrade(SelectGrade);
                break;
            case 5:
                SelectGrade = "初一";
                UpdataForView(tabTitleArrayMiddleFirst);
                itemFragment.setGrade(SelectGrade);
                Log.e("SetGrade", SelectGrade);
                break;
            case 6:
                SelectGrade = "初二";
                UpdataForView(tabTitleArrayMiddleSecond);
                itemFragment.setGrade(SelectGrade);
                break;
            case 7:
                SelectGrade = "初三";
                UpdataForView(tabTitleArrayMiddleThird);
                itemFragment.setGrade(SelectGrade);
                break;
            case 8:
                SelectGrade = "小学";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelectGrade);
                break;
            case 9:
                SelectGrade = "小学一年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelectGrade);
                break;
            case 10:
                SelectGrade = "小学二年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelectGrade);
                break;
            case 11:
                SelectGrade = "小学三年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelectGrade);
                break;
            case 12:
                SelectGrade = "小学四年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelectGrade);
                break;
            case 13:
                SelectGrade = "小学五年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelectGrade);
                break;
            case 14:
                SelectGrade = "小学六年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelectGrade);
                break;
        }
    }


    /**
     * Tears down and rebuilds the pager for a new subject set. It removes every old page from the
     * child fragment manager and clears the tabs and pager views. It then creates fresh pages and
     * tabs, attaches a new adapter, reinstalls the tab listener, enlarges the first tab and
     * requests the all-subjects list, so each call starts one request.
     */
    public void UpdataForView(String[] array) {
        currentTabTitles = array;
        for (int i = 0; i < fragments.size(); i++) {
            // commitAllowingStateLoss lets this run from a broadcast even after the activity has
            // saved its state; the removal is then not recorded in the saved state.
            getChildFragmentManager().beginTransaction().remove(fragments.get(i)).commitAllowingStateLoss();
        }
        tabLayout.removeAllTabs();
        viewPager.removeAllViews();

        fragments.clear();

        fragments = new ArrayList<Fragment>();


        for (int i = 0; i < array.length; i++) {
            fragments.add(i, FragmentItemQuality.newInstance(array[i]));
            tabLayout.addTab(tabLayout.newTab().setText(array[i]));
        }
        //设置TabLayout的模式
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myViewPager = null;

        myViewPager = new MyViewPager(getChildFragmentManager(), getActivity()
                .getBaseContext(), fragments, array);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(myViewPager);
        //将TabLayout和ViewPager连接起来
        tabLayout.setupWithViewPager(viewPager);

        // The new first page becomes the target for setGrade and for incoming results.
        itemFragment = (FragmentItemQuality) fragments.get(0);


        // Same behaviour as the listener in initData: enlarge the tab, move the pager, retarget
        // itemFragment, pass it the grade and request that subject.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
                ViewGroup view = (ViewGroup) ll.getChildAt(tab.getPosition());
                if (view != null) {
                    StartAnimation(view);
                }
                viewPager.setCurrentItem(tab.getPosition());
                itemFragment = (FragmentItemQuality) fragments.get
                        (tab.getPosition());
                itemFragment.setGrade(SelectGrade);
                if (tab.getPosition() == 0) {

                    reqData("");
                } else {


                    reqData(tab.getText().toString());
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
                ViewGroup view = (ViewGroup) ll.getChildAt(tab.getPosition());

                CancelAnimation(view);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Scales up the first tab view so it has the same enlarged look that selected tabs get.
        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        View view = ll.getChildAt(0);
        if (view != null) {
            StartAnimation(view);
        }


        // An empty subject requests all subjects for the current SelectGrade.
        reqData("");


    }

    /**
     * @param subject 科目
     *                请求数据
     */

    public void reqData(final String subject) {
        // The request runs off the main thread. classContents is replaced first, so update()
        // appends only this request's results. SelectGrade is read when reqData is called.
        classContents = new ArrayList<>();
        // These locals fix the list and grade for this request, so a later reqData that replaces
        // classContents or changes SelectGrade does not alter what this thread sends.
        final ArrayList<QualityClass> requestContents = classContents;
        final String requestGrade = SelectGrade;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes the target list, 0, the grade and the subject; the results come back
                    // to this fragment through update.
                    qualityClassObservable.QualityClassRequest(requestContents, 0, requestGrade, subject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * 刷新广播接收器
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdataForView(currentTabTitles);
        }
    }


    /**
     * Scales the view from 1 to 1.3 times on both axes over 500 ms at a linear rate;
     * CancelAnimation runs the same animation in reverse.
     */
    public void StartAnimation(View view) {
        ObjectAnimator inAnim0 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f);
        ObjectAnimator inAnim1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f);
        AnimatorSet inSet = new AnimatorSet();
        inSet.setDuration(500);
        inSet.setInterpolator(new LinearInterpolator());
        inSet.playTogether(inAnim0, inAnim1);
        inSet.start();
    }

    public void CancelAnimation(View view) {
        ObjectAnimator inAnim0 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
        ObjectAnimator inAnim1 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);
        AnimatorSet inSet = new AnimatorSet();
        inSet.setDuration(500);
        inSet.setInterpolator(new LinearInterpolator());
        inSet.playTogether(inAnim0, inAnim1);
        inSet.start();
    }


    @Override
    public void update(Observable observable, Object data) {
        // The work is posted to the UI thread and is skipped when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        // The string logOut shows the re-login dialog instead of data; any other
                        // non-null value is cast to a list of classes and appended.
                        if (data.equals("logOut")) {
                            ((ActBase) getActivity()).userLoginedDialog(getResources()
                                            .getString(R.string.user_logined_content),
                                    getResources().getString(R.string.user_logined_exit),
                                    getResources().getString(R.string.user_logined_relogin));

                        } else {
                            classContents.addAll((ArrayList<QualityClass>) data);
                        }
                    }
                    // newOne is rebuilt from all of classContents each time. A group grade (高中,
                    // 初中, 小学) keeps its member grades, any other grade must match exactly, and
                    // entries with a null grade are always kept. For example, with SelectGrade 初中,
                    // items graded 初二 or null pass, but 高一 does not.
                    newOne = new ArrayList<>();
                    if (classContents != null) {
                        for (int i = 0; i < classContents.size(); i++) {
                            if (classContents.get(i).getGrade() != null) {
                                if (SelectGrade.equals("高中")) {
                                    if (classContents.get(i).getGrade().equals("高一") ||
                                            classContents.get(i).getGrade().equals("高二") ||
                                            classContents.get(i).getGrade().equals("高三")) {
                                        newOne.add(classContents.get(i));
                                    }
                                } else if (SelectGrade.equals("初中")) {
                                    if (classContents.get(i).getGrade().equals("初一") ||
                                            classContents.get(i).getGrade().equals("初二") ||
                                            classContents.get(i).getGrade().equals("初三")) {
                                        newOne.add(classContents.get(i));
                                    }
                                } else if (SelectGrade.equals("小学")) {
                                    if (classContents.get(i).getGrade().equals("小学一年级") ||
                                            classContents.get(i).getGrade().equals("小学二年级") ||
                                            classContents.get(i).getGrade().equals("小学三年级") ||
                                            classContents.get(i).getGrade().equals("小学四年级") ||
                                            classContents.get(i).getGrade().equals("小学五年级") ||
                                            classContents.get(i).getGrade().equals("小学六年级")) {
                                        newOne.add(classContents.get(i));
                                    }
                                } else {
                                    if (classContents.get(i).getGrade().equals(SelectGrade)) {
                                        newOne.add(classContents.get(i));
                                    }
                                }
                            } else {
                                newOne.add(classContents.get(i));
                            }
                        }
                    }
                    // The current page receives the filtered list even when it is empty.
                    itemFragment.NotifyRecycleview(newOne, FragmentPageQualityClassNew.this, SelectGrade);


                    if (newOne.size() == 0) {
                    }
                }
            });
        }
    }
}
