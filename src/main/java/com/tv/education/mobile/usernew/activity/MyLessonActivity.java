/*
 * Lists the user's lessons in one RecyclerView, loading them through MyLessonsRequest on start and
 * again on each pull-to-refresh. The response callback clears the shared list, ends the refresh
 * animation and rebuilds the list in notifyView. notifyView tags each lesson with a status string
 * and orders the lessons before telling the adapter. allLessons is the same list instance handed
 * to MyLessonsAdapter, so changes to it show up after notifyDataSetChanged.
 */
package com.tv.education.mobile.usernew.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilin.lib.entity.MyLesson;
import com.drarilin.lib.entity.MyLessons;
import com.drarilin.lib.request.MyLessonsRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;
import com.tv.education.mobile.usernew.adapter.MyLessonsAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;

public class MyLessonActivity extends ActSwipeBack implements MyLessonsRequest.OnGetMyLessoonsListener {

    PtrClassicFrameLayout ptrLessons;
    private RecyclerView rlvLessons;
    MyLessonsRequest request;
    MyLessonsAdapter myLessonsAdapter;
    /**
     * Read by the adapter as well as this activity; it is only cleared and refilled, never
     * replaced, so the adapter keeps seeing current data.
     */
    ArrayList<MyLesson> allLessons;
    MyLessons myLessons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_lesson);
        initView();
        request();
    }

    private void initView() {
        request = new MyLessonsRequest();
        request.setOnGetMyLessons(this);
        allLessons = new ArrayList<>();
        myLessonsAdapter = new MyLessonsAdapter(this, allLessons);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.load_select).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView view = (TextView) findViewById(R.id.load_select);
        tvTitle.setText("我的课程");
        ptrLessons = (PtrClassicFrameLayout) findViewById(R.id.ptrLessons);
        rlvLessons = (RecyclerView) findViewById(R.id.rlvLessons);
        rlvLessons.setLayoutManager(new LinearLayoutManager(this));
        rlvLessons.setAdapter(myLessonsAdapter);
        ptrLessons.setLastUpdateTimeRelateObject(this);
        ptrLessons.setPtrHandler(defaultHandler);
    }

    private void request() {
        request.startRequest();
    }

    /**
     * A pull-down reuses the same request object, whose listener was set once in initView.
     */
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler = new PtrClassicFrameLayout.PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            request();
        }
    };

    @Override
    public void onGetMyLessons(MyLessons myLessons) {
        // Clearing first means a refresh replaces the list instead of appending a second copy of
        // every lesson.
        allLessons.clear();
        ptrLessons.refreshFinish();
        this.myLessons = myLessons;

        notifyView();
    }

    // Order: unfinished live lessons (reversed), then VOD lessons, then finished live lessons.
    private void notifyView() {
        if (myLessons != null) {
            if (myLessons.getLiveLessonses() != null) {
                for (MyLesson myLesson : myLessons.getLiveLessonses()) {
                    // A live lesson counts as unfinished when its distanceendttime text is
                    // anything but "0", and that value must not be null.
                    if(!myLesson.getDistanceendttime().equals("0")){
                        myLesson.setStatus("0");
                        allLessons.add(myLesson);
                    }
                }
            }
            // Only the unfinished live lessons are in the list at this point, so only they are
            // reversed. For example, live L1 "5", L2 "0" and L3 "7" with VOD V1 give [L3, L1, V1,
            // L2].
            Collections.reverse(allLessons);
            if (myLessons.getVodLessonses() != null) {
                for(MyLesson lesson : myLessons.getVodLessonses()) {
                    lesson.setStatus("1");
                }
                allLessons.addAll(myLessons.getVodLessonses());
            }
            if (myLessons.getLiveLessonses() != null) {
                for (MyLesson myLesson : myLessons.getLiveLessonses()) {
                    if(myLesson.getDistanceendttime().equals("0")){
                        // The status is written into the lesson objects from the response, so the
                        // adapter reads "0", "1" or "3" from each item itself.
                        myLesson.setStatus("3");
                        allLessons.add(myLesson);
                    }
                }
            }
            myLessonsAdapter.notifyDataSetChanged();
        }
    }

}
