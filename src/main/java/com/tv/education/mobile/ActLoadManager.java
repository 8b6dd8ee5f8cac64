/*
 * Offline download manager with a two-page pager: downloads in progress and finished downloads.
 * onCreate loads every stored download record once. init then splits the records into each
 * fragment's arguments, deleting failed ones from the store, and fills in storage usage labels.
 * Tab taps and page swipes both go through selectTab, which matches the tab highlight, the
 * select/cancel button text and the storage labels to the per-page edit flags ingShow and edShow.
 * The select button switches the current page's fragment into or out of its delete view.
 */
package com.tv.education.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.WatchHistoryInfo;
import com.tv.education.mobile.adapter.ActHomePagerAdapter;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.fragment.FragmentLoaded;
import com.tv.education.mobile.fragment.FragmentLoading;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.SdCardTools;

import java.util.ArrayList;

/**
 * @Descriptioin:离线下载顶级Activity
 */
public class ActLoadManager extends ActSwipeBack implements View.OnClickListener {
    private ImageView back;
    private ViewPager pager;
    private TextView load_ing;
    private TextView load_ed;
    public TextView load_select;
    private FragmentLoading loadingfragment;
    private FragmentLoaded loadedfragment;
    private ActHomePagerAdapter adapter;
    /**
     * Index of the page shown, 0 for downloading and 1 for downloaded; the select button acts on
     * this page.
     */
    private int postion = 0;
    /**
     * Whether each page is in delete mode; selectTab reads them to choose the button text and hide
     * the storage labels.
     */
    public boolean ingShow = false;
    public boolean edShow = false;
    public TextView sdcard_2;
    private TextView sdcard_1;

