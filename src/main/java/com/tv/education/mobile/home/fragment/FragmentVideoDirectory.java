/*
 * Shows a video list in a RecyclerView whose VideoDirectoryAdapter holds the data. onViewCreated
 * creates the adapter over an empty list. A CheckPlay callback may be set before or after that,
 * because setCheckPlay keeps it in a field and onViewCreated hands it on if it arrived early.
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

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.VideoDirectoryAdapter;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.util.ArrayList;

public class FragmentVideoDirectory extends Fragment {

    RecyclerView mrecyclerView;
    /**
     * Stays null until onViewCreated runs.
     */
    VideoDirectoryAdapter adapter ;
    ArrayList<QualityDetailClass> qualityDetailClasses;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fagment_videodirectory, null);

        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mrecyclerView = (RecyclerView) view.findViewById(R.id.fagment_videoDirectory_Recycle);
        qualityDetailClasses = new ArrayList<>();
        adapter = new VideoDirectoryAdapter(getActivity().getBaseContext(),qualityDetailClasses);
        // 视图创建前设置的回调在此补上
        if (null != checkPlay)
            adapter.setCheckPlay(checkPlay);
        mrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        mrecyclerView.setAdapter(adapter);
    }

    private VideoDirectoryAdapter.CheckPlay checkPlay;

    public void setCheckPlay(VideoDirectoryAdapter.CheckPlay checkPlay) {
        this.checkPlay = checkPlay;

        // mrecyclerView is set in the same onViewCreated call that creates the adapter, so it
        // serves as the check that the adapter exists.
        if (null != mrecyclerView)
            adapter.setCheckPlay(checkPlay);

    }

    /**
     * The adapter is created in onViewCreated, so call this only after the view exists. The list
     * must be non-null because its size is logged.
     */
    public void SetData(ArrayList<QualityDetailClass> qualityDetailClasses) {
        adapter.SetData(qualityDetailClasses);
        Log.e("SetData","SetData__________>"+qualityDetailClasses.size());
    }


}
