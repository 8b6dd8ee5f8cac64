/*
 * Shows the unfinished downloads passed in the "list" argument. Tapping a row pauses, resumes or
 * queues that download; in delete mode, tapping checks rows, which can then be removed along with
 * their local files. While the fragment is resumed, a receiver for "dl" broadcasts merges progress
 * into the matching entry and drops entries reported as "success". Taps change the entry's state,
 * save it through DownLoadHelpler and, when a download must begin or halt, send a "startdl"
 * broadcast to this app's package. The canUpdate flag, set by taps, decides whether incoming
 * progress is applied at all.
 */
package com.tv.education.mobile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.lib.entity.WatchHistoryInfo;
import com.tv.education.mobile.ActLoadManager;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentDownLoadingAdapter;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;

/**
 *
 * 描述： 正在下载的视频管理页面
 */
public class FragmentLoading extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private View rootView;
    /**
     * Given to the adapter through setData; handlers edit this list in place and then notify the
     * adapter to redraw.
     */
    public ArrayList<WatchHistoryInfo> mDownLoading = null;
    private ListView listView;
    private BroadcastReceiver _lbr = null;
    private FragmentDownLoadingAdapter adapter;
    private TextView  his_delete,his_select_all;
    private DownLoadHelpler _downHr = null;
    /**
     * Index 0 holds the select label and index 1 its cancel label, filled in initData; the
     * delete-mode methods pass one of them to the host activity.
     */
    private String[] selectOrCancel = new String[2];
    /**
     * Index 0 is the select-all label and index 1 its cancel label; onClick compares the button
     * text against index 0 to choose which way to toggle.
     */
    private String[] selectAllOrCancel = new String[2];
    /**
     * Scratch list of checked entries gathered during one delete; it is cleared after each delete
     * and when delete mode ends.
     */
    private ArrayList<WatchHistoryInfo> playHissDelete = null;
    private LinearLayout his_delete_rl;
    private ImageView load_null;
    private boolean isShowCheckBox = false;
    /**
     * While false, the receiver ignores every progress broadcast; a pause tap clears it and a
     * start tap sets it again.
     */
    private boolean canUpdate = true;
    /**
     * Position of the last row tapped outside delete mode; isLoading uses it to skip that row's
     * own stored record.
     */
    private int mPos = 0;
    /**
     * Second helper, used only for deleting records, while _downHr handles updates and queries.
     */
    private DownLoadHelpler loadHelper = null;
    public static FragmentLoading getInstance() {
        FragmentLoading fragment = new FragmentLoading();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached in rootView, so the list, adapter and selection state
        // survive a later onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_load, container, false);
            // The fragment must be created with a "list" argument holding an ArrayList, because
            // initAdapter calls isEmpty on it straight away.
            mDownLoading = (ArrayList<WatchHistoryInfo>) getArguments().getSerializable("list");
            listView = (ListView)rootView.findViewById(R.id.load_list);
            listView.setOnItemClickListener(this);
            load_null = (ImageView)rootView.findViewById(R.id.load_null);
            load_null.setVisibility(View.GONE);
            his_delete_rl = (LinearLayout)rootView.findViewById(R.id.his_delete_rl);
            his_delete = (TextView)rootView.findViewById(R.id.his_delete);
            his_select_all = (TextView)rootView.findViewById(R.id.his_select_all);
            his_delete.setOnClickListener(this);
            his_select_all.setOnClickListener(this);
            _downHr = new DownLoadHelpler();
            initData();
            initAdapter();
        }
        // A cached view may still be attached to its previous parent; detaching it lets the new
        // container add it without an exception.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 方法描述：初始化数据
     */
    private void initData() {
        loadHelper = new DownLoadHelpler();
        selectOrCancel[0] = getResources().getString(R.string.his_select);
        selectOrCancel[1] = getResources().getString(R.string.his_cancel);
        selectAllOrCancel[0] = getResources().getString(R.string.his_select_all);
        selectAllOrCancel[1] = getResources().getString(R.string.his_select_all_cancel);
        playHissDelete = new ArrayList<WatchHistoryInfo>();
    }

    /**
     * 方法描述：初始化适配器
     */
    private void initAdapter() {
        // An empty list shows the placeholder image; otherwise the list view is made visible.
        if (mDownLoading.isEmpty()) {
            load_null.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
        }
        adapter = new FragmentDownLoadingAdapter(getActivity());
        adapter.setData(mDownLoading);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver exists only between onResume and onPause, so broadcasts sent while the page
        // is paused are not applied.
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    private void registerReceiver() {
        _lbr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The received intent is removed as a sticky broadcast before anything else runs.
                getActivity().removeStickyBroadcast(intent);
                System.out.println("sosrank");
                if (!canUpdate) {
                    return;
                }
                // Each broadcast carries one download record under "channel", matched to the list
                // by vodid.
                WatchHistoryInfo info = (WatchHistoryInfo) intent.getSerializableExtra("channel");
                if (info == null || adapter == null) {
                    return;
                }
                for (int i = 0; i < mDownLoading.size(); i++) {
                    System.out.println("ssssssssssssss" + info.getDownState());
                    if (info.getVodid().equals(mDownLoading.get(i).getVodid())) {
                        // A finished download leaves this page, so its entry is removed. Any other
                        // state copies the state, progress and both sizes onto the existing entry,
                        // which keeps its checkbox flags. Example: a record for vodid X in state
                        // success removes X's row and, if it was the last one, shows the
                        // placeholder.
                        if("success".equals(info.getDownState())) {
                            mDownLoading.remove(i);
                        }else {
                            mDownLoading.get(i).setDownState(info.getDownState());
                            mDownLoading.get(i).setDownProgress(info.getDownProgress());
                            mDownLoading.get(i).setDowsize(info.getDowsize());
                            mDownLoading.get(i).setFilesize(info.getFilesize());
                        }
                        adapter.setData(mDownLoading);
                        adapter.notifyDataSetChanged();
                        if (mDownLoading.isEmpty()) {
                            load_null.setVisibility(View.VISIBLE);
                        }else {
                            listView.setVisibility(View.VISIBLE);
                        }
                        // Only the first match is handled, and stopping here also keeps the loop
                        // from reading past an index that was just removed.
                        break;
                    }
                }
            }
        };
        // From Android 13 (TIRAMISU) on, a receiver registered at runtime must declare whether it
        // is exported; this one is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(_lbr, new IntentFilter("dl"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(_lbr, new IntentFilter("dl"));
        }
    }

    /**
     * Called from onPause, pairing with the registration made in onResume.
     */
    public void unregisterReceiver() {
        getActivity().unregisterReceiver(_lbr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // In delete mode a tap toggles the row's check mark and then recounts all checked rows to
        // set the select-all label and the count on the delete button. Example: with 3 rows and 2
        // already checked, checking the third gives j = 3, so the label switches to its cancel
        // text and the button shows 3.
        if (isShowCheckBox) {
            int j = 0;
            mDownLoading.get(pos).isclickCheckBox = !mDownLoading.get(pos).isclickCheckBox;
            for (int i = 0; i < mDownLoading.size(); i++) {
                if(mDownLoading.get(i).isclickCheckBox){
                    j++;
                }
            }
            if(j == mDownLoading.size()){
                his_select_all.setText(getResources().getString(R.string.his_select_all_cancel));
            }else {
                his_select_all.setText(getResources().getString(R.string.his_select_all));
            }
            his_delete.setText(getResources().getString(R.string.his_delete) + "（" +  j + "）");
            adapter.notifyDataSetChanged();
        }else {
            // Outside delete mode a tap steps the state. Waiting becomes start with no broadcast.
            // Loading becomes start, blocks updates and sends stop. Start and failed become
            // loading and send start, unless another record is loading, in which case they become
            // waiting. Any other state is left unchanged but is still saved and redrawn.
            String startOrstop = "";
            mPos = pos;
            if ("waiting".equals(mDownLoading.get(pos).getDownState())) {
            	mDownLoading.get(pos).setDownState("start");
            }else if ("loading".equals(mDownLoading.get(pos).getDownState())) {
            	canUpdate = false;
            	mDownLoading.get(pos).setDownState("start");
                startOrstop = "stop";
            }else if ("start".equals(mDownLoading.get(pos).getDownState())) {
                if (isLoading()) {
                	mDownLoading.get(pos).setDownState("waiting");
                }else {
                	canUpdate = true;
                	mDownLoading.get(pos).setDownState("loading");
                    startOrstop = "start";
                }
            }else if ("failed".equals(mDownLoading.get(pos).getDownState())) {
                if (isLoading()) {
                	mDownLoading.get(pos).setDownState("waiting");
                }else {
                	mDownLoading.get(pos).setDownState("loading");
                	canUpdate = true;
                    startOrstop = "start";
                }
            }
            // The entry is written to storage whichever branch ran, including when no command is
            // sent.
            _downHr.updateDownLoad(mDownLoading.get(pos));
            adapter.setData(mDownLoading);
            adapter.notifyDataSetChanged();
            if (startOrstop.equals("start")) {
                _sendLocalMsg(mDownLoading.get(pos), "start");
            }else if (startOrstop.equals("stop")) {
                _sendLocalMsg(mDownLoading.get(pos), "stop");     
            }
        }
    }

    /**
     * 方法描述：发送下载广播
     * @param channel
     * @param startOrStop
     */
    private void _sendLocalMsg(WatchHistoryInfo channel, String startOrStop) {
        System.out.println("发送下载指令");
        // The "startdl" intent is limited to this app by setPackage and carries the command under
        // "startOrStop" and the record under "channel".
        Intent intent = new Intent("startdl");// 要发送的内容
        Bundle bundle = new Bundle();
        bundle.putString("startOrStop", startOrStop);
        bundle.putSerializable("channel", channel);
        intent.putExtras(bundle);
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * 是否有其他视频正在下载中
     * @return 有则返回 true
     */
    private boolean isLoading(){
        // Reads every stored download, not the in-memory list. It skips the record with the tapped
        // row's vodid and returns true on the first other record in the loading state.
        ArrayList<WatchHistoryInfo> arrPlayRec = _downHr.queryAllDownLoad();
        if (!arrPlayRec.isEmpty()) {
            for (WatchHistoryInfo minfo: arrPlayRec) {
                if (mDownLoading.get(mPos).getVodid().equals(minfo.getVodid())) {
                    continue;
                }
                if("loading".equals( minfo.getDownState())){
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.his_delete:
            // Each checked row is queued for deletion, and its .ts and .ts.info files beside the
            // local play path are removed. File errors are caught inside the loop, so the
            // remaining rows are still processed.
            for(int i = 0; i < mDownLoading.size(); i++){
                if(mDownLoading.get(i).isclickCheckBox){
                    System.out.println("-------" + mDownLoading.get(i).getVodid());
                    playHissDelete.add(mDownLoading.get(i));
                    try {
                        BaseTools.delDateFile(mDownLoading.get(i).getLocalPlayUrl() + ".ts");
                        BaseTools.delDateFile(mDownLoading.get(i).getLocalPlayUrl() + ".ts" + ".info");
                    } catch (Exception e) {
                    }

                }
            }
            // With nothing checked, only a toast is shown; otherwise the stored records are
            // deleted first and then the same objects are removed from the shared list.
            if(playHissDelete.isEmpty()){
                AppEDU.showToast(getResources().getString(R.string.his_select_pls), 0);
            }else {
                loadHelper.deleteDownLoad(playHissDelete);
                mDownLoading.removeAll(playHissDelete);
                adapter.notifyDataSetChanged();
            }
            // The counter resets and the scratch list is cleared whether or not anything was
            // deleted.
            his_delete.setText(getResources().getString(R.string.his_delete) + "（0）");
            playHissDelete.clear();
            // Once the list is empty, the page leaves delete mode and resets the host activity's
            // select label and ingShow flag.
            if (mDownLoading.isEmpty()) {
                load_null.setVisibility(View.VISIBLE);
                hideDeleteView();
                ((ActLoadManager) getActivity()).load_select.setText(getResources().getString(R.string.his_select));
                ((ActLoadManager) getActivity()).ingShow = false;
            }
            break;
        case R.id.his_select_all:
            // Checking all rows sets the delete count to the list size; for example, 4 rows make
            // the button show 4. Unchecking all rows resets the count to 0.
            if(his_select_all.getText().equals(selectAllOrCancel[0])){
                his_select_all.setText(selectAllOrCancel[1]);
                for(int i = 0; i < mDownLoading.size(); i++){
                    mDownLoading.get(i).isclickCheckBox = true;
                }
                his_delete.setText(getResources().getString(R.string.his_delete) + "（" +  mDownLoading.size() + "）");
                adapter.notifyDataSetChanged();
            }else {
                his_select_all.setText(selectAllOrCancel[0]);
                for(int i = 0; i < mDownLoading.size(); i++){
                    mDownLoading.get(i).isclickCheckBox = false;
                }
                his_delete.setText(getResources().getString(R.string.his_delete) + "（0）");
                adapter.notifyDataSetChanged();
            }
            break;

        default:
            break;
        }    
    }

    /**
     * 方法描述：显示删除视图
     */
    public void showDeleteView(){
        // Entering delete mode resets both buttons, switches the activity's label to its cancel
        // text and marks every row to show its checkbox.
        his_delete.setText(getResources().getString(R.string.his_delete) + "（0）");
        his_select_all.setText(selectAllOrCancel[0]);
        ((ActLoadManager)getActivity()).setSelectText(selectOrCancel[1]);
        isShowCheckBox = true;
        his_delete_rl.setVisibility(View.VISIBLE);
        for (int i = 0; i < mDownLoading.size(); i++) {
            mDownLoading.get(i).isshowCheckBox = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 方法描述：隐藏删除视图
     */
    public void hideDeleteView() {
        ((ActLoadManager)getActivity()).setSelectText(selectOrCancel[0]);
        isShowCheckBox = false;
        his_delete_rl.setVisibility(View.GONE);
        // Clears both the check and show flags on each row, so delete mode starts next time with
        // nothing selected.
        if (mDownLoading != null && !mDownLoading.isEmpty()) {
            for (int i = 0; i < mDownLoading.size(); i++) {
                mDownLoading.get(i).isclickCheckBox = false;
                mDownLoading.get(i).isshowCheckBox = false;
            }
        }
        adapter.notifyDataSetChanged();
        playHissDelete.clear();
    }
}
