/*
 * Shows the user's play history split into subject tabs, with an edit mode for selecting and
 * deleting records. Each tab owns a HistoryItemFragment. historyList holds every record fetched by
 * PlayhistoryRequest, and secletOne holds the subset shown in the current tab, rebuilt on each tab
 * change by matching each channel's column name against the tab title. Edit mode locks paging and
 * tab clicks so a selection stays inside one tab; select-all and delete work on secletOne, and
 * deletion is sent through ForceStatistic, whose event callback reports success. A callback handed
 * to each fragment in onStart keeps the delete counter up to date.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.PlayhistoryRequest;
import com.drarilin.statistic.ForceStatistic;
import com.drarilin.statistic.ForceStatisticEvent;
import com.drarilin.statistic.OnForceStatisticListener;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.fragment.MyViewPager;
import com.tv.education.mobile.home.widget.NoScrollViewPager;
import com.tv.education.mobile.usernew.adapter.HistoryPlayAdapter;
import com.tv.education.mobile.usernew.fragment.HistoryItemFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyCourseActivity extends ActSwipeBack implements View.OnClickListener, PlayhistoryRequest.OnPlayhisListListener, OnForceStatisticListener {
    private ImageView iv_back;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private MyViewPager myViewPager;//适配器
    private ArrayList<Fragment> fragments;
    private HistoryItemFragment itemFragment;
    /**
     * Tab titles in display order. Index 0 stands for all records; every other title must equal a
     * channel's column name exactly for the filter in ToSecletArrayList to match.
     */
    private String[] tabTitleArrayHigh = {"全部", "数学", "语文", "英语", "物理", "化学", "生物", "地理", "政治", "历史"};
    /**
     * Index of the selected tab, set in onTabSelected; onPlayhisSuccess uses it to choose which
     * fragment gets the fetched list.
     */
    private int postion; //fragment位置
    private LinearLayout his_delete_rl;
    private TextView his_delete, his_select_all,load_select;//关闭，删除按钮
    /**
     * Records shown in the current tab. Select-all, delete and the fragment views all work on this
     * list, so it is rebuilt whenever the tab or historyList changes.
     */
    private ArrayList<Channel> secletOne; //当前显示的集合
    private  View viewLine;

    private  String [] selectOrCancel = new String[2];
    /**
     * Index 0 is the select-all label and index 1 the cancel label; onClick compares the button
     * text with index 0 to decide whether to check or uncheck every shown record.
     */
    private  String [] selectAllOrCancel = new String[2];
    /**
     * Scratch list for one delete click: it is filled with the checked records, used to remove
     * them from both lists, then cleared.
     */
    private ArrayList<Channel> playHissDelete = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        initView();
        // Replaces the tabs and fragments built in initView with
        // HistoryItemFragment.newInstance(i) ones, then starts loading the history.
        UpdataForView(tabTitleArrayHigh);
    }

    private void initView() {
        selectOrCancel[0] = getResources().getString(R.string.his_select);
        selectOrCancel[1] = getResources().getString(R.string.his_cancel);
        selectAllOrCancel[0] = getResources().getString(R.string.his_select_all);
        selectAllOrCancel[1] = getResources().getString(R.string.his_select_all_cancel);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.user_history);

        load_select = (TextView)findViewById(R.id.load_select);
        load_select.setText("编辑");
        load_select.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tlHistory);
        viewPager = (NoScrollViewPager) findViewById(R.id.vpHistory);
        viewPager.setNoScroll(false);
        fragments = new ArrayList<Fragment>();//fragment集合;
        // Must exist before the history request started in UpdataForView answers, because
        // onPlayhisSuccess adds to it.
        historyList = new ArrayList<>(); //全部播放记录
        his_delete_rl = (LinearLayout) findViewById(R.id.his_delete_rl);
        his_delete = (TextView) findViewById(R.id.his_delete);
        his_select_all = (TextView) findViewById(R.id.his_select_all);
        viewLine = findViewById(R.id.viewLine);
        his_delete.setOnClickListener(this);
        his_select_all.setOnClickListener(this);
        // 当前的集合
        secletOne = new ArrayList<>();

        for (int i = 0; i < tabTitleArrayHigh.length; i++) {
            fragments.add(i, new HistoryItemFragment());
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleArrayHigh[i]));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myViewPager = new MyViewPager(getSupportFragmentManager(), getBaseContext(), fragments, tabTitleArrayHigh);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(myViewPager);
        tabLayout.setupWithViewPager(viewPager);
        // 默认是第一个“全部”
        itemFragment = (HistoryItemFragment) fragments.get(0);
        // The delete counter starts at zero; the fragments' check callback and the select-all and
        // delete handlers rewrite it.
        his_delete.setText(getResources().getString(R.string.his_delete) + "（0）");

    }

    private void initData() {
        //         浏览历史
        PlayhistoryRequest plshis = new PlayhistoryRequest() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                super.onErrorResponse(arg0);

            }

        };
        plshis.setOnPlayhisListener(this);
        plshis.startRequest();
    }

    public void UpdataForView(String[] tabTitleArrayHigh) {
        /**
         *          删除之前的集合，就相当于隐藏;
         */
        for (int i = 0; i < fragments.size(); i++) {
            getSupportFragmentManager().beginTransaction().remove(fragments.get(i));
        }
        tabLayout.removeAllTabs();
        viewPager.removeAllViews();
        fragments.clear();

        for (int i = 0; i < tabTitleArrayHigh.length; i++) {
            // Each fragment receives the index of its tab.
            fragments.add(i, HistoryItemFragment.newInstance(i));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleArrayHigh[i]));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myViewPager = new MyViewPager(getSupportFragmentManager(), getBaseContext(), fragments, tabTitleArrayHigh);
        viewPager.setAdapter(myViewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //从fragment集合里取出当前fragment
                itemFragment = (HistoryItemFragment) fragments.get(tab.getPosition());
                postion = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                // Tab 0 shows a copy of every record, while the other tabs filter historyList by
                // their title.
                if (tab.getPosition() == 0) {
                    if (!secletOne.isEmpty()) secletOne.clear();
                    secletOne.addAll(historyList);
                    itemFragment.NotifyRecycleview(secletOne);
                } else {
                    ToSecletArrayList(tab.getText().toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Fetches the history once the tabs exist; the answer arrives in onPlayhisSuccess.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each fragment reports its number of checked rows through this callback, so the delete
        // label follows it, e.g. 3 checked rows give the his_delete text followed by （3）.
        for (Fragment item : fragments
                ) {

            ((HistoryItemFragment) item).setCheckLitener(new HistoryPlayAdapter.CheckCallBack() {
                @Override
                public void callBack(int size) {
                    Log.i("size", "" + size);
                    his_delete.setText(getResources().getString(R.string.his_delete) + "（"
                            + size + "）");
                }
            });
        }
    }

    /**
     * Refills secletOne in history order with the records whose column name equals the given
     * title, then hands it to the current fragment; a title with no matches leaves the tab empty.
     */
    public void ToSecletArrayList(String subject) {
        if (!secletOne.isEmpty()) secletOne.clear();
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).getColumnName().equals(subject)) {
                secletOne.add(historyList.get(i));
            }
        }

        itemFragment.NotifyRecycleview(secletOne);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.his_select_all:
                // While the button shows the select-all label, every shown record is checked and
                // the counter shows the list size; otherwise all shown records are unchecked and
                // the counter goes back to zero. Records in other tabs are not touched.
                if (his_select_all.getText().equals(selectAllOrCancel[0])) {
                    his_select_all.setText(selectAllOrCancel[1]);
                    for (int i = 0; i < secletOne.size(); i++) {
                        secletOne.get(i).isclickCheckBox = true;
                    }
                    his_delete.setText(getResources().getString(R.string.his_delete) + "（" + secletOne.size() + "）");
                    //notify 说明点击发生变化
                    itemFragment.EditNotifyRecycleview(secletOne, true);
                } else {
                    his_select_all.setText(selectAllOrCancel[0]);
                    for (int i = 0; i < secletOne.size(); i++) {
                        secletOne.get(i).isclickCheckBox = false;
                    }
                    his_delete.setText(getResources().getString(R.string.his_delete) + "（0" + "）");
                    itemFragment.EditNotifyRecycleview(secletOne, true);
                }
                break;
            case R.id.his_delete:
              //    收集选中的记录，删除后清空playHissDelete

                String ids ="";
                for (int i = 0; i < secletOne.size(); i++) {
                    if (secletOne.get(i).isclickCheckBox) {
                        if("".equals(ids)){
                            ids = secletOne.get(i).getChannelId();
                        }else{
                            ids= ids + "," + secletOne.get(i).getChannelId();

                        }
                        playHissDelete.add(secletOne.get(i));
                    }
                }
                // If nothing is checked, only a prompt is shown and no request is sent.
                if(playHissDelete.isEmpty()){
                    AppEDU.showToast(getResources().getString(R.string.his_select_pls), Toast.LENGTH_SHORT);
                }else{

                    // The request is sent first, and the local lists are changed without waiting
                    // for its answer. Records are removed from both the shown subset and the full
                    // history so they stay gone when another tab is selected.
                    deletHis(ids);
                    secletOne.removeAll(playHissDelete);
                    historyList.removeAll(playHissDelete);
                    itemFragment.NotifyRecycleview(secletOne);
                    his_select_all.setText(selectAllOrCancel[0]);
                }
                // The counter and the scratch list are reset in both branches, so the next delete
                // starts empty.
                his_delete.setText(getResources().getString(R.string.his_delete) + "（0）");
                playHissDelete.clear();
                break;
            case R.id.load_select:
                // Entering edit mode shows the delete bar and locks paging and tab clicks so a
                // selection cannot move to another tab; leaving restores both and passes false to
                // the fragment.
                if(load_select.getText().equals("编辑")){
                    his_delete_rl.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    itemFragment.EditNotifyRecycleview(secletOne, true);
                    load_select.setText("完成");
                    viewPager.setNoScroll(true);
                    canTabLayoutClick(false);
                }else{

                    canTabLayoutClick(true);
                    viewPager.setNoScroll(false);
                    his_delete_rl.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    itemFragment.EditNotifyRecycleview(secletOne, false);
                    load_select.setText("编辑");
                }
                break;

        }
    }

    private void canTabLayoutClick(boolean canClick) {

        // The first child of the TabLayout is treated as the strip holding one view per tab; each
        // tab view's clickable state allows or blocks switching tabs by touch.
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(canClick);
            }
        }
    }

    //播放记录集合
    private ArrayList<Channel> historyList;


    @Override
    public void onPlayhisSuccess(List<Channel> list) {
        // Sorts newest first by comparing rhs against lhs; a date that fails to parse counts as 0
        // and ends up last.
        Collections.sort(list, new Comparator<Channel>() {
            @Override
            public int compare(Channel lhs, Channel rhs) {
                return Long.valueOf(toGetTimeMillis(rhs.getData())).compareTo(toGetTimeMillis(lhs.getData()));
            }
        });
        // The list goes to the fragment of the currently selected tab. Results are
        // appended to historyList, not swapped in.
        itemFragment = (HistoryItemFragment) fragments.get(postion);
        historyList.addAll(list);
        if (postion == 0) {
            secletOne.addAll(list);
            itemFragment.NotifyRecycleview(secletOne);
        } else {
            ToSecletArrayList(tabTitleArrayHigh[postion]);
        }
    }

    /**
     * Parses text in the yyyy-MM-dd HH:mm pattern in the default time zone and returns 0 when the
     * text does not match.
     */
    private long toGetTimeMillis(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return sdr.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Uses the same pattern and returns the parsed milliseconds as a Float, or 0 when parsing
     * fails.
     */
    public Float toGetTimeString(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Float times = Float.parseFloat("0");

        Date date = null;
        try {
            date = sdr.parse(time);
            times = Float.parseFloat(date.getTime() + "".replace(" ", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }




    public ForceStatistic bplay = null;
    /**
     * Gets the shared ForceStatistic once and re-registers this activity as its listener on every
     * call, so delete events reach OnPlayEvent.
     */
    public ForceStatistic getForceStatistic() {
        if (bplay == null) {
            bplay = ForceStatistic.getInstance(this);
        }

        bplay.setOnBangTvPlayListener(this);
        return bplay;
    }


    //         删除浏览记录
    private void deletHis(String ids) {
        // Sends the logged-in user's name along with the comma-separated ids built in onClick.
        getForceStatistic().delPlayHistory(AppEDU.loginInfo.getUserName(), ids);
    }

    @Override
    public void OnPlayEvent(final ForceStatisticEvent event) {
        // Only result 1 counts as success. Other results and null events show nothing, and the
        // local lists have already been changed either way.
        if (event != null && event.getResult() == 1) { // 删除成功
            // The event may arrive off the main thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(MyCourseActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } catch (ExceptionInInitializerError e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