    private DownLoadHelpler loadHelper = null;
    /**
     * Snapshot of all download records taken in onCreate; it is not reloaded later.
     */
    private ArrayList<WatchHistoryInfo> arrDownLoads = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        // initData must run before init, because initFragment walks the records it loads.
        initData();
        init();
    }

    /**********************************************************************************************
     * @MothodName : init
     * @Description : 触发当前Activity相关初始化
     ***********************************************************************************************/
    private void init() {
        this.sdcard_1 = (TextView) this.findViewById(R.id.sdcard_1);
        this.sdcard_2 = (TextView) this.findViewById(R.id.sdcard_2);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        load_ing = (TextView) findViewById(R.id.load_ing);
        load_ing.setOnClickListener(this);
        load_ed = (TextView) findViewById(R.id.load_ed);
        load_ed.setOnClickListener(this);
        load_select = (TextView) findViewById(R.id.load_select);
        load_select.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.list_pager);
        // The pager must be found before initFragment, which sets the adapter on it.
        pager.setOnPageChangeListener(pageListener);

        initFragment();
        // Opens on the downloading page.
        selectTab(0, false);
        _innerCheckAvailableSize();
    }

    /**********************************************************************************************
     * @MothodName : initData
     * @Description : 初始化数据
     ***********************************************************************************************/
    private void initData() {
        loadHelper = new DownLoadHelpler();
        arrDownLoads = loadHelper.queryAllDownLoad();
    }

    /**
     * 设置选择按钮文本
     *
     * @param text
     */
    public void setSelectText(String text) {
        load_select.setText(text);
    }

    /**
     * @Description: 初始化fragment
     */
    private void initFragment() {
        ArrayList<WatchHistoryInfo> arrDownLoading = new ArrayList<WatchHistoryInfo>();
        ArrayList<WatchHistoryInfo> arrDownLoaded = new ArrayList<WatchHistoryInfo>();

        // Sorts each record by download state: "success" goes to the finished page, "failed" is
        // deleted from the store and shown nowhere, any other value, null included, goes to the
        // in-progress page.
        if (!arrDownLoads.isEmpty()) {
            for (WatchHistoryInfo loads : arrDownLoads) {
                if ("success".equals(loads.getDownState())) {
                    arrDownLoaded.add(loads);
                } else if ("failed".equals(loads.getDownState())) {
                    // 下载失败是直接删除
                    loadHelper.deleteOneDownLoad(loads);
                } else {
                    arrDownLoading.add(loads);
                }
            }
        }

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Existing fragments are reused and only get new argument lists, so a second call does not
        // build new instances.
        if (loadingfragment == null) {
            loadingfragment = FragmentLoading.getInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", arrDownLoading);
        loadingfragment.setArguments(bundle);
        // List order sets page order: index 0 is in progress, index 1 is finished, matching
        // postion and selectTab.
        fragments.add(loadingfragment);

        if (loadedfragment == null) {
            loadedfragment = FragmentLoaded.getInstance();
        }
        Bundle bundles = new Bundle();
        bundles.putSerializable("list", arrDownLoaded);
        loadedfragment.setArguments(bundles);
        fragments.add(loadedfragment);
        if (adapter == null) {
            adapter = new ActHomePagerAdapter(getSupportFragmentManager());
        }
        adapter.setData(fragments);
        pager.setAdapter(adapter);
        adapter.setNotifyDataSetChanged();
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // A swipe runs the same tab sync as a tap; swipe-back dragging is on for page 0 and off
        // for page 1.
        @Override
        public void onPageSelected(int position) {
            selectTab(position, true);
            switch (position) {
                case 0:
                    setDrag(true);
                    break;

                case 1:
                    setDrag(false);
                    break;
            }
        }
    };

    /**
     * @Description: 选择标签项
     */
    private void selectTab(int tab_postion, boolean isUpdata) {
        // Delete mode on the page hides the storage labels and shows the cancel text; otherwise
        // the labels show and the select text returns.
        postion = tab_postion;
        if (tab_postion == 0) {
            load_ing.setSelected(true);
            load_ed.setSelected(false);

            if (!ingShow) {

                this.sdcard_1.setVisibility(View.VISIBLE);
                this.sdcard_2.setVisibility(View.VISIBLE);

                this.setSelectText(getResources().getString(
                        R.string.his_select));
            } else {
                this.sdcard_1.setVisibility(View.GONE);
                this.sdcard_2.setVisibility(View.GONE);

                this.setSelectText(getResources().getString(R.string.his_cancel));
            }
        } else {
            load_ing.setSelected(false);
            load_ed.setSelected(true);
            if (!edShow) {
                this.sdcard_1.setVisibility(View.VISIBLE);
                this.sdcard_2.setVisibility(View.VISIBLE);

                this.setSelectText(getResources().getString(
                        R.string.his_select));
            } else {

                this.sdcard_1.setVisibility(View.GONE);
                this.sdcard_2.setVisibility(View.GONE);
                this.setSelectText(getResources().getString(R.string.his_cancel));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                intent = new Intent(this, ActSearch.class);
                startAct(intent);
                break;
            case R.id.load_ing:
                pager.setCurrentItem(0);
                selectTab(0, true);
                break;
            case R.id.load_ed:
                pager.setCurrentItem(1);
                selectTab(1, true);
                break;
            case R.id.load_select:
                // The button's text decides the action: the select text enters delete mode, any
                // other text leaves it.
                if (load_select.getText().equals(
                        getResources().getString(R.string.his_select))) {
                    if (postion == 0) {
                        // Delete mode starts only when the page has items, so on an empty page a
                        // tap changes nothing.
                        if (loadingfragment.mDownLoading != null
                                && !loadingfragment.mDownLoading.isEmpty()) {
                            loadingfragment.showDeleteView();
                            ingShow = true;

                            this.sdcard_1.setVisibility(View.GONE);
                            this.sdcard_2.setVisibility(View.GONE);

                        }
                    } else if (postion == 1) {
                        if (loadedfragment.mDownLoaded != null
                                && !loadedfragment.mDownLoaded.isEmpty()) {
                            loadedfragment.showDeleteView();
                            edShow = true;

                            this.sdcard_1.setVisibility(View.GONE);
                            this.sdcard_2.setVisibility(View.GONE);
                        }
                    }

                } else {
                    if (postion == 0) {
                        // Leaving delete mode clears only the current page's flag; the other page
                        // keeps its own.
                        loadingfragment.hideDeleteView();
                        ingShow = false;
                    } else if (postion == 1) {
                        loadedfragment.hideDeleteView();
                        edShow = false;
                    }

                    this.sdcard_1.setVisibility(View.VISIBLE);
                    this.sdcard_2.setVisibility(View.VISIBLE);

                }
                break;

            default:
                break;
        }
    }

    /**
     * 检查可用空间
     */
    private void _innerCheckAvailableSize() {
        // Used space is total minus available, e.g. total 32 and available 20 give 12 used, both
        // formatted by BaseTools.formatLong with a G suffix.
        String firstPath = SdCardTools.getFirstExterPath();
        if (SdCardTools.isFirstSdcardMounted()) {
            long availableSize = SdCardTools.getAvailableSize(firstPath);
            long totalSize = SdCardTools.getTotalSize(firstPath);
            this.sdcard_1
                    .setText("SD卡：" + BaseTools.formatLong(totalSize - availableSize) + "G已用，"
                            + BaseTools.formatLong(availableSize) + "G可用");
            this.sdcard_1.setVisibility(View.VISIBLE);
        }

        String secondPath = SdCardTools.getSecondExterPath();
        // The second card is checked through its own path; when it is not mounted, its label keeps
        // whatever text it had.
        if (SdCardTools.isSecondSDcardMounted(secondPath)) {
            long availableSize = SdCardTools.getAvailableSize(secondPath);
            long totalSize = SdCardTools.getTotalSize(secondPath);
            this.sdcard_2
                    .setText("外置SD卡：" + BaseTools.formatLong(totalSize - availableSize) + "G已用，"
                            + BaseTools.formatLong(availableSize) + "G可用");
            this.sdcard_2.setVisibility(View.VISIBLE);
        }
    }
}
