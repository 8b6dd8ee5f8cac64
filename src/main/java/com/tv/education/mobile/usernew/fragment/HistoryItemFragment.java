/*
 * Shows Channel entries in a RecyclerView through HistoryPlayAdapter, filled from outside through
 * the HistoryItemFragmentIm methods. The contents list is created once in init and refilled in
 * place, and the adapter is notified after each non-empty fill. A call that arrives before init is
 * held and replayed at the end of init, so the caller need not wait for the view. An empty list
 * shows a placeholder whose picture and text depend on network state.
 */
package com.tv.education.mobile.usernew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.adapter.HistoryPlayAdapter;

import java.util.ArrayList;

public class HistoryItemFragment extends Fragment implements HistoryItemFragmentIm {

    RecyclerView recyclerView;
    HistoryPlayAdapter synClassNewAdapter;
    /**
     * Passed to the adapter only in init, so setCheckLitener must run before the view is created
     * to take effect.
     */
    HistoryPlayAdapter.CheckCallBack checkLitener;
    ArrayList<Channel> contents;
    // An answer that came before init built the list; init shows it once.
    ArrayList<Channel> early;
    /**
     * Only the latest early list is kept; a second early call replaces the first.
     */
    boolean earlyCame;
    private LinearLayout linNull;
    private ImageView img;
    private TextView title;

    public HistoryItemFragment() {
    }

    /**
     * The page number is stored under "key" in the arguments.
     */
    public static HistoryItemFragment newInstance(int page) {
        Bundle args = new Bundle();
        HistoryItemFragment f = new HistoryItemFragment();
        args.putInt("key", page);
        Log.e("getOkHttpClient", "--------------->" + page);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_play_history, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.SynClassRecycleview);
        contents = new ArrayList<Channel>();
        synClassNewAdapter = new HistoryPlayAdapter(getActivity().getBaseContext(), contents);
        synClassNewAdapter.setCheckCallBack(checkLitener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recyclerView.setAdapter(synClassNewAdapter);

        linNull = (LinearLayout) view.findViewById(R.id.linNull);
        img = (ImageView) view.findViewById(R.id.img);
        title = (TextView) view.findViewById(R.id.title);
        if (earlyCame) {
            earlyCame = false;
            NotifyRecycleview(early);
        }
    }

    public void setCheckLitener(HistoryPlayAdapter.CheckCallBack checkLitener) {
        this.checkLitener = checkLitener;
    }

    @Override
    public void NotifyRecycleview(ArrayList<Channel> channels) {
        // contents stays null until init runs, which shows the view is not ready yet.
        if (contents == null) {
            early = channels;
            earlyCame = true;
            return;
        }
        contents.clear();
        if (channels != null) {
            contents.addAll(channels);
        }
        // A null or empty list hides the RecyclerView instead of notifying the adapter.
        if (channels == null || channels.isEmpty()) {
            noData();
        } else {
            hasData();
            synClassNewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void EditNotifyRecycleview(ArrayList<Channel> channels, boolean isEdit) {
        // With no adapter yet the list is kept for init, as NotifyRecycleview keeps it. Null
        // channels show the empty state and leave contents unchanged.
        if (synClassNewAdapter == null) {
            NotifyRecycleview(channels);
        } else if (channels == null) {
            noData();
        } else {
            // Edit mode adds bottom padding of layout_size_50; leaving edit mode removes it.
            if (isEdit)
                recyclerView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.layout_size_50));
            else
                recyclerView.setPadding(0, 0, 0, 0);
            hasData();
            // The edit flag reaches the adapter before the list is refilled and notified, so the
            // redrawn rows use the new mode.
            synClassNewAdapter.setEdit(isEdit);
            contents.clear();
            if (channels.isEmpty()) {
                noData();
            } else {
                contents.addAll(channels);
                synClassNewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When connected, shows the no-data picture and 暂无数据 ("no data"). When offline, shows the
     * no-Wi-Fi picture and 请连接网络 ("please connect to a network").
     */
    private void noData() {
        linNull.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (BaseTools.isConnected()) {
            img.setImageResource(R.drawable.pic_wushuju);
            title.setText("暂无数据");
        } else {
            img.setImageResource(R.drawable.pic_wuwifi);
            title.setText("请连接网络");
        }
    }

    private void hasData() {
        linNull.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

}
