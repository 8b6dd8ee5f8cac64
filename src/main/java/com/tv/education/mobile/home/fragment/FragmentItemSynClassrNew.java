/*
 * Shows a pull-to-refresh list of Channel items for one page key and a selected grade, fetched
 * with EDUListRequest. Lists reach the adapter two ways: a parent page pushes one through the
 * three-argument NotifyRecycleview, or a request started by a pull, a tap on the empty view, or
 * CheckForDataToRefresh answers in onGetEDUSuccess. Both ways hand the list to the adapter, keep
 * it in mmchannels and show the noData view only when it is empty. Both skip the update until init
 * has built the adapter in onViewCreated.
 */
package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.EDUListRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.SynClassNewAdapter;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentItemSynClassrNew extends Fragment implements FragmentItemSynClassNewIm, EDUListRequest.OnGetEDUListListener {
    RecyclerView recyclerView;
    SynClassNewAdapter synClassNewAdapter;
    ArrayList<Channel> contents;
    FragmentPageSynClassNew fragmentPageSynClassNew;
    private ArrayList<Channel> mmchannels;
    private LinearLayout noData;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Grade sent with every request built in reqData; SetGrade replaces it, which affects only
     * requests started afterwards.
     */
    private String SelectGrade = "高中";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_item_synclass_new, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and views only exist after this, so list updates that arrive earlier are
        // dropped by the null checks below.
        init(view);
    }

    public void SetGrade(String Grade) {
        SelectGrade = Grade;
        Log.e("SetGrade2", SelectGrade);
    }

    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.SynClassRecycleview);
        noData = (LinearLayout) view.findViewById(R.id.noData);
        noData.setClickable(true);
        contents = new ArrayList<>();
        // The adapter starts with an empty list; real data later arrives through SetData.
        synClassNewAdapter = new SynClassNewAdapter(getActivity(), contents);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recyclerView.setAdapter(synClassNewAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.synClass_PtrClassicFrameLayout);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(defaultHandler);
        newOne = new ArrayList<>();

        // A tap on the empty-state view starts the same refresh as a user pull, so the handler
        // below issues the request.
        noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                autoRefresh();
            }
        });
    }

    /**
     * This overload ignores its list; only the three-argument form updates the screen.
     */
    @Override
    public void NotifyRecycleview(ArrayList<Channel> channels) {

    }

    private String grade;

    @Override
    public void NotifyRecycleview(ArrayList<Channel> channels, FragmentPageSynClassNew fragmentPageSynClassNew, String grade) {
        this.grade = grade;
        if (channels != null && synClassNewAdapter != null) {
            this.fragmentPageSynClassNew = fragmentPageSynClassNew;
            synClassNewAdapter.SetData(channels, fragmentPageSynClassNew, grade);
            mmchannels = channels;
            if (channels.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断有没有数据
     */
    public void CheckForDataToRefresh() {
        // Requests only while nothing is loaded; otherwise it re-lays out and redraws the list
        // already held. The key 全部 is sent as an empty key. With no arguments or no key, nothing
        // happens.
        if (mmchannels == null || mmchannels.size() == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                //get whether data
                String PageNumber = (String) bundle.get("key");
                if (PageNumber != null) {
                    if (PageNumber.equals("全部")) {

                        reqData("");
                    } else {

                        reqData(PageNumber);
                    }
                }
            }
        } else {
            recyclerView.requestLayout();
            synClassNewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The page key is stored under "key", which both CheckForDataToRefresh and the refresh handler
     * read back.
     */
    public static FragmentItemSynClassrNew newInstance(String PageNumber) {
        Bundle args = new Bundle();
        FragmentItemSynClassrNew fragment = new FragmentItemSynClassrNew();
        args.putString("key", PageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<Channel> newOne;
    /**
     * Derives the request key the same way as CheckForDataToRefresh. When there is no key, no
     * request will end the refresh, so the animation is finished here at once.
     */
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler = new PtrClassicFrameLayout.PtrDefaultHandler() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

            String name = (String) getArguments().get("key");
            if (name != null) {
                if (name.equals("全部")) {

                    reqData("");
                } else {
                    reqData(name);
                }

            } else {
                ptrClassicFrameLayout.refreshFinish();
            }
        }
    };

    public void autoRefresh() {
        if (ptrClassicFrameLayout != null) {
            // The pull is started 200 ms later on the layout's message queue; before init the
            // layout is null and nothing happens.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.autoRefresh();
                }
            }, 200);
        }
    }

    /**
     * Each call builds a new request, and its result comes back to onGetEDUSuccess through this
     * fragment as listener.
     */
    public void reqData(String key) {
        EDUListRequest epgList = new EDUListRequest(key, SelectGrade);
        epgList.setOnGetEDUListListener(this);
        epgList.startRequest();
    }

    @Override
    public void onGetEDUSuccess(List<Channel> channels, String columnUrl) {
        if (channels != null && synClassNewAdapter != null) {

            // Uses the parent page and grade from the last NotifyRecycleview; both are null if
            // none has arrived yet.
            synClassNewAdapter.SetData((ArrayList<Channel>) channels, fragmentPageSynClassNew, grade);
            mmchannels = (ArrayList<Channel>) channels;
            ptrClassicFrameLayout.refreshFinish();
            if (channels.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        } else if (channels == null) {
            // Once the page has left its activity there is no screen for the dialog.
            if (getActivity() == null) {
                return;
            }
            ((ActBase) getActivity()).userLoginedDialog(
                    getResources().getString(R.string.user_logined_content),
                    getResources().getString(R.string.user_logined_exit),
                    getResources().getString(R.string.user_logined_relogin));
        } else if (noData != null) {
            // Reached only when the list is non-null but the adapter is not built yet; before the
            // view exists there is nothing to show, and the next check asks again.
            noData.setVisibility(View.VISIBLE);
        }
    }


}
