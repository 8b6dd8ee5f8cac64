/*
 * Shows a list of famous teachers split into subject tabs, where the selected school grade decides
 * both the tab set and the list. After the view is created, a message to myHandler runs initData
 * on the UI thread. initData builds one item fragment per subject tab, wires the TabLayout to the
 * ViewPager and registers two local broadcast receivers. A grade broadcast or autoRefresh goes
 * through setSelecedGrade, which stores a grade label and calls UpdataForView to rebuild the tabs
 * and start reqData; a login broadcast rebuilds with the current tab set. reqData asks
 * FamousObservable on a worker thread, and update filters the fetched list by SelecedGrade into
 * newOne on the UI thread; tab 0 shows newOne whole and each other tab shows the entries whose
 * subject equals its title.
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

import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.ItemISort;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.data.FamousObservable;
import com.tv.education.mobile.home.util.TimeDelayHelper;
import com.tv.education.mobile.home.widget.FragmentBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as Observer of its own FamousObservable so fetched results arrive in update; as ItemISort
 * it reports a sort number of 2.
 */
public class FragmentPageFamousTeahcerNew extends FragmentBase implements ItemISort,Observer {

    /**
     * Both fields end up holding LocalBroadcastManager.getInstance for the same context, one per
     * receiver.
     */
    private LocalBroadcastManager broadcastManager,loginBroadcastManager;
    private GradeOptionSelectReceiver registerReceiver;
    private LoginReceiver loginReceiver;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyViewPager myViewPager;
    private ArrayList<Fragment> fragments;
    private FragmentItemFamousTeacherNew itemFragment;
   private View space;
    private View fragmentView;
    /**
     * Each tab set begins with the same all-subjects title, which sits at position 0 and shows the
     * unfiltered grade list; the high-school set has 10 titles.
     */
    private String[] tabTitleArrayHigh={"全部","语文","数学","英语","物理","化学","生物","历史","政治","地理"};

    /**
     * The middle-school sets differ in length: 8 titles for the first year, 9 for the second and
     * 10 for the third, which has the same titles as the high-school set; the primary set has 4.
     */
    private String[] tabTitleArrayMiddleFirst={"全部","语文","数学","英语","生物","历史","政治","地理"};
    private String[] tabTitleArrayMiddleSecond={"全部","语文","数学","英语","物理","生物","历史","政治","地理"};
    private String[] tabTitleArrayMiddleThird={"全部","语文","数学","英语","物理","化学","生物","历史","政治","地理"};
    private String[] tabTitleArrayLow={"全部","语文","数学","英语"};
    /**
     * Grade label used both as the request parameter in reqData and as the filter key in update;
     * it starts as the high-school aggregate label, matching the default of currentTabTitles.
     */
    private String SelecedGrade="高中";
    /**
     * Tab set last passed to UpdataForView, so LoginReceiver can rebuild the same tabs.
     */
    private String[] currentTabTitles=tabTitleArrayHigh;
   /**
    * Created fresh in each initData call, with this fragment registered as its observer.
    */
   private FamousObservable famousObservable;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

       View fragmentView = inflater.inflate(R.layout.fragment_famousteacher_new, null);

