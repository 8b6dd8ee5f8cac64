/*
 * Shows the course channels of the player as a list and keeps exactly one of them marked by
 * setting its install state to "select" and clearing the rest. The list and start position come
 * from the "list" and "pos" arguments read in onAttach. A tap is passed to the hosting
 * VideoPlayerActivity only when its ifShouldBuyChannel returns true. Then the fragment moves its
 * own highlight and calls the activity to save history, set the current channel, refresh its
 * fragments and play. The view is inflated once and reused on later onCreateView calls.
 */
package com.tv.education.mobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentPlayerCourseAdapter;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.tools.Lg;

import java.util.List;

public class FragmentPlayerCourse extends Fragment implements
        AdapterView.OnItemClickListener{

    private View rootView;
    private ListView listView;
    private List<Channel> innerChannels;
    private FragmentPlayerCourseAdapter courseAdapter;
    private int Pos = 0;

    public static FragmentPlayerCourse getInstance() {
        FragmentPlayerCourse fragment = new FragmentPlayerCourse();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The arguments must hold "list" and "pos" before attach, or getArguments() is null and
        // this throws; the selection marks are later written into these same Channel objects.
        innerChannels = (List<Channel>) getArguments().getSerializable("list");
        Pos = getArguments().getInt("pos");
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and builds the adapter; later calls return the cached view,
        // so the list keeps its adapter and selection.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_player_course, container, false);
            listView = (ListView) rootView.findViewById(R.id.play_channel_list);
            listView.setOnItemClickListener(this);
            initAdapter();
        }

        // A view that still has a parent cannot be added to a new container, so the cached view is
        // detached from the old one first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {

        innerChannels.get(Pos).setInstallState("select");

        // 课程
        for (int i = 0; i < innerChannels.size(); i++) {
            // Only index Pos is marked; for example Pos = 2 with four channels gives "", "",
            // "select", "".
            if(i == Pos){
                innerChannels.get(i).setInstallState("select");
            }else {
                innerChannels.get(i).setInstallState("");
            }

        }

        courseAdapter = new FragmentPlayerCourseAdapter(getActivity());
        courseAdapter.setData(innerChannels);
        listView.setAdapter(courseAdapter);
    }

    /**
     * Only the reference is replaced; the adapter is not refreshed until switchChannel runs from
     * updatePos.
     */
    public void updateList(List<Channel> newList) {
        innerChannels = newList;
    }

    /**
     * Needs onCreateView to have run, because switchChannel uses courseAdapter.
     */
    public void updatePos(int pos) {
        Pos = pos;
        switchChannel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // Nothing happens unless the activity's check returns true, and tapping the row already at
        // Pos is ignored.
        if(((VideoPlayerActivity) getActivity()).ifShouldBuyChannel(innerChannels.get(pos))){
            // 购买
            if(Pos!=pos){
                // The highlight moves first, then the activity is updated in this order, ending
                // with play() once the new channel is set.
                updatePos(pos);

                ((VideoPlayerActivity) getActivity()).savePlayHis();

                ((VideoPlayerActivity) getActivity()).curPos(pos);
                ((VideoPlayerActivity) getActivity()).setCurrChannel(innerChannels.get(pos));
                ((VideoPlayerActivity) getActivity()).isLoadedLocal();

                ((VideoPlayerActivity) getActivity()).updataFragment();

                ((VideoPlayerActivity) getActivity()).play();
            }

        }
    }

    private void switchChannel() {
        Lg.e("dsds",""+innerChannels);
        // A position past the end wraps to 0; for example Pos = 5 with three channels becomes 0.
        // With an empty list Pos also becomes 0 and nothing is marked.
        if(Pos > innerChannels.size() - 1) Pos = 0;
        for (int i = 0; i < innerChannels.size(); i++) {
            if(i == Pos){
                innerChannels.get(i).setInstallState("select");
            }else {
                innerChannels.get(i).setInstallState("");
            }
        }

        courseAdapter.setData(innerChannels);
        courseAdapter.notifyDataSetChanged();
    }
}
