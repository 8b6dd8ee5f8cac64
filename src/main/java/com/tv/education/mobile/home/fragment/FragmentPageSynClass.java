/*
 * Shows a horizontal row of subject tabs above a vertical list of course channels, and rebuilds
 * the tabs when a local "GRADE_ACTION" broadcast reports a grade. init builds both lists and their
 * adapters and hands each adapter this fragment. The inner receiver replaces tabNames with a fresh
 * list from one of four builder methods and passes that list to the tab adapter. Course data
 * reaches the content adapter through onGetEDUSuccess, which replaces mChannels unless the
 * response asks for a relogin. The receiver is registered in onViewCreated and unregistered in
 * onDestroy.
 */
package com.tv.education.mobile.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.request.EDUListRequest;
import com.drarilin.lib.request.EDULiveDetRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.SynClassContentAdapter;
import com.tv.education.mobile.home.adapter.SynClassTableAdapter;
import com.tv.education.mobile.home.model.SynClass;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageSynClass extends Fragment implements EDULiveDetRequest.OnGetEDUDetListener, EDUListRequest.OnGetEDUListListener,FragmentPageSyn {
    private RecyclerView tabRecycle,contentRecycle;
    private SynClassTableAdapter tabAdapter;
    private SynClassContentAdapter contentAdapter;
    /**
     * Tab models for the current grade. Each grade broadcast replaces this field with a new list,
     * so the adapter only sees the new tabs because the receiver hands them over through setData.
     */
    private ArrayList<SynClass> tabNames;
    private ArrayList<Channel> contents;
    Channel content;
    private SynClass synClass;
    /**
     * Points at the latest channel list from onGetEDUSuccess. The field is reassigned to the
     * response list object itself rather than filled from it.
     */
    private ArrayList<Channel> mChannels = new ArrayList<Channel>();
    private LocalBroadcastManager broadcastManager;
    /**
     * Kept so that onViewCreated can drop an earlier registration and onDestroy can unregister.
     */
    private GradeOptionSelectReceiver registerReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_synclass,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        // onViewCreated runs again when the view is recreated on the same fragment instance.
        // Without this, the old receiver would stay registered and every grade broadcast would
        // rebuild the tabs twice.
        if (registerReceiver != null) {
            broadcastManager.unregisterReceiver(registerReceiver);
        }
        registerReceiver = new GradeOptionSelectReceiver();
        broadcastManager.registerReceiver(registerReceiver,new IntentFilter("GRADE_ACTION"));
        reqData("");
    }

    @Override
    public void ToRequstData(String subject) {
        reqData(subject);
    }

    /**
     * Builds ten tabs: an all-courses tab marked selected, then nine subjects. Each add(index)
     * targets the current list size, so on an empty list it appends in order. Callers must pass a
     * fresh empty list, as init and the receiver do.
     */
    public void High(){

        // synClass is a shared scratch field; after any builder runs, it refers to the last tab
        // created.
        synClass = new SynClass();
        synClass.setCalssName("全部课程");
        synClass.setSelect(true);
        tabNames.add(0,synClass);
        synClass = new SynClass();
        synClass.setCalssName("语文");
        tabNames.add(1,synClass);
        synClass = new SynClass();
        synClass.setCalssName("数学");
        tabNames.add(2,synClass);
        synClass = new SynClass();
        synClass.setCalssName("英语");
        tabNames.add(3,synClass);
        synClass = new SynClass();
        synClass.setCalssName("物理");
        tabNames.add(4,synClass);
        synClass = new SynClass();
        synClass.setCalssName("化学");
        tabNames.add(5,synClass);
        synClass = new SynClass();
        synClass.setCalssName("生物");
        tabNames.add(6,synClass);
        synClass = new SynClass();
        synClass.setCalssName("历史");
        tabNames.add(7,synClass);
        synClass = new SynClass();
        synClass.setCalssName("政治");
        tabNames.add(8,synClass);
        synClass = new SynClass();
        synClass.setCalssName("地理");
        tabNames.add(9,synClass);

    }

    /**
     * Builds eight tabs: all courses plus seven subjects. Compared with High, physics and
     * chemistry are absent.
     */
    public void lowFirst(){

        synClass = new SynClass();
        synClass.setCalssName("全部课程");
        synClass.setSelect(true);
        tabNames.add(0,synClass);
        synClass = new SynClass();
        synClass.setCalssName("语文");
        tabNames.add(1,synClass);
        synClass = new SynClass();
        synClass.setCalssName("数学");
        tabNames.add(2,synClass);
        synClass = new SynClass();
        synClass.setCalssName("英语");
        tabNames.add(3,synClass);
        synClass = new SynClass();
        synClass.setCalssName("生物");
        tabNames.add(4,synClass);
        synClass = new SynClass();
        synClass.setCalssName("历史");
        tabNames.add(5,synClass);
        synClass = new SynClass();
        synClass.setCalssName("政治");
        tabNames.add(6,synClass);
        synClass = new SynClass();
        synClass.setCalssName("地理");
        tabNames.add(7,synClass);

    }

    /**
     * Builds nine tabs: the same as High without chemistry.
     */
    public void lowSecond(){

        synClass = new SynClass();
        synClass.setCalssName("全部课程");
        synClass.setSelect(true);
        tabNames.add(0,synClass);
        synClass = new SynClass();
        synClass.setCalssName("语文");
        tabNames.add(1,synClass);
        synClass = new SynClass();
        synClass.setCalssName("数学");
        tabNames.add(2,synClass);
        synClass = new SynClass();
        synClass.setCalssName("英语");
        tabNames.add(3,synClass);
        synClass = new SynClass();
        synClass.setCalssName("物理");
        tabNames.add(4,synClass);
        synClass = new SynClass();
        synClass.setCalssName("生物");
        tabNames.add(5,synClass);
        synClass = new SynClass();
        synClass.setCalssName("历史");
        tabNames.add(6,synClass);
        synClass = new SynClass();
        synClass.setCalssName("政治");
        tabNames.add(7,synClass);
        synClass = new SynClass();
        synClass.setCalssName("地理");
        tabNames.add(8,synClass);

    }

    /**
     * Builds ten tabs with the same subjects in the same order as High. The grade receiver uses it
     * for grades 4 and 7.
     */
    public void lowThird(){

        synClass = new SynClass();
        synClass.setCalssName("全部课程");
        synClass.setSelect(true);
        tabNames.add(0,synClass);
        synClass = new SynClass();
        synClass.setCalssName("语文");
        tabNames.add(1,synClass);
        synClass = new SynClass();
        synClass.setCalssName("数学");
        tabNames.add(2,synClass);
        synClass = new SynClass();
        synClass.setCalssName("英语");
        tabNames.add(3,synClass);
        synClass = new SynClass();
        synClass.setCalssName("物理");
        tabNames.add(4,synClass);
        synClass = new SynClass();
        synClass.setCalssName("化学");
        tabNames.add(5,synClass);
        synClass = new SynClass();
        synClass.setCalssName("生物");
        tabNames.add(6,synClass);
        synClass = new SynClass();
        synClass.setCalssName("历史");
        tabNames.add(7,synClass);
        synClass = new SynClass();
        synClass.setCalssName("政治");
        tabNames.add(8,synClass);
        synClass = new SynClass();
        synClass.setCalssName("地理");
        tabNames.add(9,synClass);

    }

    /**
     * Must run before the receiver or onGetEDUSuccess touch tabAdapter or contentAdapter, because
     * both are created only here. The tab row always starts from the High set, whatever the grade.
     */
    public void init(View view){

        tabNames = new ArrayList<>();
        contents = new ArrayList<>();
        High();
        tabRecycle = (RecyclerView)view.findViewById(R.id.synClass_recycleiew_table);
        tabAdapter = new SynClassTableAdapter(getActivity().getBaseContext(),tabNames,this);
        // A span count of 1 in horizontal orientation lays the tabs out as a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getBaseContext(),1);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//列表横向滚动
        tabRecycle.setLayoutManager(gridLayoutManager);
        tabRecycle.setAdapter(tabAdapter);

        // Seeds the content list with twenty channels named by index, "科目-0" through "科目-19". They
        // are shown until onGetEDUSuccess gives the adapter a new list.
        for (int i = 0; i < 20; i ++){

            content = new Channel();
            content.setChannelName("科目-"+i);
            contents.add(i,content);

        }

        contentRecycle = (RecyclerView)view.findViewById(R.id.synClass_recycleiew_content);
        contentAdapter = new SynClassContentAdapter(getActivity().getBaseContext(),contents,this);
        contentRecycle.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        contentRecycle.setAdapter(contentAdapter);
    }


    public void reqData(String subject) {
    }

    @Override
    public void onGetEDUDetSuccess(List<Channel> list) {
        Log.i("onGetEDUSuccess2","onGetEDUSuccess"+list.size());
    }

    @Override
    public void onGetEDUSuccess(List<Channel> list, String columnUrl) {
        Log.i("onGetEDUSuccess","onGetEDUSuccess"+list.size());
        if(!((MYList)list).isRelogin()){
            // Empties the previous list object before the field is pointed at the response, so any
            // holder of the old list now sees it empty.
            mChannels.clear();
            mChannels = (ArrayList<Channel>)list;
            contentAdapter.setData(mChannels);
        }else {
            Log.e("onGetEDUSuccess","----------------------->fragmentPagesynclass");
            ((ActBase)getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content),getResources().getString(R.string.user_logined_exit),getResources().getString(R.string.user_logined_relogin));
        }
    }

    /**
     * Maps the GRADE extra to a tab set: 0 to 3 go to High, 4 and 7 to lowThird, 5 to lowFirst,
     * and 6 to lowSecond. A missing extra reads as -1 and, like any other unlisted value, matches
     * no case and leaves the tabs untouched. Each case builds into a new empty list, as the
     * builders require.
     */
    class GradeOptionSelectReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int grade = intent.getIntExtra("GRADE",-1);
            switch (grade){
                case 0:
                case 1:
                case 2:
                case 3:
                    tabNames = new ArrayList<>();
                    High();
                    tabAdapter.setData(tabNames);
                    break;
                case 4:
                    tabNames = new ArrayList<>();
                    lowThird();
                    tabAdapter.setData(tabNames);
                    break;
                case 5:
                    tabNames = new ArrayList<>();
                    lowFirst();
                    tabAdapter.setData(tabNames);
                    break;
                case 6:
                    tabNames = new ArrayList<>();
                    lowSecond();
                    tabAdapter.setData(tabNames);
                    break;
                case 7:
                    tabNames = new ArrayList<>();
                    lowThird();
                    tabAdapter.setData(tabNames);
                    break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated. broadcastManager is only assigned there,
        // so onViewCreated must have run before the fragment is destroyed.
        broadcastManager.unregisterReceiver(registerReceiver);
    }
}
