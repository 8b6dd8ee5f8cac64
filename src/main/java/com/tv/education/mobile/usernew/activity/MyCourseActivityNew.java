/*
 * Shows the user's courses in ten scrollable subject tabs, each backed by its own
 * FragmentItemMyCourse page, and fills them from one MyLessonsRequest. init wires the views, pages
 * and tab listener, scales the first tab up, then starts the request; onGetMyLessons stores the
 * result and pushes it to whichever fragment itemFragment currently holds. Switching tabs
 * retargets itemFragment and hands the new page the stored lessons. A page opened after the
 * response therefore still gets data, while one opened before it gets the empty MyLessons created
 * in init.
 */
package com.tv.education.mobile.usernew.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.drarilin.lib.entity.MyLessons;
import com.drarilin.lib.request.MyLessonsRequest;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.fragment.MyViewPager;
import com.tv.education.mobile.usernew.fragment.FragmentItemMyCourse;

import java.util.ArrayList;
import java.util.Collections;

public class MyCourseActivityNew extends AppCompatActivity implements MyLessonsRequest.OnGetMyLessoonsListener, View.OnClickListener {
    private TabLayout tabLayout;
    private MyViewPager myViewPager;
    private ViewPager viewPager;
    private LinearLayout backBt;

    /**
     * Each title both labels a tab and is passed to the fragment at the same index, so
     * fragments.get(i) always matches tab i.
     */
    private String[] tabTitleArrayHigh = {"全部", "语文", "数学", "英语", "物理", "化学", "生物", "历史", "政治", "地理"};
    private ArrayList<Fragment> fragments;
    private MyLessonsRequest request;
    /**
     * Starts as an empty MyLessons so a tab selected before the response arrives is still notified
     * with a non-null object.
     */
    private MyLessons myLessons;
    /**
     * Target of the next Notify call: it points at the selected tab's fragment and stays at index
     * 0 until the user switches tabs.
     */
    private FragmentItemMyCourse itemFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_new);
        init();
    }

    public void init() {
        tabLayout = (TabLayout) this.findViewById(R.id.teacher_TabLayout);
        viewPager = (ViewPager) this.findViewById(R.id.teacher_Viewpager);
        backBt = (LinearLayout) this.findViewById(R.id.backBt);
        backBt.setOnClickListener(this);
        fragments = new ArrayList<>();
        myLessons = new MyLessons();
        for (int i = 0; i < tabTitleArrayHigh.length; i++) {
            fragments.add(i, FragmentItemMyCourse.newInstance(tabTitleArrayHigh[i]));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleArrayHigh[i]));
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myViewPager = new MyViewPager(getSupportFragmentManager(), getBaseContext(), fragments, tabTitleArrayHigh);
        viewPager.setAdapter(myViewPager);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab views are reached by casting the TabLayout's first child to a
                // LinearLayout and taking the child at the tab's position.
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                View tabView = tabStrip.getChildAt(tab.getPosition());
                if (tabView != null) {
                    StartAnimation(tabView);
                }

                viewPager.setCurrentItem(tab.getPosition());
                itemFragment = (FragmentItemMyCourse) fragments.get(tab.getPosition());
                itemFragment.Notify(myLessons);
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
        // The first page is the initial receiver, so the response from the request below lands on
        // the first tab.
        itemFragment = (FragmentItemMyCourse) fragments.get(0);
        request = new MyLessonsRequest();
        request.setOnGetMyLessons(this);
        // The first tab is selected without going through the listener, so its scale-up animation
        // is started here by hand.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        View tabView = tabStrip.getChildAt(0);
        if (tabView != null) {
            StartAnimation(tabView);
        }
        request.startRequest();
    }
    @Override
    public void onGetMyLessons(MyLessons myLessons) {

        this.myLessons = myLessons;
        if (myLessons.getVodLessonses() != null) {
            for (int i = 0; i < myLessons.getVodLessonses().size(); i++) {
                if (myLessons.getVodLessonses().get(i).getTeahchers() != null) {
                    // Teacher names and teacher images are reversed together for each VOD lesson,
                    // so index k of both lists keeps pointing at the same teacher. Only the name
                    // list is null-checked, so the image list must exist whenever names do.
                    Collections.reverse(myLessons.getVodLessonses().get(i).getTeahchers());
                    Collections.reverse(myLessons.getVodLessonses().get(i).getTeachersImg());
                }
            }
        }
        itemFragment.Notify(myLessons);
    }

    /**
     * Scales the view to 1.3 times on both axes over 500 ms at a constant rate, and the view stays
     * at that size until CancelAinimation runs.
     */
    public void StartAnimation(final View view) {

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.start();
    }

    /**
     * Undoes StartAnimation, but always starts from 1.3, so a tab unselected mid-animation jumps
     * to 1.3 before shrinking back to 1.0.
     */
    public void CancelAinimation(final View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.start();
    }

    @Override
    public void onClick(View v) {
        if(v==backBt)
        {
            finish();
        }

    }
}
