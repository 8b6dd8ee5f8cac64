/*
 * Shows the finished downloads held by the download manager, lets the user play one or pick
 * several to delete, and reports storage space. The download list is refilled from
 * DownloadManager.getAll on each resume and when delete mode ends, and is the list handed to
 * FragmentDownLoadedAdapter. isShowCheck switches a row tap between opening VideoPlayerDetail and
 * toggling that row's check flag. showDeleteView turns the mode on, and hideDeleteView turns it
 * off and reloads. The select-all and delete labels are rewritten on each change so they track the
 * checked count.
 */
package com.tv.education.mobile.usernew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.DownloadManager;
import com.tv.education.mobile.download.DownloadService;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.SdCardTools;
import com.tv.education.mobile.usernew.activity.DownloadActivity;
import com.tv.education.mobile.usernew.adapter.FragmentDownLoadedAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentLoaded extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Kept across onCreateView calls, so the views, adapter and list are built only once per
     * fragment instance.
     */
    private View rootView = null;

    private ListView listView;

    private FragmentDownLoadedAdapter adapter;

    private DownloadManager downloadManager;

    public List<DownloadInfo> download = new ArrayList<DownloadInfo>();

    /**
     * Scratch list of the rows being deleted. It is filled and emptied within one delete click.
     */
    private ArrayList<DownloadInfo> playHissDelete = new ArrayList<DownloadInfo>();

    private TextView his_delete, his_select_all, title;

    private LinearLayout his_delete_rl, linNull;

    private String[] selectOrCancel = new String[2];

    /**
     * Index 0 holds the select-all text and index 1 the cancel text. onClick compares the label
     * with index 0 to decide which way to toggle.
     */
    private String[] selectAllOrCancel = new String[2];

    /**
     * True while delete mode is on. It decides what a row tap does, and it lets onResume restore
     * the checkboxes after a reload.
     */
    private boolean isShowCheck = false;

    /**
     * Guards the delete branch of onClick; it is true only while that branch runs.
     */
    private boolean isDelete;
    private ImageView img;
    private ProgressBar pbStorage;
    public TextView sdcard_2;
    public RelativeLayout relSdcard;
    private TextView sdcard_1;

    public FragmentLoaded() {
        super();

    }

    public static FragmentLoaded getInstance() {
        FragmentLoaded fragment = new FragmentLoaded();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and binds views; later calls return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_load, container,
                    false);
            listView = (ListView) rootView.findViewById(R.id.load_list);

            his_delete_rl = (LinearLayout) rootView
                    .findViewById(R.id.his_delete_rl);
            his_delete = (TextView) rootView.findViewById(R.id.his_delete);
            his_select_all = (TextView) rootView
                    .findViewById(R.id.his_select_all);

            his_delete.setOnClickListener(this);
            his_select_all.setOnClickListener(this);

            listView.setOnItemClickListener(this);
            linNull = (LinearLayout) rootView.findViewById(R.id.linNull);
            img = (ImageView) rootView.findViewById(R.id.img);
            title = (TextView) rootView.findViewById(R.id.title);

            playHissDelete = new ArrayList<DownloadInfo>();

            sdcard_1 = (TextView) rootView.findViewById(R.id.sdcard_1);
            sdcard_2 = (TextView) rootView.findViewById(R.id.sdcard_2);
            pbStorage = (ProgressBar) rootView.findViewById(R.id.pbStorage);
            relSdcard = (RelativeLayout) rootView.findViewById(R.id.relSdcard);

            initData();

            initAdapter();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // 把本身从原始的parent中删除
            parent.removeView(rootView);

        }
        // Storage figures are refreshed on every call, including when the cached view is reused.
        _innerCheckAvailableSize();
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        downloadManager = DownloadService.getDownloadManagerC(getActivity()
                .getApplicationContext());

        // The label pairs are loaded from resources once; onClick and showDeleteView set and
        // compare these exact strings.
        selectOrCancel[0] = getResources().getString(R.string.his_select);
        selectOrCancel[1] = getResources().getString(R.string.his_cancel);

        selectAllOrCancel[0] = getResources()
                .getString(R.string.his_select_all);
        selectAllOrCancel[1] = getResources().getString(
                R.string.his_select_all_cancel);

        // A new empty list, which stays empty until getData runs from onResume.
        download = new ArrayList<DownloadInfo>();

    }

    /**
     * Clears download and refills it, in manager order, with the entries whose state code is 5,
     * then resets both check flags on each kept entry. Because the flags are reset, a caller that
     * stays in delete mode must call showDeleteView again, as onResume does.
     */
    private void getData() {
        List<DownloadInfo> all = downloadManager.getAll();
        if (download != null && !download.isEmpty()) {
            download.clear();
        }
        if (all != null && !all.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {

                // 只保留已下载完成的条目
                if (all.get(i).getStateCode() == 5) {
                    download.add(all.get(i));
                    Log.e("showData", "------------------->"
                            + all.get(i).getStateCode());
                }
            }
            if (download != null && !download.isEmpty()) {
                for (int i = 0; i < download.size(); i++) {
                    download.get(i).isclickCheckBox = false;
                    download.get(i).isshowCheckBox = false;
                }
            }

        }

    }

    /**
     * 初始化适配器数据
     */

    private void initAdapter() {

        // Right after initData the list is still empty, so the first build shows the empty view
        // and onResume then loads the data. When offline, the picture and text are left unchanged.
        if (download.isEmpty()) {
            linNull.setVisibility(View.VISIBLE);

            linNull.setVisibility(View.VISIBLE);
            if (BaseTools.isConnected()) {
                img.setImageResource(R.drawable.pic_wushuju);
                title.setText("暂无数据");
            }

        } else {
            listView.setVisibility(View.VISIBLE);
            linNull.setVisibility(View.GONE);

        }

        adapter = new FragmentDownLoadedAdapter(getActivity());
        adapter.setData(download);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {

        // Skipped until onCreateView has built the adapter.
        if (download == null || adapter == null) {

        } else {
            getData();
            adapter.setData(download);
            if (download.isEmpty()) {
                linNull.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                linNull.setVisibility(View.GONE);
            }
            // getData cleared the checkbox flags, so an active delete mode is redrawn. This also
            // resets the delete count to 0 and restores the select-all label.
            if (isShowCheck) {
                showDeleteView();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // In delete mode a tap flips the row's check flag and recounts all checked rows. With 4
        // rows and 4 checked, the select-all label offers cancel; with 3 checked it offers select
        // all. The delete label shows the count in full-width brackets after the delete text, as
        // （3）.
        if (isShowCheck) {

            int j = 0;
            download.get(pos).isclickCheckBox = !download.get(pos).isclickCheckBox;

            for (int i = 0; i < download.size(); i++) {
                if (download.get(i).isclickCheckBox) {
                    j++;
                }
            }

            if (j == download.size()) {
                his_select_all.setText(getResources().getString(
                        R.string.his_select_all_cancel));

            } else {
                his_select_all.setText(getResources().getString(
                        R.string.his_select_all));

            }

            his_delete.setText(getResources().getString(R.string.his_delete)
                    + "（" + j + "）");

            adapter.notifyDataSetChanged();

        } else {

            // Outside delete mode the row opens VideoPlayerDetail with its column id and vod id,
            // flagged as a local video.
            Intent intent = new Intent(getActivity().getBaseContext(),
                    VideoPlayerDetail.class);
            intent.putExtra("tCloumnId", download.get(pos).getColumnId());
            intent.putExtra("vodId", download.get(pos).getVodId());
            intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_LOCAL");
            startActivity(intent);
        }

    }

    /**
     * Enters delete mode: the count goes to 0, the select-all label is reset, every row shows a
     * checkbox, and the list gets bottom padding of layout_size_50 while the delete bar is
     * visible. Check flags are left as they are.
     */
    public void showDeleteView() {
        his_delete.setText(getResources().getString(R.string.his_delete)
                + "（0）");
        his_select_all.setText(selectAllOrCancel[0]);
        isShowCheck = true;
        his_delete_rl.setVisibility(View.VISIBLE);
        for (int i = 0; i < download.size(); i++) {
            download.get(i).isshowCheckBox = true;
        }
        adapter.notifyDataSetChanged();
        listView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.layout_size_50));

    }

    /**
     * Leaves delete mode and reloads from the manager, which clears every check flag. It then
     * redraws the empty or list state and removes the bottom padding.
     */
    public void hideDeleteView() {
        isShowCheck = false;
        his_delete_rl.setVisibility(View.GONE);
        getData();
        adapter.setData(download);
        if (download.isEmpty()) {
            linNull.setVisibility(View.VISIBLE);

            linNull.setVisibility(View.VISIBLE);
            if (BaseTools.isConnected()) {
                img.setImageResource(R.drawable.pic_wushuju);
                title.setText("暂无数据");
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            linNull.setVisibility(View.GONE);

        }
        if (playHissDelete != null) {
            playHissDelete.clear();
        }
        listView.setPadding(0, 0, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.his_select_all:
                // The label text holds the state. If it shows select all, every row is checked and
                // the count becomes the list size; otherwise every row is unchecked and the count
                // returns to 0.
                if (his_select_all.getText().equals(selectAllOrCancel[0])) {
                    his_select_all.setText(selectAllOrCancel[1]);

                    for (int i = 0; i < download.size(); i++) {
                        download.get(i).isclickCheckBox = true;
                    }

                    his_delete.setText(getResources().getString(
                            R.string.his_delete)
                            + "（" + download.size() + "）");

                    adapter.notifyDataSetChanged();
                } else {
                    his_select_all.setText(selectAllOrCancel[0]);

                    for (int i = 0; i < download.size(); i++) {
                        download.get(i).isclickCheckBox = false;
                    }

                    his_delete.setText(getResources().getString(
                            R.string.his_delete)
                            + "（0）");
                    adapter.notifyDataSetChanged();

                }

                break;
            case R.id.his_delete:
                if (!isDelete) {
                    isDelete = true;


                    // Each checked row is removed from the manager, and its file, at the download
                    // path joined with the file name, is deleted. A failure in either call is
                    // caught and ignored, so the loop goes on with the next row, and the row is
                    // still removed from the list below.
                    for (int i = 0; i < download.size(); i++) {
                        if (download.get(i).isclickCheckBox) { // 将选中的条目放入删除集合
                            playHissDelete.add(download.get(i));
                            try {
                                downloadManager.remove(download.get(i));
                                BaseTools.delDateFile(downloadManager.getDownloadPath()
                                        + download.get(i).getFileName());
                            } catch (Exception e) {

                            }
                        }
                    }

                    // No checked row means nothing was removed, so only a prompt is shown.
                    if (playHissDelete.isEmpty()) {
                        AppEDU.showToast(
                                getResources().getString(
                                        R.string.his_select_pls), 0);

                    } else {
                        // Rows are collected first and removed here in one step, so the indexes
                        // used by the loop above were not shifted while it ran.
                        download.removeAll(playHissDelete);

                        adapter.notifyDataSetChanged();

                    }
                    playHissDelete.clear();
                    his_delete.setText(getResources().getString(
                            R.string.his_delete)
                            + "（0）");
                    // When the last row is gone, delete mode ends through hideDeleteView and the
                    // host's edShow flag is cleared. The cast requires the host activity to be a
                    // DownloadActivity; any other host throws ClassCastException.
                    if (download.isEmpty()) {
                        linNull.setVisibility(View.VISIBLE);

                        linNull.setVisibility(View.VISIBLE);
                        if (BaseTools.isConnected()) {
                            img.setImageResource(R.drawable.pic_wushuju);
                            title.setText("暂无数据");
                        }
                        hideDeleteView();
                        ((DownloadActivity) getActivity()).edShow = false;
                    }


                    isDelete = false;
                }
                break;

        }

    }

    /**
     * Fills the storage labels and bar. For the first card the bar shows free space as a share of
     * pbStorage's max: with max 100 and 20 free of 80 total, the bar is set to 25. The product is
     * taken in long before dividing, so the fraction is not lost to integer division.
     */
    private void _innerCheckAvailableSize() {
        String sdPath1 = SdCardTools.getFirstExterPath();
        if (SdCardTools.isFirstSdcardMounted()) {
            long sdAvailableSize1 = SdCardTools.getAvailableSize(sdPath1);
            long sdTotalSize1 = SdCardTools.getTotalSize(sdPath1);
            sdcard_1.setText("总空间" + BaseTools.formatLong(sdTotalSize1) + "G/"
                    + BaseTools.formatLong(sdAvailableSize1) + "G剩余");
            sdcard_1.setVisibility(View.VISIBLE);
            Log.e("progress", "----------------->" + pbStorage.getMax() * ( sdAvailableSize1) / sdTotalSize1);
            pbStorage.setProgress((int) (pbStorage.getMax() * (sdAvailableSize1) / sdTotalSize1));
        }

        // If a second card is mounted, its label is written and the bar is set again, this time to
        // used space. With 48 used of 64 total and max 100, the bar is set to 75, replacing the
        // first card's value.
        String sdPath2 = SdCardTools.getSecondExterPath();
        if (SdCardTools.isSecondSDcardMounted(sdPath2)) {
            long sdAvailableSize2 = SdCardTools.getAvailableSize(sdPath2);
            long sdTotalSize2 = SdCardTools.getTotalSize(sdPath2);
            sdcard_2.setText("总空间" + BaseTools.formatLong(sdTotalSize2) + "G/"
                    + BaseTools.formatLong(sdAvailableSize2) + "G剩余");
            sdcard_2.setVisibility(View.VISIBLE);
            long sdUsedSize2 = sdTotalSize2 - sdAvailableSize2;
            LinearLayout.LayoutParams params1 = null;
            if (sdUsedSize2 > sdAvailableSize2){
                params1 = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Float.valueOf((float) sdUsedSize2/ sdAvailableSize2));
                 }else{
                params1 = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Float.valueOf( (float) sdAvailableSize2/sdUsedSize2));
                 }
            Log.e("progress", "----------------->" + pbStorage.getMax() * (sdAvailableSize2) / sdTotalSize2);
            pbStorage.setProgress((int) (pbStorage.getMax() * (sdUsedSize2) / sdTotalSize2));
        }
    }
}