        return fragmentView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Either branch posts message 0 from a short-lived thread; myHandler delivers it on the
        // looper it was bound to when the fragment was constructed, and handleMessage then runs
        // initData on the UI thread, after init has already found the views.
        if (savedInstanceState != null){
          new Thread(new Runnable() {
              @Override
              public void run() {
                  try {
                      Looper.prepare();
                      myHandler.sendEmptyMessage(0);
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }
          }).start();


        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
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
     * Forwards to whichever item fragment is current; before initData has run, itemFragment is
     * null and the call does nothing.
     */
    public void checkData(){
        if(itemFragment!=null){
            itemFragment.CheckForDataToRefresh();
        }
    }
    /**
     * After a 500 ms delay from TimeDelayHelper, applies the grade code (0 to 14, see
     * setSelecedGrade), which rebuilds the tabs and requests data, then asks the new first item
     * fragment to refresh.
     */
    public  void autoRefresh(final int grade){
          TimeDelayHelper.delayAsyn(new TimeDelayHelper.Run() {
              @Override
              public void run() {
                  setSelecedGrade(grade);
                  itemFragment.autoRefresh();
              }
          },500);
    }
    public void init(View view){
        // On API 21 and above, the spacer's top margin is set to the status bar height so the
        // content sits below the bar; this cast needs the host activity to be ActMain.
        if (Build.VERSION.SDK_INT >= 21) {
            space = view.findViewById(R.id.space);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
            layoutParams.topMargin = ((ActMain)getActivity()).getStatusBarHeight();
            space.setLayoutParams(layoutParams);
        }
        tabLayout = (TabLayout) view.findViewById(R.id.teacher_TabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.teacher_Viewpager);
    }
    /**
     * Builds the initial high-school tab set and registers the receivers; unlike UpdataForView it
     * issues no request itself. It must run after init, since it uses tabLayout and viewPager.
     */
    public void initData(){
        addObservable();
       fragments=new ArrayList<>();
        newOne=new ArrayList<>();
        // Each title gets its own item fragment at the same index, so fragments.get(tab position)
        // is the fragment for that tab.
        for (int i = 0; i <tabTitleArrayHigh.length ; i++) {
            fragments.add(i, FragmentItemFamousTeacherNew.newInstance(tabTitleArrayHigh[i]));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleArrayHigh[i]));

        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myViewPager=new MyViewPager(getChildFragmentManager(), getActivity().getBaseContext(),fragments,tabTitleArrayHigh);
        viewPager.setAdapter(myViewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The TabLayout's first child is its strip of tab views, so the tab position
                // indexes the view to scale.
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                View tabView = tabStrip.getChildAt(tab.getPosition());
                if (tabView != null) {
                    StartAnimation(tabView);
                }
                viewPager.setCurrentItem(tab.getPosition());
                // itemFragment tracks the selected page so that update, checkData and autoRefresh
                // reach it; position 0 gets the whole grade-filtered list and other positions get
                // it narrowed by the tab's text.
                itemFragment=(FragmentItemFamousTeacherNew)fragments.get(tab.getPosition());
                if(tab.getPosition()==0){
                    itemFragment.NotifyRecycleview(newOne,SelecedGrade);
                    }else{
                   ToSecletArrayList(tab.getText().toString());
                }
                }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(tab.getPosition());

                CancelAinimation(tabView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        itemFragment=(FragmentItemFamousTeacherNew)fragments.get(0);
        broadcastManager=LocalBroadcastManager.getInstance(getContext());
        // Unregistering the previous receiver first keeps repeated initData calls from leaving two
        // receivers on the same action.
        if(registerReceiver!=null){
            broadcastManager.unregisterReceiver(registerReceiver);
        }
        registerReceiver=new GradeOptionSelectReceiver();
        // GRADE_ACTION carries an int GRADE extra, handled by GradeOptionSelectReceiver.
        broadcastManager.registerReceiver(registerReceiver,new IntentFilter("GRADE_ACTION"));


        loginBroadcastManager=LocalBroadcastManager.getInstance(getContext());
        if(loginReceiver!=null){
            loginBroadcastManager.unregisterReceiver(loginReceiver);
        }
        loginReceiver=new LoginReceiver();
        // REFRESH triggers LoginReceiver, which rebuilds the tabs and fetches again.
        loginBroadcastManager.registerReceiver(loginReceiver,new IntentFilter("REFRESH"));
        itemFragment=(FragmentItemFamousTeacherNew)fragments.get(0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are registered together in initData, so a non-null broadcastManager means
        // both need unregistering.
        if(broadcastManager!=null){
            broadcastManager.unregisterReceiver(registerReceiver);
            loginBroadcastManager.unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reqPending is set by update when no activity was attached; the fetch is repeated here so
        // the list is redrawn once the fragment is shown again.
        if(reqPending){
            reqPending=false;
            reqData();
        }
    }

    public void addObservable(){
        famousObservable=new FamousObservable();
        famousObservable.addObserver(this);
    }
    /**
     * Replaces the tab set: it clears fragments, creates one new item fragment per title, installs
     * a new adapter and listener, points itemFragment at position 0, refreshes it and issues
     * reqData with the current SelecedGrade. Callers set SelecedGrade first so that the request
     * and the later filter use the new grade.
     */
    public void UpdataForView(String[] tabTitleArray) {
        currentTabTitles=tabTitleArray;
        fragments.clear();
                for (int i = 0; i < tabTitleArray.length; i++) {
                    fragments.add(i, FragmentItemFamousTeacherNew.newInstance(tabTitleArray[i]));
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitleArray[i]));
                }
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // A new adapter is built each time; setupWithViewPager then rebuilds the tab list
                // from that adapter, replacing the tabs added in the loop above.
                myViewPager = new MyViewPager(getChildFragmentManager(), getActivity().getBaseContext(), fragments, tabTitleArray);
                viewPager.setOffscreenPageLimit(1);
                viewPager.setAdapter(myViewPager);
                tabLayout.setupWithViewPager(viewPager);
                // Same selection behaviour as the listener in initData: the selected tab scales
                // up, and the unselected one scales back down.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(tab.getPosition());
                        if (tabView != null) {
                            StartAnimation(tabView);
                        }
                        viewPager.setCurrentItem(tab.getPosition());
                        itemFragment = (FragmentItemFamousTeacherNew) fragments.get(tab.getPosition());
                        if (tab.getPosition() == 0) {
                            itemFragment.NotifyRecycleview(newOne, SelecedGrade);
                        } else {
                            ToSecletArrayList(tab.getText().toString());
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(tab.getPosition());

                        CancelAinimation(tabView);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // The first fragment is targeted before reqData, so the result drawn by update
                // lands on the all-subjects page.
                itemFragment = (FragmentItemFamousTeacherNew) fragments.get(0);
                        itemFragment.autoRefresh();
                        reqData();
                        // Position 0 is scaled up directly so it looks like a selected tab.
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        View tabView = tabStrip.getChildAt(0);
                        if (tabView != null) {
                            StartAnimation(tabView);
                        }

    }

    /**
     * Grows the view to 1.3 times its size on both axes over 500 ms at a constant rate; each call
     * starts from scale 1.0, so calling it on an already enlarged tab restarts from normal size.
     */
    public void StartAnimation(View view){
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether( anim1, anim2);
        animSet.start();
    }

    /**
     * Reverse of StartAnimation, from 1.3 back to 1.0 over 500 ms; it also starts from a fixed
     * value, here 1.3.
     */
    public void CancelAinimation(View view){
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.start();
    }
    /**
     * Refreshes only the current item fragment, with no grade change and no new request.
     */
    private void autoRefresh(){
        itemFragment.autoRefresh();
    }

    @Override
    public int getSortNum() {
        // Fixed value reported through ItemISort.
        return 2;
    }

    //过滤完成后的数组
    ArrayList<ItemFamousTeacher>newOne;
    //网络请求的数组
    private ArrayList<ItemFamousTeacher> itemFamousTeachers;
    /**
     * Serializes reqData threads, so each one assigns a fresh list and hands it to FamousRequest
     * without another request replacing the field in between.
     */
    private final Object reqLock=new Object();
    /**
     * Written in update, which may run on whatever thread notifies the observer, and read on the
     * UI thread in onResume; volatile makes the write visible there.
     */
    private volatile boolean reqPending;


    /**
     * Starts a worker thread for each call; FamousRequest receives the new empty list and the
     * grade label, and an IOException is only printed. Results come back through update, which
     * reads the itemFamousTeachers field.
     */
    public void reqData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 向服务器发送请求
                    synchronized (reqLock) {
                    itemFamousTeachers =  new ArrayList<>();
                    famousObservable.FamousRequest(itemFamousTeachers,SelecedGrade);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


        @Override
        public void update(Observable observable, final Object data) {
            // With no activity attached there is nothing to draw into, so the list is fetched
            // again once the fragment resumes. Otherwise the filtering runs on the UI thread, because it ends by
            // updating the item fragment's list.
            if(getActivity()==null){
                reqPending=true;
            }else{
                // The field is copied before posting, so the UI-thread filter works on the list
                // current at notification time even if another reqData replaces the field in the
                // meantime.
                final ArrayList<ItemFamousTeacher> itemFamousTeachers=this.itemFamousTeachers;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A logOut notification shows the logged-in dialog but does not stop the
                        // filtering below.
                        if(data!=null&&data.equals("logOut")){
                            ((ActBase)getActivity()).userLoginedDialog(getResources()
                                    .getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit),
                                    getResources().getString(R.string.user_logined_relogin));

                        }
                        // newOne is replaced rather than cleared, so lists already handed to an
                        // item fragment are left as they were.
                        newOne=new ArrayList<>();
                        for (int i=0;i<itemFamousTeachers.size();i++){
                            if(itemFamousTeachers!=null){
                                if(itemFamousTeachers.get(i)!=null){
                                    if (itemFamousTeachers.get(i).getGrade()!=null){
                                        // Aggregate labels match any of their grades: the
                                        // high-school label accepts three grades, the
                                        // middle-school label three and the primary label six; any
                                        // other label must equal the item's grade exactly.
                                        if(SelecedGrade.equals("高中")){
                                            if (itemFamousTeachers.get(i).getGrade().equals("高一")||itemFamousTeachers.get(i).getGrade().equals("高二")||itemFamousTeachers.get(i).getGrade().equals("高三")){
                                                // insertIndex is 0 on every add because it is reset
                                                // after each non-null item, so each match is put at
                                                // the front.
                                                newOne.add(insertIndex,itemFamousTeachers.get(i));
                                                insertIndex++;
                                            }
                                        }else if(SelecedGrade.equals("初中")){
                                            if (itemFamousTeachers.get(i).getGrade().equals("初一")||itemFamousTeachers.get(i).getGrade().equals("初二")  ||itemFamousTeachers.get(i).getGrade().equals("初三")){
                                                newOne.add(insertIndex,itemFamousTeachers.get(i));
                                                insertIndex++;
                                            }
                                        }else if(SelecedGrade.equals("小学")){
                                            if (itemFamousTeachers.get(i).getGrade().equals("小学一年级")||itemFamousTeachers.get(i).getGrade().equals("小学二年级")||itemFamousTeachers.get(i).getGrade().equals("小学三年级")||itemFamousTeachers.get(i).getGrade().equals("小学四年级")||itemFamousTeachers.get(i).getGrade().equals("小学五年级")||itemFamousTeachers.get(i).getGrade().equals("小学六年级")){
                                                newOne.add(insertIndex,itemFamousTeachers.get(i));
                                                insertIndex++;
                                            }
                                        }
                                       else {
                                            if (itemFamousTeachers.get(i).getGrade().equals(SelecedGrade)) {
                                                newOne.add(insertIndex,itemFamousTeachers.get(i));
                                            }
                                        }
                                    }
                                    // Runs for every non-null item, including those with no grade,
                                    // so the next match is again inserted at index 0.
                                    insertIndex=0;
                                }
                            }
                        }
                        // Because matches were prepended, reversing restores fetch order: matches
                        // A, B and C build [C, B, A], which becomes [A, B, C].
                        Collections.reverse(newOne);
                        // Results go to whichever fragment is current, together with SelecedGrade;
                        // this is the list that tab 0 shows whole.
                        itemFragment.NotifyRecycleview(newOne, SelecedGrade);

                    }
                });
            }
        }

