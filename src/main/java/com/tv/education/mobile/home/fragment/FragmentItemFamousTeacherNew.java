/*
 * Shows a pull-to-refresh list of teacher items for one page key and fills it from a
 * FamousObservable request. A refresh gesture, a tap on the empty-data view or
 * CheckForDataToRefresh leads through the layout's refresh to reqData, which asks the observable
 * on a worker thread for items at the current grade. The Observer callback update then, on the UI
 * thread, filters the fetched list by grade group and, unless the key is "全部", by a subject equal
 * to the key. The filtered list goes to the adapter and into mmchannels, and decides whether the
 * empty-data view shows. NotifyRecycleview pushes a list and grade straight in without filtering,
 * and init must run before any of these because it builds the adapter, the observable and the view
 * references.
 */
package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.FamousTcReAdapter;
import com.tv.education.mobile.home.data.FamousObservable;
import com.tv.education.mobile.home.util.TimeDelayHelper;
import com.tv.education.mobile.home.widget.FragmentBase;
import com.tv.education.mobile.home.widget.MRecyclerView;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

public class FragmentItemFamousTeacherNew extends FragmentBase implements FragmentItemFamousTeacherIm,Observer{

    MRecyclerView recyclerView;
    FamousTcReAdapter adapter;
    /**
     * List handed to FamousRequest on each reqData and read by both filters in update; a new list
     * replaces it on every request.
     */
    private ArrayList<ItemFamousTeacher> itemFamousTeachers;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    ArrayList<ItemFamousTeacher> newOne;
    ArrayList<ItemFamousTeacher> contents;
    private LinearLayout noData;
    /**
     * Last list given to the adapter; CheckForDataToRefresh treats null or empty as no data yet
     * and starts a refresh.
     */
    private ArrayList<ItemFamousTeacher> mmchannels;
    private FamousObservable famousObservable;
    /**
     * Runs when the layout begins a refresh. Without a "key" argument nothing is requested, so the
     * indicator is closed at once.
     */
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler = new PtrClassicFrameLayout.PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            String key = (String) getArguments().get("key");
            if (null != key) {
                reqData();
            }else{
                ptrClassicFrameLayout.refreshFinish();
            }
        }
    };

    /**
     * Sent with each request and used by both filters: "高中", "初中" and "小学" each accept a fixed set
     * of grade values, and any other value must equal an item's grade exactly.
     */
    String grade = "高中";
    /**
     * Shared insertion cursor for both filters; each expects it to be 0 on entry and sets it back
     * to 0.
     */
    int insertIndex=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_famousteacher_new, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }
    /**
     * Sets the "key" argument that the refresh handler and update depend on; with a null page the
     * fragment never requests data.
     */
    public static FragmentItemFamousTeacherNew newInstance(String page){
        Bundle args = new Bundle();
        FragmentItemFamousTeacherNew fragment = new FragmentItemFamousTeacherNew();
        args.putString("key", page);
        Log.e("getOkHttpClient","--------------->"+page+"---->");
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Called from onViewCreated. The observable is created before the refresh handler is attached,
     * so a refresh cannot reach reqData with a null famousObservable. The adapter starts over the
     * empty contents list until a filter hands it a new one.
     */
    public void init(View view){
        recyclerView = ((MRecyclerView) view.findViewById(R.id.FamousTeacherRecycleview));
        noData = ((LinearLayout) view.findViewById(R.id.noData));
        noData.setClickable(true);
        ptrClassicFrameLayout = ((PtrClassicFrameLayout) view.findViewById(R.id.teahcer_PtrClassicFrameLayout));
        addObservable();
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(defaultHandler);
        contents = new ArrayList<>();
        adapter = new FamousTcReAdapter(getActivity(),contents);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
    }

    /**
     * Starts the layout's own refresh after the helper's delay of 100 and a further 100 ms View
     * post, so the final call runs on the UI thread; the layout then calls onRefreshBegin in
     * defaultHandler.
     */
    public void autoRefresh(){
        TimeDelayHelper.delayAsyn(new TimeDelayHelper.Run() {
            @Override
            public void run() {
                // Null until init has run, so a call before the view exists does nothing.
                if (null != ptrClassicFrameLayout)
                    ptrClassicFrameLayout.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ptrClassicFrameLayout.autoRefresh();
                                }
                            }, 100);
            }
        },100);
    }

    /**
     * Refetches when the last shown list is missing or empty; otherwise only redraws what the
     * adapter already holds.
     */
    public void CheckForDataToRefresh() {
        if(null == mmchannels || mmchannels.size() == 0) {
            autoRefresh();
        }else{
            recyclerView.requestLayout();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a caller-supplied list as is, with no grade or subject filter, and keeps its grade for
     * the next request and filter. Before init the adapter is null and the call is ignored.
     */
    @Override
    public void NotifyRecycleview(ArrayList<ItemFamousTeacher> itemFamousTeachers,String mGrade) {
        if(null == itemFamousTeachers || null == adapter) return;
        grade = mGrade;
        adapter.SetData(itemFamousTeachers);
        mmchannels = itemFamousTeachers;
        ptrClassicFrameLayout.refreshFinish();
        if(itemFamousTeachers.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
    }
    public void addObservable(){
        famousObservable = new FamousObservable();
        famousObservable.addObserver(this);
    }

    /**
     * Each call builds a fresh list and passes it with the current grade to FamousRequest; update
     * later reads results from this same field.
     */
    public void reqData(){
        // The request runs on a worker thread. An IOException is printed and ends the refresh
        // indicator, leaving the list as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    itemFamousTeachers = new ArrayList<>();
                    if (itemFamousTeachers != null && !itemFamousTeachers.isEmpty()) {
                        itemFamousTeachers.clear();
                    }
                    famousObservable.FamousRequest(itemFamousTeachers, grade);
                } catch (IOException e) {
                    e.printStackTrace();
                    // refreshFinish touches the view, so it is posted to the UI thread instead of
                    // being called from the worker.
                    ptrClassicFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrClassicFrameLayout.refreshFinish();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void update(Observable observable, final Object data) {
        // Observer callbacks may arrive off the UI thread, so view and adapter updates are moved
        // onto it. An answer that comes after the page has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A "logOut" notification shows the login dialog but still falls through to
                // refiltering the current list.
                if(null != data && data.equals("logOut")) {
                  ((ActBase) getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit),getResources().getString(R.string.user_logined_relogin));
                }
                // Without a key neither filter runs and refreshFinish is not called here.
                String key = (String) getArguments().get("key");
                if(null != key) {
                    // "全部" keeps every item whose grade fits the grade group, whatever its
                    // subject; any other key is matched as a subject.
                    if (key.equals("全部")){
                        newOne = new ArrayList<ItemFamousTeacher>();
                        for (int i = 0; i < itemFamousTeachers.size(); i++) {
                            if(null != itemFamousTeachers.get(i).getGrade()) {
                                if(grade.equals("高中")){
                                    if (itemFamousTeachers.get(i).getGrade().equals("高一") || itemFamousTeachers.get(i).getGrade().equals("高二")
                                            || itemFamousTeachers.get(i).getGrade().equals("高三")) {
                                        // Every match lands at index 0, because insertIndex goes
                                        // back to 0 at the end of each pass. Matches A, B, C give
                                        // [A], then [B, A], then [C, B, A], and the reverse below
                                        // turns this into [A, B, C], the fetched order.
                                        newOne.add(insertIndex, itemFamousTeachers.get(i));
                                        insertIndex++;
                                    }
                                }else if(grade.equals("初中")){
                                    if(itemFamousTeachers.get(i).getGrade().equals("初一")||itemFamousTeachers.get(i).getGrade().equals("初二")
                                            ||itemFamousTeachers.get(i).getGrade().equals("初三")){
                                        newOne.add(insertIndex, itemFamousTeachers.get(i));
                                        insertIndex++;
                                    }
                                }else if(grade.equals("小学")){
                                    if(itemFamousTeachers.get(i).getGrade().equals("小学一年级")||itemFamousTeachers.get(i).getGrade().equals("小学二年级")
                                            ||itemFamousTeachers.get(i).getGrade().equals("小学三年级")||itemFamousTeachers.get(i).getGrade().equals("小学四年级")
                                            ||itemFamousTeachers.get(i).getGrade().equals("小学五年级")||itemFamousTeachers.get(i).getGrade().equals("小学六年级")){
                                        newOne.add(insertIndex, itemFamousTeachers.get(i));
                                        insertIndex++;
                                    }
                                }else if(itemFamousTeachers.get(i).getGrade().equals(grade)){
                                    newOne.add(insertIndex, itemFamousTeachers.get(i));
                                    insertIndex++;
                                }
                            }
                            insertIndex = 0;
                        }
                        Collections.reverse(newOne);
                        adapter.SetData(newOne);
                        mmchannels = newOne;
                        if (newOne.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                    }else {
                        ToSecletArrayList(key);
                    }
                    // Closes the refresh indicator after either filter.
                    ptrClassicFrameLayout.refreshFinish();
                }
            }
        });
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Keeps items whose subject equals the given value and whose grade fits the grade group; items
     * with a null subject or grade are skipped. Reads itemFamousTeachers and grade, and writes
     * newOne, mmchannels and the adapter.
     */
    public void ToSecletArrayList(String subject){
        ArrayList<ItemFamousTeacher> secletOne = new ArrayList<ItemFamousTeacher>();
        newOne = new ArrayList<ItemFamousTeacher>();
        if (secletOne != null && !secletOne.isEmpty()) {
            secletOne.clear();
        }
        if (newOne != null && !newOne.isEmpty()) {
            newOne.clear();
        }
        for (int i = 0; i < itemFamousTeachers.size(); i++) {
            if((null != itemFamousTeachers.get(i).getSubject()) && (itemFamousTeachers.get(i).getSubject().equals(subject))&&(itemFamousTeachers.get(i).getGrade() != null)){
                if(grade.equals("高中")){
                    if (itemFamousTeachers.get(i).getGrade().equals("高一")||itemFamousTeachers.get(i).getGrade().equals("高二")
                            ||itemFamousTeachers.get(i).getGrade().equals("高三")){
                        // Unlike the loop in update, insertIndex keeps rising here, so matches are
                        // appended in fetched order.
                        newOne.add(insertIndex,itemFamousTeachers.get(i));
                        insertIndex++;
                    }
                }else if(grade.equals("初中")){
                    if(itemFamousTeachers.get(i).getGrade().equals("初一")||itemFamousTeachers.get(i).getGrade().equals("初二")
                            ||itemFamousTeachers.get(i).getGrade().equals("初三")){
                        newOne.add(insertIndex,itemFamousTeachers.get(i));
                        insertIndex++;
                    }
                }else if(grade.equals("小学")){
                    if(itemFamousTeachers.get(i).getGrade().equals("小学一年级")||itemFamousTeachers.get(i).getGrade().equals("小学二年级")
                            ||itemFamousTeachers.get(i).getGrade().equals("小学三年级")||itemFamousTeachers.get(i).getGrade().equals("小学四年级")
                            ||itemFamousTeachers.get(i).getGrade().equals("小学五年级")||itemFamousTeachers.get(i).getGrade().equals("小学六年级")){
                        newOne.add(insertIndex,itemFamousTeachers.get(i));
                        insertIndex++;
                    }
                }else  if(itemFamousTeachers.get(i).getGrade().equals(grade)) {
                    newOne.add(insertIndex,itemFamousTeachers.get(i));
                    insertIndex++;
                }
            }
        }
        // Reset after the loop so the shared cursor is 0 for the next filter.
        insertIndex = 0;
        // The two reversals cancel: matches A, B, C become [C, B, A] in newOne, are copied, and
        // secletOne is reversed back to [A, B, C]; newOne itself stays reversed.
        Collections.reverse(newOne);
        secletOne.addAll(newOne);
        Collections.reverse(secletOne);
        adapter.SetData(secletOne);
        mmchannels = secletOne;
        // An empty result shows the empty-data view, whose tap listener starts a new refresh.
        if(secletOne.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
    }

}
