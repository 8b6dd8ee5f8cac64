/*
 * Shows a pull-to-refresh list of QualityClass items for the key passed to newInstance, filtered
 * by the selected grade group. A refresh or load-more sets page. reqData then fetches on a
 * background thread through qualityClassObservable. update is registered as that observable's
 * observer in init; it receives the result, moves to the UI thread and appends the items to
 * arrayList. It then filters arrayList into newOne, by grade alone for the "全部" key or by subject
 * and grade through toSecletArrayList, and hands newOne to the adapter. init must run first,
 * because it creates the adapter, list and observable that all of these share.
 */
package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.QualityClassAdapter;
import com.tv.education.mobile.home.data.QualityClassObservable;
import com.tv.education.mobile.home.model.QualityClass;
import com.tv.education.mobile.home.widget.refresh.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FragmentItemQuality extends Fragment implements FragmentItemQualityIm, Observer {
    RecyclerView recyclerView;
    private LinearLayout noData;
    QualityClassAdapter qualityContentAdapter;
    /**
     * Last list handed to the adapter; CheckForDataToRefresh treats null or empty as nothing
     * loaded yet.
     */
    private ArrayList<QualityClass> mmchannels;
    ArrayList<QualityClass> contents;
    /**
     * Items shown on screen; cleared when a first-page result arrives and appended to by later
     * pages, so load-more grows it across pages.
     */
    private ArrayList<QualityClass> newOne;
    /**
     * Raw items of the current request; reqData replaces it with a new list each time and update
     * fills it from the observer data.
     */
    ArrayList<QualityClass> arrayList;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    QualityClassObservable qualityClassObservable;
    private String grade;
    FragmentPageQualityClassNew fragmentPageQualityClassNew;
    /**
     * Grade group used in the request and in both filters. "高中", "初中" and "小学" each match a fixed
     * set of grade names; any other value must equal the item's grade exactly.
     */
    private String SelectGrade = "高中";
    /**
     * Page index sent with each request: 0 on refresh and incremented on each load-more, so after
     * a refresh and two load-mores it is 2.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_synclass_new, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Only stores the value; the list changes at the next request and filter, not immediately.
     */
    public void setGrade(String grade) {
        this.SelectGrade = grade;
    }

    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.SynClassRecycleview);
        noData = (LinearLayout) view.findViewById(R.id.noData);
        noData.setClickable(true);
        contents = new ArrayList<>();
        qualityContentAdapter = new QualityClassAdapter(getActivity(), contents);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recyclerView.setAdapter(qualityContentAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.synClass_PtrClassicFrameLayout);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Enables the load-more callback in defaultHandler, which requests the next page.
        ptrClassicFrameLayout.setCanLoadMore(true);
        ptrClassicFrameLayout.setPtrHandler(defaultHandler);
        newOne = new ArrayList<>();
        qualityClassObservable = new QualityClassObservable();
        // update runs whenever this observable notifies its observers, so this registration is
        // what delivers request results to the list.
        qualityClassObservable.addObserver(this);

        // Tapping the empty-state view retries by triggering a refresh.
        noData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
    }

    @Override
    public void NotifyRecycleview(ArrayList<QualityClass> channels) {

    }

    /**
     * Triggers a refresh when nothing has been loaded yet; otherwise it only redraws the data the
     * adapter already holds.
     */
    public void CheckForDataToRefresh() {
        if (mmchannels == null || mmchannels.size() == 0)
            autoRefresh();
        else {
            recyclerView.requestLayout();
            qualityContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     *
     * @param channels
     */
    @Override
    public void NotifyRecycleview(ArrayList<QualityClass> channels, FragmentPageQualityClassNew fragmentPageQualityClassNew, String grade) {
        // grade is stored even when the rest of the call is ignored below.
        this.grade = grade;
        // The adapter is null before init, so data passed earlier is dropped; a null list is
        // ignored too.
        if (null != channels && null != qualityContentAdapter) {
            this.fragmentPageQualityClassNew = fragmentPageQualityClassNew;
            qualityContentAdapter.setData(channels);
            mmchannels = channels;
            // Copying into newOne lets a following load-more page append to these items instead of
            // starting from an empty list.
            newOne.clear();
            newOne.addAll(channels);
            if (channels.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回实例
     */
    public static FragmentItemQuality newInstance(String page) {
        Bundle args = new Bundle();
        FragmentItemQuality fragment = new FragmentItemQuality();
        args.putString("key", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // The layout is null before init, and then nothing happens; otherwise the refresh is
        // posted to run 100 ms later rather than at once.
        if (null != ptrClassicFrameLayout) {
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * 刷新处理
     */
    PtrClassicFrameLayout.PtrDefaultHandler defaultHandler = new PtrClassicFrameLayout.PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The key argument from newInstance; without it no request is made and the refresh
            // indicator is closed at once.
            String title = (String) getArguments().get("key");
            // A refresh always restarts at the first page, which makes update clear newOne.
            page = 0;
            if (title != null) {
                if (title.equals("全部")) {
                    reqData();
                } else {
                    reqData();
                }
            } else {
                ptrClassicFrameLayout.refreshFinish();
            }
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            super.onLoadMoreBegin(frame);
            // The page is advanced before the request so that update appends rather than replaces.
            page++;
            reqData();
        }
    };

    /**
     * 请求数据
     */
    public void reqData() {
        // The request runs off the UI thread; its results arrive later through update, and an
        // exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String key = (String) getArguments().get("key");
                    // A fresh list for each request, so the filters in update see only the latest
                    // page's items.
                    arrayList = new ArrayList<QualityClass>();
                    // The "全部" key is sent to the request as an empty string.
                    if (key.equals("全部")) {
                        key = "";
                        qualityClassObservable.QualityClassRequest(arrayList, page, SelectGrade, key);
                    } else {
                        qualityClassObservable.QualityClassRequest(arrayList, page, SelectGrade, key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void update(Observable observable, final Object data) {
        // A detached fragment has no activity, and then the notification is ignored.
        if (getActivity() != null) {
            // Views are changed only on the UI thread, whichever thread sent the notification.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        // The "logOut" marker shows the re-login dialog instead of adding items;
                        // the cast requires the activity to be an ActBase.
                        if (data.equals("logOut")) {
                            ((ActBase) getActivity()).userLoginedDialog(getResources()
                                            .getString(R.string.user_logined_content),
                                    getResources().getString(R.string.user_logined_exit),
                                    getResources().getString(R.string.user_logined_relogin));
                        } else {
                            // Any other non-null data is treated as the page's list of items.
                            arrayList.addAll((ArrayList<QualityClass>) data);
                        }
                    }
                    // The indicator is closed for every notification, including "logOut" and null
                    // data.
                    ptrClassicFrameLayout.refreshFinish();
                    String key = (String) getArguments().get("key");
                    // A first-page result replaces the shown items; later pages append to them.
                    if (page == 0) {
                        newOne.clear();
                    }
                    if (key != null) {
                        if (key.equals("全部")) {
                            // Items with no grade are always kept. With SelectGrade "初中", for
                            // example, an item of grade "初二" is kept and one of "高一" is dropped.
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getGrade() != null) {
                                    if (SelectGrade.equals("高中")) {
                                        if (arrayList.get(i).getGrade().equals("高一") || arrayList.get(i).getGrade().equals("高二") || arrayList.get(i).getGrade().equals("高三")) {
                                            newOne.add(arrayList.get(i));
                                        }
                                    } else if (SelectGrade.equals("初中")) {
                                        if (arrayList.get(i).getGrade().equals("初一") || arrayList.get(i).getGrade().equals("初二") || arrayList.get(i).getGrade().equals("初三")) {
                                            newOne.add(arrayList.get(i));
                                        }
                                    } else if (SelectGrade.equals("小学")) {
                                        if (arrayList.get(i).getGrade().equals("小学一年级") || arrayList.get(i).getGrade().equals("小学二年级") || arrayList.get(i).getGrade().equals("小学三年级") || arrayList.get(i).getGrade().equals("小学四年级") || arrayList.get(i).getGrade().equals("小学五年级") || arrayList.get(i).getGrade().equals("小学六年级")) {
                                            newOne.add(arrayList.get(i));
                                        }
                                    } else {
                                        if (arrayList.get(i).getGrade().equals(SelectGrade)) {
                                            newOne.add(arrayList.get(i));
                                        }
                                    }
                                } else {
                                    newOne.add(arrayList.get(i));
                                }
                            }
                            // When nothing matches, only the empty view is shown and the adapter
                            // keeps its previous data.
                            if (newOne.size() == 0) {
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                noData.setVisibility(View.GONE);
                                qualityContentAdapter.setData(newOne);
                                mmchannels = newOne;
                            }
                        } else {
                            // Any other key is treated as a subject, so items are filtered by
                            // subject as well as by grade.
                            toSecletArrayList(key);
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends to newOne each item of arrayList whose subject equals the given one and whose grade
     * passes the same grade-group test as the "全部" branch. Items with no subject are skipped, and
     * items with no grade are kept. Unlike that branch, it hands newOne to the adapter even when
     * newOne is empty.
     */
    public void toSecletArrayList(String subject) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getSubject() != null) {
                if (arrayList.get(i).getSubject().equals(subject)) {
                    if (arrayList.get(i).getGrade() != null) {
                        if (SelectGrade.equals("高中")) {
                            if (arrayList.get(i).getGrade().equals("高一") || arrayList.get(i).getGrade().equals("高二") || arrayList.get(i).getGrade().equals("高三")) {
                                newOne.add(arrayList.get(i));
                            }
                        } else if (SelectGrade.equals("初中")) {
                            if (arrayList.get(i).getGrade().equals("初一") || arrayList.get(i).getGrade().equals("初二") || arrayList.get(i).getGrade().equals("初三")) {
                                newOne.add(arrayList.get(i));
                            }
                        } else if (SelectGrade.equals("小学")) {
                            if (arrayList.get(i).getGrade().equals("小学一年级") || arrayList.get(i).getGrade().equals("小学二年级") || arrayList.get(i).getGrade().equals("小学三年级") || arrayList.get(i).getGrade().equals("小学四年级") || arrayList.get(i).getGrade().equals("小学五年级") || arrayList.get(i).getGrade().equals("小学六年级")) {
                                newOne.add(arrayList.get(i));
                            }
                        } else {
                            if (arrayList.get(i).getGrade().equals(SelectGrade)) {
                                newOne.add(arrayList.get(i));
                            }
                        }
                    } else {
                        newOne.add(arrayList.get(i));
                    }
                }
            }
        }
        qualityContentAdapter.setData(newOne);
        mmchannels = newOne;
        if (newOne.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
}
