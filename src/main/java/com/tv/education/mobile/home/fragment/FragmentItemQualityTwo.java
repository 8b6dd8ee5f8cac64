/*
 * Shows a list of QualityDetailClass items in a vertical RecyclerView. onViewCreated creates the
 * fragment's own list and adapter. SetData copies the caller's items into that list and hands it
 * to the adapter with the subject, grade, purchase and channel context.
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

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.QualityTwoAdapter;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.util.ArrayList;

public class FragmentItemQualityTwo extends Fragment implements FragmentItemQualityTwoIm {

    RecyclerView recyclerView;
    QualityTwoAdapter adapter;
    ArrayList<QualityDetailClass> qualityDetailClasses;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_quality_two, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.mrecycleview);
        // The list exists only from here on, and SetData uses it as its guard.
        qualityDetailClasses = new ArrayList<>();
        adapter = new QualityTwoAdapter(getActivity().getBaseContext(), qualityDetailClasses);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void SetData(ArrayList<QualityDetailClass> qualityClasses, String subject, Guide_Class guide_class, String url, String columnId, String grade, String isbuyall, int buyCloum, Channel channel, String isPastLive) {
        // Before onViewCreated the list is null and the whole call is dropped. Afterwards the
        // items are copied into the fragment's list, so later changes to the caller's list do not
        // change it. A null qualityClasses throws at addAll.
        if (qualityDetailClasses != null) {
            qualityDetailClasses.clear();
            qualityDetailClasses.addAll(qualityClasses);
            adapter.SetData(qualityDetailClasses, subject, guide_class, url, columnId, grade, isbuyall, buyCloum, channel, isPastLive);
        }
    }
}
