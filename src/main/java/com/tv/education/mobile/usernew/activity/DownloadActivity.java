/*
 * Hosts two pages in a ViewPager, in-progress downloads and finished downloads, with tab labels, a
 * title and an edit toggle in the header. Tab taps, swipes and the initial setup all go through
 * selectTab, which records postion, highlights the matching label, resets the header text to 编辑
 * and hides the selected page's delete view. The header toggle switches between 编辑 and 完成. It asks
 * the current page's fragment to show its delete view only when that fragment has items, and
 * records this in ingShow or edShow.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.ActHomePagerAdapter;
import com.tv.education.mobile.usernew.fragment.FragmentChangeLoading;
import com.tv.education.mobile.usernew.fragment.FragmentLoaded;

import java.util.ArrayList;

public class DownloadActivity extends ActSwipeBack implements View.OnClickListener{
    private ImageView back;
    private FragmentChangeLoading loadingfragment;
    private FragmentLoaded loadedfragment;
    public TextView load_select;
    private TextView tvTitle;

    private TextView load_ing, load_ed;
    private ViewPager pager;

    private ActHomePagerAdapter adapter;
    /**
     * Page the edit toggle acts on: 0 for in-progress, 1 for finished; selectTab keeps it in step
     * with the pager.
     */
    private int postion = 0;
    /**
     * Whether each page's delete view was opened by the toggle; set only when that page had items
     * and cleared when the toggle goes back to 编辑.
     */
    public boolean ingShow = false;
    public boolean edShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        init();
    }

    private void init() {
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("离线课程");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        load_ing = (TextView) findViewById(R.id.load_ing);
        load_ing.setOnClickListener(this);
        load_ed = (TextView) findViewById(R.id.load_ed);
        load_ed.setOnClickListener(this);
        load_select = (TextView) findViewById(R.id.load_select);
        load_select.setText("编辑");
        load_select.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.list_pager);
        // pageListener is a field initializer, so it is already set when registered here.
        pager.setOnPageChangeListener(pageListener);
        initFragment();
        // initFragment must run first because selectTab calls hideDeleteView on the fragments it
        // creates.
        selectTab(0, false);
    }
    public void setSelectText(String txt){
        load_select.setText(txt);
    }


    private void initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Fragment and adapter instances are reused if present; each fragment gets a fresh bundle
        // whose "list" entry is null, and the fragment list is rebuilt on every call.
        if (loadingfragment == null) {
            loadingfragment = FragmentChangeLoading.getInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", null);
        loadingfragment.setArguments(bundle);
        fragments.add(loadingfragment);
        if (loadedfragment == null) {
            loadedfragment = FragmentLoaded.getInstance();
        }
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("list", null);
        loadedfragment.setArguments(bundle1);
        fragments.add(loadedfragment);
        if (adapter == null) {
            adapter = new ActHomePagerAdapter(getSupportFragmentManager());
        }
        adapter.setData(fragments);
        pager.setAdapter(adapter);
        adapter.setNotifyDataSetChanged();
    }

    /**
     * title 的点击样式
     * @param tab_postion
     */
    private void selectTab(int tab_postion, boolean isUpdata) {
        postion = tab_postion;
        if (tab_postion == 0) {
            load_ing.setSelected(true);
            load_ed.setSelected(false);
            setSelectText("编辑");
            loadingfragment.hideDeleteView();
        } else {
            load_ing.setSelected(false);
            load_ed.setSelected(true);
            setSelectText("编辑");
            loadedfragment.hideDeleteView();
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Swipes go through selectTab so the header matches the visible page; the switch below
            // does no per-page work.
            selectTab(position, true);
            switch (position) {
                case 0:
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.load_ing:
                // Tapping a label moves the pager and calls selectTab directly; a page change also
                // fires onPageSelected, which repeats the same update without harm.
                pager.setCurrentItem(0);
                selectTab(0, true);

                break;
            case R.id.load_ed:
                pager.setCurrentItem(1);
                selectTab(1, true);
                break;
            case R.id.load_select:
                // The label text is the edit state, and 编辑 means not editing. With an empty list
                // the delete view stays hidden but the label still becomes 完成, so the next tap
                // takes the hide branch.
                if (load_select.getText().equals("编辑")) {
                    if (postion == 0) {
                        if (loadingfragment.downloadInfoList == null || loadingfragment.downloadInfoList.isEmpty()) {
                        }else{
                            loadingfragment.showDeleteView();
                            ingShow = true;
                        }
                    } else if (postion == 1) {
                        if (loadedfragment.download == null || loadedfragment.download.isEmpty()) {
                        }else{
                            loadedfragment.showDeleteView();
                            edShow = true;
                        }
                    }
                    load_select.setText("完成");
                } else {
                    if (postion == 0) {
                        loadingfragment.hideDeleteView();
                        ingShow = false;
                    } else if (postion == 1) {
                        loadedfragment.hideDeleteView();
                        edShow = false;
                    }
                    load_select.setText("编辑");
                }
                break;
        }
    }
}
