/*
 * Shows a course's channels in a vertical RecyclerView through a SynClassTwoAdapter. SetData
 * stores the channels and the buy settings, and onViewCreated finds the list. Both then call
 * showData, which builds an adapter only once both are present. Each later SetData replaces the
 * adapter with a fresh one.
 */
package com.tv.education.mobile.synclass.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.synclass.adapter.SynClassTwoAdapter;

import java.util.ArrayList;

/**
 * The "课程目录" page of a live course: its lessons, each with play / replay / trial buttons.
 * SetData may come before the view exists; the list is shown once it does.
 */
public class FragmentItemSynClassTwo extends Fragment implements FragmentItemSynClassTwoIm {

    private RecyclerView recyclerView;
    private ArrayList<Channel> channels;
    private SynClassTwoAdapter.BuyIn buyIn;
    private String isbuyall;
    private String columnId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_item_quality_two, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.mrecycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        showData();
    }

    @Override
    public void SetData(ArrayList<Channel> channels, SynClassTwoAdapter.BuyIn buyIn, String isbuyall, String columnId) {
        this.channels = channels;
        this.buyIn = buyIn;
        this.isbuyall = isbuyall;
        this.columnId = columnId;
        showData();
    }

    private void showData() {
        // recyclerView is null before onViewCreated and channels before SetData. An empty channel
        // list still builds an adapter.
        if (recyclerView == null || channels == null) {
            return;
        }
        // The host activity is cast to ActSwipeBack, so any other host activity throws
        // ClassCastException here.
        SynClassTwoAdapter adapter = new SynClassTwoAdapter((ActSwipeBack) getActivity(), channels);
        // The buy callback and flags are set before the adapter is attached to the list.
        adapter.setBuyIn(buyIn, isbuyall, columnId);
        recyclerView.setAdapter(adapter);
    }
}