    /**
     * Narrows newOne to the entries whose subject equals the tab title, keeping their order, and
     * shows them on the current item fragment; newOne itself is unchanged, so switching back to
     * tab 0 shows the full list again.
     */
    public void ToSecletArrayList(String subject){
        ArrayList<ItemFamousTeacher>secletOne=new ArrayList<>();
        for (int i=0;i<newOne.size();i++){
            if (newOne.get(i).getSubject().equals(subject)){
                secletOne.add(newOne.get(i));
            }

        }
        itemFragment.NotifyRecycleview(secletOne,SelecedGrade);

    }
    class GradeOptionSelectReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches no case in setSelecedGrade, so nothing
            // changes.
            int grade=intent.getIntExtra("GRADE",-1);
            setSelecedGrade(grade);
        }
    }
    /**
     * Insert position used by update; it is reset to 0 after each non-null item.
     */
    int insertIndex=0;
/**
 * 用Handler更新数据
 */
Handler myHandler = new Handler() {
    // Handles only message 0, which runs initData on the UI thread; the fragment must be attached
    // to an activity when the message arrives.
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

    class  LoginReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // After login, the tabs are rebuilt with the current tab set and SelecedGrade is kept
            // as it is.
            UpdataForView(currentTabTitles);

        }
    }
    /**
     * Maps a grade code to a label and a tab set: 0 to 3 use the high-school set, 4 and 7 the
     * 10-title middle set, 5 the 8-title set, 6 the 9-title set, and 8 to 14 the 4-title primary
     * set. Codes 0, 4 and 8 give the aggregate labels, and any other code leaves everything
     * unchanged.
     */
    private void setSelecedGrade(int grade){
        switch (grade){
            case 0://高中全部
                // The label is stored before UpdataForView so the rebuilt tabs' request uses it;
                // setGrade then goes to the new first fragment that UpdataForView selected.
                SelecedGrade="高中";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 1://高一
                SelecedGrade="高一";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 2://高二
                SelecedGrade="高二";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 3://高三
                SelecedGrade="高三";
                UpdataForView(tabTitleArrayHigh);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 4://初中全部
                SelecedGrade="初中";
                UpdataForView(tabTitleArrayMiddleThird);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 5:
                SelecedGrade="初一";
                UpdataForView(tabTitleArrayMiddleFirst);
                itemFragment.setGrade(SelecedGrade);
                Log.e("setGrade",SelecedGrade);
                break;
            case 6:
                SelecedGrade="初二";
                UpdataForView(tabTitleArrayMiddleSecond);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 7:
                SelecedGrade="初三";
                UpdataForView(tabTitleArrayMiddleThird);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 8:
                SelecedGrade="小学";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 9:
                SelecedGrade="小学一年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 10:
                SelecedGrade="小学二年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 11:
                SelecedGrade="小学三年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 12:
                SelecedGrade="小学四年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 13:
                SelecedGrade="小学五年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelecedGrade);
                break;
            case 14:
                SelecedGrade="小学六年级";
                UpdataForView(tabTitleArrayLow);
                itemFragment.setGrade(SelecedGrade);
                break;
        }
    }
}
