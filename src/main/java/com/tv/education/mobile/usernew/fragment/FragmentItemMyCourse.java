/*
 * Lists the user's live and on-demand lessons filtered by one subject key, with pull-to-refresh.
 * The key comes from the fragment arguments set by newInstance. A refresh with a key starts a
 * MyLessonsRequest whose answer returns to onGetMyLessons, and Notify takes lessons from the
 * caller. Both paths end the refresh state, run the lessons through SelectSubjectClass, hand the
 * result to MyCourseNewAdapter and switch the noData view. The views and adapter exist only after
 * onViewCreated has run init, so Notify and the request callback depend on that order.
 */
package com.tv.education.mobile.usernew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarilin.lib.entity.MyLesson;
import com.drarilin.lib.entity.MyLessons;
import com.drarilin.lib.request.MyLessonsRequest;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;
import com.tv.education.mobile.usernew.adapter.MyCourseNewAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 每个item的fragment
 */
public class FragmentItemMyCourse extends Fragment
        implements MyLessonsRequest.OnGetMyLessoonsListener {
    private RecyclerView recyclerView;
    private MyCourseNewAdapter adapter;
    private MyLessonsRequest request;
    /**
     * Empty placeholder given to the adapter in init; later data reaches the adapter through
     * SetData instead.
     */
    private MyLessons myLessons;
    private LinearLayout noData;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * The key is the subject to show, or "全部" for every lesson unfiltered. The refresh handler and
     * SelectSubjectClass read it back from the arguments.
     */
    public static FragmentItemMyCourse newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        FragmentItemMyCourse fragment = new FragmentItemMyCourse();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_my_course, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Binds the list, empty view and refresh layout. The adapter starts on an empty MyLessons, so
     * nothing is listed until Notify or a refresh supplies data.
     */
    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.FamousTeacherRecycleview);
        noData = (LinearLayout) view.findViewById(R.id.noData);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.teahcer_PtrClassicFrameLayout);
        myLessons = new MyLessons();
        adapter = new MyCourseNewAdapter(getActivity(), myLessons);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        //下拉刷新
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(defaultHandler);
    }

    /**
     * On a pull, a key in the arguments starts a new request. Without a key, the refresh is
     * finished at once so the layout does not stay in its refreshing state.
     */
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler = new PtrClassicFrameLayout.PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            String key = (String) getArguments().get("key");
            if (key != null) {
                reData();
            } else
                ptrClassicFrameLayout.refreshFinish();
        }
    };

    /**
     * Each refresh builds a fresh request with this fragment as its listener, so the answer
     * arrives in onGetMyLessons.
     */
    private void reData() {
        request = new MyLessonsRequest();
        request.setOnGetMyLessons(this);
        request.startRequest();
    }


    /**
     * Shows lessons supplied from outside. The noData check looks at the filtered result.
     */
    public void Notify(MyLessons myLessons) {
        ptrClassicFrameLayout.refreshFinish();
        MyLessons selected = SelectSubjectClass(myLessons);
        adapter.SetData(selected);
        if (selected == null
                || ((selected.getLiveLessonses() == null || selected.getLiveLessonses().size() == 0) &&
                (selected.getVodLessonses() == null || selected.getVodLessonses().size() == 0))
                ) {
            noData.setVisibility(View.VISIBLE);
        }
        else
            noData.setVisibility(View.GONE);
    }

    /**
     * With the key "全部" the input is returned as it is. Otherwise a new MyLessons is built from
     * the live and on-demand lessons whose subject equals the key or is null or empty; a null or
     * empty source list adds nothing. Each match is inserted at index 0, so the kept order is
     * reversed. For example, live lessons [A math, B blank, C english] with key math give [B, A].
     * The key must not be null, since equals is called on it.
     */
    private MyLessons SelectSubjectClass(MyLessons subjectClass){
        MyLessons myLessonSeleted = new MyLessons();
        String key = (String) getArguments().get("key");
        ArrayList<MyLesson> liveLessonses = new ArrayList<MyLesson>();
        ArrayList<MyLesson> vodLessonses = new ArrayList<MyLesson>();
        if(!key.equals("全部")){
            for(int i = 0;i < (subjectClass.getLiveLessonses() == null ||subjectClass.getLiveLessonses().size() == 0 ? 0: subjectClass.getLiveLessonses().size());i++){
                if(key.equals(subjectClass.getLiveLessonses().get(i).getSubject())){
                    liveLessonses.add(0,subjectClass.getLiveLessonses().get(i));
                }else if(subjectClass.getLiveLessonses().get(i).getSubject() == null || subjectClass.getLiveLessonses().get(i).getSubject().isEmpty())
                    liveLessonses.add(0,subjectClass.getLiveLessonses().get(i));
            }
            myLessonSeleted.setLiveLessonses(liveLessonses);
            for(int i = 0;i < (subjectClass.getVodLessonses() == null ||subjectClass.getVodLessonses().size() == 0 ? 0: subjectClass.getVodLessonses().size());i++){
                if(key.equals(subjectClass.getVodLessonses().get(i).getSubject())){
                    vodLessonses.add(0,subjectClass.getVodLessonses().get(i));
                }else if(subjectClass.getVodLessonses().get(i).getSubject() == null || subjectClass.getVodLessonses().get(i).getSubject().isEmpty())
                    vodLessonses.add(0,subjectClass.getVodLessonses().get(i));
            }
            myLessonSeleted.setVodLessonses(vodLessonses);
            return myLessonSeleted;
        }else
            return subjectClass;
    }

    @Override
    public void onGetMyLessons(MyLessons myLessons) {
        ptrClassicFrameLayout.refreshFinish();
        MyLessons myLessonsNew = SelectSubjectClass(myLessons);
        // Each on-demand lesson's teacher list and teacher image list are reversed together, so an
        // entry in one still matches the entry at the same index in the other.
        if (myLessons.getVodLessonses() != null){
        for (int i = 0;i < myLessons.getVodLessonses().size();i++){
            if (myLessons.getVodLessonses().get(i).getTeahchers()!= null) {
                Collections.reverse(myLessons.getVodLessonses().get(i).getTeahchers());
                Collections.reverse(myLessons.getVodLessonses().get(i).getTeachersImg());
            }
        }
        }
        adapter.SetData(myLessonsNew);
        // As in Notify, the empty state is decided on the filtered lessons.
        if (myLessonsNew == null || ((myLessonsNew.getLiveLessonses() == null || myLessonsNew.getLiveLessonses().size() == 0) && (myLessonsNew.getVodLessonses() == null || myLessonsNew.getVodLessonses().size() == 0))) {
            noData.setVisibility(View.VISIBLE);
        } else
            noData.setVisibility(View.GONE);
    }
}
