/*
 * Shows the download list that is not in state 5 and lets the user start, pause, bulk-start,
 * bulk-pause, select and delete downloads. Item records come from the DownloadManager obtained in
 * onCreateView. getData rebuilds the shared downloadInfoList from them after every state change,
 * and the adapter is handed that same list. Starting a download is a two-step chain: toGetLink
 * requests a hot link, onGetEDUSuccess appends it to the source URL, and reload hands the record
 * to the manager with a callback that paints the holder in selectHold. Items put into state 0 act
 * as a queue: success, onCancelled and onFailure pick the next one from the end of the list.
 */
package com.tv.education.mobile.usernew.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.HotLink;
import com.drarilin.lib.request.HotLinkRequest;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.DownloadManager;
import com.tv.education.mobile.download.DownloadService;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.SdCardTools;
import com.tv.education.mobile.usernew.activity.DownloadActivity;
import com.tv.education.mobile.usernew.adapter.DownloadingAdapter;
import com.tv.education.mobile.usernew.adapter.FragmentDownLoadingAdapter;
import com.tv.education.mobile.usernew.adapter.viewholder.HolderDownload;
import com.tv.education.mobile.view.CommNetDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentChangeLoading extends Fragment implements View.OnClickListener, HotLinkRequest.OnGetHotLinkListener,
        FragmentDownLoadingAdapter.DownloadFinish,
        FragmentDownLoadingAdapter.InitLoadData,
        DownloadManager.onStateChange, DownloadingAdapter.onItemClickLinsner {

    private RecyclerView listView;
    /**
     * Rebuilt in place by getData and shared by reference with the adapter, so the adapter and
     * this fragment always see the same list instance.
     */
    public List<DownloadInfo> downloadInfoList = new ArrayList<>();
    private DownloadingAdapter adapter;

    private View rootView;
    private DownloadManager downloadManager;
    private TextView sdcard_1;
    public TextView sdcard_2;
    private ProgressBar pbStorage;
    long loadValue;

    private ImageView img;
    private TextView title;
    private LinearLayout linNull;
    public RelativeLayout relSdcard;

    // 底部删除
    private LinearLayout his_delete_rl;
    private TextView his_delete;
    private TextView his_select_all;
    /**
     * Both arrays are filled in initData from string resources; onClick compares the select-all
     * label text against selectAllOrCancel[0] to decide which way to toggle.
     */
    private String[] selectOrCancel = new String[2];
    private String[] selectAllOrCancel = new String[2];
    /**
     * Scratch list for one delete pass: it collects the checked items, they are removed from
     * downloadInfoList, and it is cleared again before the click handler returns.
     */
    private ArrayList<DownloadInfo> playHissDelete = new ArrayList<>();

    /**
     * True while the delete bar is shown; it switches itemClick from start/pause behaviour to
     * checkbox toggling.
     */
    private boolean isShowCheckBox = false;
    private boolean canUpdate = true;
    /**
     * Holder of the row last tapped outside selection mode; every progress and result callback
     * from reload paints this holder.
     */
    private HolderDownload selectHold;

    public static FragmentChangeLoading getInstance() {
        FragmentChangeLoading sf = new FragmentChangeLoading();
        return sf;
    }

    private CommNetDialog myDialog;
    /**
     * Index of the item whose download is being prepared; reload and the hot-link callback pass it
     * on to the manager.
     */
    private int mPos = 0;
    /**
     * Set while a hot-link request is outstanding so repeated taps in actionDown do not start a
     * second request; reload and a failed link clear it.
     */
    private boolean isDownload = false;

    private LinearLayout linAction;
    private TextView tvActionAll;
    /**
     * Tracks which label the bulk button shows: true after a bulk start, false after a bulk stop
     * or after onCancelled or onFailure.
     */
    private boolean isStartAll = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views, listeners, data and adapter are set up only on
        // the first call. Later calls reuse them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_load_change, container, false);
            listView = (RecyclerView) rootView.findViewById(R.id.load_list);
            linNull = (LinearLayout) rootView.findViewById(R.id.linNull);
            img = (ImageView) rootView.findViewById(R.id.img);
            title = (TextView) rootView.findViewById(R.id.title);

            his_delete_rl = (LinearLayout) rootView.findViewById(R.id.his_delete_rl);
            his_delete = (TextView) rootView.findViewById(R.id.his_delete);
            his_select_all = (TextView) rootView.findViewById(R.id.his_select_all);

            his_delete.setOnClickListener(this);
            his_select_all.setOnClickListener(this);

            downloadManager = DownloadService.getDownloadManagerC(getActivity().getApplicationContext());
            downloadManager.setOnStateChange(this);

            sdcard_1 = (TextView) rootView.findViewById(R.id.sdcard_1);
            sdcard_2 = (TextView) rootView.findViewById(R.id.sdcard_2);
            pbStorage = (ProgressBar) rootView.findViewById(R.id.pbStorage);
            relSdcard = (RelativeLayout) rootView.findViewById(R.id.relSdcard);

            linAction = (LinearLayout) rootView.findViewById(R.id.linAction);
            tvActionAll = (TextView) rootView.findViewById(R.id.tvActionAll);
            tvActionAll.setOnClickListener(this);

            initData();
            initAdapter();
        }
        // A cached view may still be attached to the previous container; Android throws if a view
        // with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, not only the first, so the storage figures are refreshed
        // each time the view is returned.
        _innerCheckAvailableSize();
        return rootView;
    }

    private void initData() {
        selectOrCancel[0] = getResources().getString(R.string.his_select);
        selectOrCancel[1] = getResources().getString(R.string.his_cancel);
        selectAllOrCancel[0] = getResources().getString(R.string.his_select_all);
        selectAllOrCancel[1] = getResources().getString(R.string.his_select_all_cancel);
        // getData must run after downloadManager is assigned in onCreateView and after tvActionAll
        // is found, because it reads the manager and sets the bulk button's label.
        getData();
    }

    private void initAdapter() {
        // With no items, the bulk-action row is hidden and the empty placeholder shown. Its image
        // and text are only set when a network is connected; otherwise the layout's own content
        // stays.
        if (downloadInfoList.isEmpty()) {
            linAction.setVisibility(View.GONE);
            linNull.setVisibility(View.VISIBLE);
            if (BaseTools.isConnected()) {
                img.setImageResource(R.drawable.pic_wushuju);
                title.setText("暂无数据");
            }
        } else {
            linAction.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            linNull.setVisibility(View.GONE);
        }
        adapter = new DownloadingAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        adapter.setData(downloadInfoList);
        adapter.setDownloadFinish(this);
        adapter.setOnItemClickLinsner(this);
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
    public void itemClick(int pos, final HolderDownload holder) {
        if (isShowCheckBox) {
            downloadInfoList.get(pos).isclickCheckBox = !downloadInfoList.get(pos).isclickCheckBox;
            int j = 0;
            for (int i = 0; i < downloadInfoList.size(); i++) {
                if (downloadInfoList.get(i).isclickCheckBox) {
                    j++;
                }
            }
            if (j == downloadInfoList.size()) {
                his_select_all.setText(getResources().getString(R.string.his_select_all_cancel));
            } else {
                his_select_all.setText(getResources().getString(R.string.his_select_all));
            }
            his_delete.setText(getResources().getString(R.string.his_delete) + "（" + j + "）");
            adapter.notifyDataSetChanged();
        } else {
            selectHold = holder;
            mPos = pos;

            // States 0, 1 and 2 are handled as running: tapping such an item stops it. Any other
            // state starts it, after a network check.
            if (2 == downloadInfoList.get(pos).getStateCode() || downloadInfoList.get(pos).getStateCode() == 0 || 1 == downloadInfoList.get(pos).getStateCode()) {
                canUpdate = false;
                downloadManager.stop(downloadInfoList.get(pos));
            } else {
                if (!BaseTools.isConnected()) {
                    BaseTools.show(getActivity(), "请连接网络");
                } else {
                    // Stops every other item in states 0 to 2 before this one starts, so only the
                    // tapped item remains in those states.
                    stopDownload(downloadInfoList.get(pos).getVodId());

                    //只在wifi下载
                    String state = BaseTools.readShared(getContext(), "SETTING_WIFI_STATE", "1");
                    boolean isWifi = BaseTools.isWifi();
                    if ("1".equals(state)) {
                        if (!isWifi) {
                            open3GDialog(true, pos);
                        } else {
                            actionDown(pos);
                        }
                    } else {
                        actionDown(pos);
                    }

                }
            }
        }
    }

    private DownloadInfo downloadInfo;

    /**
     * Items in state 3, or with no download handler, need a fresh hot link first, so toGetLink is
     * called. Any other item except state 1 is resumed directly through reload. Both paths are
     * skipped while isDownload is set.
     */
    private void actionDown(int pos) {
        downloadInfo = downloadInfoList.get(pos);
        if (3 == downloadInfoList.get(pos).getStateCode() || downloadInfoList.get(pos).getHandler() == null) {
            if (!isDownload) {
                mPos = pos;
                toGetLink(downloadInfoList.get(pos));
                adapter.setData(downloadInfoList);
            }
        } else {
            if (!isDownload && 1 != downloadInfoList.get(pos).getStateCode()) {
                isDownload = true;
                // mPos was set to pos in itemClick and in the branch above, so reload receives the
                // tapped index.
                reload(mPos);
            }
        }
        // With a single item, starting it means everything is running, so the bulk button is
        // switched to its pause-all label and isStartAll set to match.
        if (downloadInfoList.size() == 1) {
            isStartAll = true;
            Drawable img = tvActionAll.getResources().getDrawable(R.drawable.icon_down_stop);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvActionAll.setCompoundDrawables(img, null, null, null);
            tvActionAll.setText("全部暂停");
        }
    }

    /**
     * isDown picks between two sets of dialog strings; this fragment only calls it with true. Any
     * dialog already open is dismissed first so only one exists.
     */
    private void open3GDialog(boolean isDown, final int pos) {
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

        String content, cancel, submit;
        if (isDown) {
            content = getResources().getString(R.string.net_dialog_content3);
            cancel = getResources().getString(R.string.net_dialog_cance3);
            submit = getResources().getString(R.string.net_dialog_submit3);
        } else {
            content = getResources().getString(R.string.net_dialog_content2);
            cancel = getResources().getString(R.string.net_dialog_cancel2);
            submit = getResources().getString(R.string.net_dialog_submit2);
        }

        myDialog = new CommNetDialog(getContext(), content, cancel, submit);
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
                // Confirming proceeds with actionDown for the same position on the current
                // network. Cancelling only closes the dialog and starts nothing.
                actionDown(pos);
            }
        });

        myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
    }

    /**
     * Copies the manager's records in reverse order, skipping state 5. Example: manager order A,
     * B, C with B in state 5 yields C, A. The copy resets every checkbox flag, which also ends any
     * selection on a refresh.
     */
    private void getData() {
        List<DownloadInfo> all = downloadManager.getAll();
        if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
            downloadInfoList.clear();
        }

        if (all != null && !all.isEmpty()) {
            for (int i = all.size() - 1; i > -1; i--) {
                if (all.get(i).getStateCode() != 5)
                    downloadInfoList.add(all.get(i));
            }

            if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    downloadInfoList.get(i).isclickCheckBox = false;
                    downloadInfoList.get(i).isshowCheckBox = false;
                }
            }

            // The bulk button shows pause-all if any item is in state 2, otherwise start-all.
            // isStartAll itself is not updated here.
            boolean allStop = true;
            for (int i = 0; i < downloadInfoList.size(); i++) {
                if (downloadInfoList.get(i).getStateCode() == 2) {
                    allStop = false;
                    break;
                }
            }
            if (allStop) {
                Drawable img = tvActionAll.getResources().getDrawable(
                        R.drawable.icon_down_start);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                tvActionAll.setCompoundDrawables(img, null, null, null);
                tvActionAll.setText("全部开始");
            } else {
                Drawable img = tvActionAll.getResources().getDrawable(
                        R.drawable.icon_down_stop);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                tvActionAll.setCompoundDrawables(img, null, null, null);
                tvActionAll.setText("全部暂停");
            }

        }
    }

    /**
     * 是否正在下载
     */
    private boolean isLoading(String id) {
        return downloadManager.isLoading(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.his_select_all:
                // Selecting all stops every download in the list before marking it checked. The
                // delete label then shows the full count, e.g. "（5）" for five items.
                if (his_select_all.getText().equals(selectAllOrCancel[0])) {
                    his_select_all.setText(selectAllOrCancel[1]);
                    for (int i = 0; i < downloadInfoList.size(); i++) {
                        downloadManager.stop(downloadInfoList.get(i));
                        adapter.setData(downloadInfoList);
                        adapter.notifyDataSetChanged();
                        downloadInfoList.get(i).isclickCheckBox = true;
                    }
                    his_delete.setText(getResources().getString(R.string.his_delete) + "（" + downloadInfoList.size() + "）");
                    adapter.notifyDataSetChanged();
                } else {
                    his_select_all.setText(selectAllOrCancel[0]);
                    for (int i = 0; i < downloadInfoList.size(); i++) {
                        downloadInfoList.get(i).isclickCheckBox = false;
                    }
                    his_delete.setText(getResources().getString(R.string.his_delete) + "（" + 0 + "）");
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.his_delete:
                // Each checked item is removed from the manager and its file, at the download path
                // plus file name, is deleted. Exceptions from either step are caught and ignored,
                // so the item still leaves the list.
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    if (downloadInfoList.get(i).isclickCheckBox) {
                        playHissDelete.add(downloadInfoList.get(i));
                        try {
                            downloadManager.remove(downloadInfoList.get(i));
                            BaseTools.delDateFile(downloadManager.getDownloadPath() + downloadInfoList.get(i).getFileName());
                        } catch (Exception e) {
                        }
                    }
                }

                if (playHissDelete.isEmpty()) {
                    AppEDU.showToast(getResources().getString(R.string.his_select_pls), 0);
                } else {
                    // removeAll runs after the loop rather than inside it, so the indexed loop
                    // above never skips an element because of a removal.
                    downloadInfoList.removeAll(playHissDelete);
                    adapter.setData(downloadInfoList);
                }

                his_delete.setText(getResources().getString(R.string.his_delete) + "（" + 0 + "）");
                playHissDelete.clear();
                // When the last item is deleted, the placeholder is shown, selection mode is
                // closed, and the host activity's ingShow flag is cleared; the host is cast to
                // DownloadActivity here.
                if (downloadInfoList.isEmpty()) {
                    linNull.setVisibility(View.VISIBLE);
                    if (BaseTools.isConnected()) {
                        img.setImageResource(R.drawable.pic_wushuju);
                        title.setText("暂无数据");
                    }
                    hideDeleteView();
                    ((DownloadActivity) getActivity()).ingShow = false;
                }
                break;
            case R.id.tvActionAll:
                // The bulk button toggles on isStartAll, not on its label. The label and icon are
                // switched before startAll or stopAll runs.
                if (!isStartAll) {
                    isStartAll = true;
                    Drawable img = tvActionAll.getResources().getDrawable(
                            R.drawable.icon_down_stop);
                    img.setBounds(0, 0, img.getMinimumWidth(),
                            img.getMinimumHeight());
                    tvActionAll.setCompoundDrawables(img, null, null, null);
                    tvActionAll.setText("全部暂停");
                    startAll();
                } else {
                    isStartAll = false;
                    Drawable img = tvActionAll.getResources().getDrawable(
                            R.drawable.icon_down_start);
                    img.setBounds(0, 0, img.getMinimumWidth(),
                            img.getMinimumHeight());
                    tvActionAll.setCompoundDrawables(img, null, null, null);
                    tvActionAll.setText("全部开始");
                    stopAll();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Enters selection mode: counts and select-all label are reset, every item shows a checkbox,
     * and the list gets bottom padding that hideDeleteView resets to zero.
     */
    public void showDeleteView() {
        his_delete.setText(getResources().getString(R.string.his_delete) + "（" + 0 + "）");
        his_select_all.setText(selectAllOrCancel[0]);
        isShowCheckBox = true;
        his_delete_rl.setVisibility(View.VISIBLE);
        for (int i = 0; i < downloadInfoList.size(); i++) {
            downloadInfoList.get(i).isshowCheckBox = true;
        }
        adapter.notifyDataSetChanged();
        listView.setPadding(0, 0, 0,
                (int) getResources().getDimension(R.dimen.layout_size_50));
        if (getView() != null) {
            getView().invalidate();
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity. Otherwise it leaves selection
     * mode and clears all checkbox flags and any pending delete list.
     */
    public void hideDeleteView() {
        if (getActivity() != null) {
            isShowCheckBox = false;
            his_delete_rl.setVisibility(View.GONE);
            if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    downloadInfoList.get(i).isclickCheckBox = false;
                    downloadInfoList.get(i).isshowCheckBox = false;
                }
            }
            adapter.notifyDataSetChanged();
            if (playHissDelete != null) {
                playHissDelete.clear();
            }
            listView.setPadding(0, 0, 0, 0);
            if (getView() != null) {
                getView().invalidate();
            }
        }
    }

    private HotLinkRequest hotLinkRequest;

    /**
     * Splits the source URL on "net" and sends the text between the first and any second
     * occurrence to HotLinkRequest. A URL without "net" starts no request and leaves isDownload
     * unchanged.
     */
    private void toGetLink(DownloadInfo download) {
        String[] str = download.getSourceUrl().split("net");
        if (str.length > 1) {
            isDownload = true;
            downloadInfo = download;
            hotLinkRequest = new HotLinkRequest(str[1]);
            hotLinkRequest.setOnGetHotLinkListenerListener(this);
            hotLinkRequest.startRequest();
        }
    }

    @Override
    public void onGetEDUSuccess(HotLink hotLink) {
        if (hotLink != null && hotLink.getLink() != null && hotLink.getTime() != null) {
            String playUrl = downloadInfo.getSourceUrl() + "?md5=" + hotLink.getLink() + "&time=" + hotLink.getTime();
            downloadInfo.setUrl(playUrl);
            reload(mPos);
        } else {
            isDownload = false;
        }
    }

    /**
     * Bound to the looper of the thread that created the fragment; onCancelled posts to it, so the
     * paused texts are set on that thread. The message's content is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            selectHold.item_down_speed.setText("缓存暂停");
            selectHold.item_down_state.setText("下载暂停");
            selectHold.item_down_speed.requestLayout();
            selectHold.item_down_state.requestLayout();
            super.handleMessage(msg);
        }
    };

    /**
     * Hands downloadInfo and pos to the manager's resume with a callback that paints selectHold.
     * It then clears isDownload and rebuilds the list immediately, without waiting for the
     * callback.
     */
    private void reload(final int pos) {
        isDownload = false;
        downloadManager.resume(downloadInfo, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if (null != selectHold) {
                    selectHold.item_down_state.setText("播放");
                }
                BaseTools.show(getActivity(), "下载成功");
                if (null != selectHold) {
                    selectHold.item_down_speed.invalidate();
                    selectHold.item_down_state.invalidate();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (null != selectHold) {
                    selectHold.item_down_state.setText("缓存暂停");
                    Drawable img = selectHold.item_down_state.getResources()
                            .getDrawable(R.drawable.icon_item_stop);
                    img.setBounds(0, 0, img.getMinimumWidth(),
                            img.getMinimumHeight());
                    selectHold.item_down_state.setCompoundDrawables(null,
                            img, null, null);
                    selectHold.item_down_state.setText("缓存暂停");
                    selectHold.item_down_speed.requestLayout();
                    selectHold.item_down_state.requestLayout();
                }
                BaseTools.show(getActivity(),
                        "下载失败请重试");
            }

            @Override
            public void onCancelled() {
                if (null != selectHold) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (null != selectHold) {
                    // Byte counts are cast to int before conversion to megabytes, and both sizes
                    // are set as "current M/total M".
                    String allsize = BaseTools.transformSizeToM((int) current) + "M/" + BaseTools.transformSizeToM((int) total) + "M";
                    selectHold.item_down_size.setText(allsize);
                    selectHold.item_down_size.setText(allsize);
                    selectHold.item_down_speed
                            .setTextColor(selectHold.item_down_state
                                    .getResources().getColor(
                                            R.color.blue_normal));
                    // Percentage is the holder bar's max times current over total. Example: max
                    // 100, current 30 MB, total 120 MB gives 25%. Skipped when total is 0 to avoid
                    // dividing by zero.
                    if (total != 0) {
                        selectHold.item_down_speed.setText((int) (selectHold.loadingprogressBar.getMax()
                                * current / total) + "%");
                    }
                    selectHold.item_down_speed.setVisibility(View.VISIBLE);

                    Drawable img = selectHold.item_down_state.getResources()
                            .getDrawable(R.drawable.icon_keepgoin);
                    img.setBounds(0, 0, img.getMinimumWidth(),
                            img.getMinimumHeight());
                    selectHold.item_down_state.setCompoundDrawables(null,
                            img, null, null);
                    selectHold.item_down_state.setText("开始缓存");

                    selectHold.item_down_speed.requestLayout();
                    selectHold.item_down_state.requestLayout();
                }
                super.onLoading(total, current, isUploading);
            }
        }, pos);
        isDownload = false;
        // getData replaces the contents of downloadInfoList in place. The adapter already holds
        // the same list, and setData is still called so it sees the change.
        getData();
        adapter.setData(downloadInfoList);
        if (getView() != null) {
            getView().invalidate();
        }
    }

    /**
     * 存储检查
     */
    private void _innerCheckAvailableSize() {
        // For each mounted card, total and free space are shown and the bar is set to free over
        // total. Example: bar max 100, 16 GB free of 64 GB gives 25. When both cards are mounted
        // the bar ends with the second card's ratio.
        String firstPath = SdCardTools.getFirstExterPath();
        if (SdCardTools.isFirstSdcardMounted()) {
            long availableSize = SdCardTools.getAvailableSize(firstPath);
            long totalSize = SdCardTools.getTotalSize(firstPath);

            sdcard_1.setText("总空间" + BaseTools.formatLong(totalSize) + "G/"
                    + BaseTools.formatLong(availableSize) + "G剩余");
            sdcard_1.setVisibility(View.VISIBLE);

            long occuppy = totalSize - availableSize;
            pbStorage.setProgress((int) (pbStorage.getMax() * availableSize / totalSize));

        }

        String secondPath = SdCardTools.getSecondExterPath();

        if (SdCardTools.isSecondSDcardMounted(secondPath)) {
            long availableSize = SdCardTools.getAvailableSize(secondPath);
            long totalSize = SdCardTools.getTotalSize(secondPath);

            sdcard_2.setText("总空间" + BaseTools.formatLong(totalSize) + "G/"
                    + BaseTools.formatLong(availableSize) + "G剩余");
            sdcard_2.setVisibility(View.VISIBLE);

            long occuppy = totalSize - availableSize;
            LinearLayout.LayoutParams params;
            if (occuppy > availableSize) {
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                        Float.valueOf((float) occuppy / availableSize));
            } else {
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                        Float.valueOf((float) availableSize / occuppy));
            }

            long occuppy1 = totalSize - availableSize;
            pbStorage.setProgress((int) (pbStorage.getMax() * availableSize / totalSize));
        }

    }

    /***
     * 停止缓存
     *
     * @param id    除了这个视频
     */
    private void stopDownload(String id) {
        for (int i = 0; i < downloadInfoList.size(); i++) {
            // Each item in state 0, 1 or 2 whose vodId differs from id is stopped, set to 4 and
            // saved, so the change persists in the manager's records.
            if (2 == downloadInfoList.get(i).getStateCode() || 1 == downloadInfoList.get(i).getStateCode() || downloadInfoList.get(i).getStateCode() == 0) {
                if (!id.equals(downloadInfoList.get(i).getVodId())) {
                    downloadManager.stop(downloadInfoList.get(i));
                    downloadInfoList.get(i).setStateCode(4);
                    downloadManager.upDataOrSave(downloadInfoList.get(i));
                }
            }
        }
    }

    /**
     * Scans from the end; items not in state 0 or 2 are set to 0 and saved so they join the queue.
     * If nothing is in state 2, the last list item, the manager's first record given getData's
     * reversal, starts fetching its link.
     */
    private void startAll() {
        boolean hasLoading = false;
        for (int i = downloadInfoList.size() - 1; i > -1; i--) {
            if (2 == downloadInfoList.get(i).getStateCode() || downloadInfoList.get(i).getStateCode() == 0) {
                if (2 == downloadInfoList.get(i).getStateCode() && !hasLoading) {
                    hasLoading = true;
                }
            } else {
                downloadInfoList.get(i).setStateCode(0);
                downloadManager.upDataOrSave(downloadInfoList.get(i));
            }
        }

        if (!hasLoading && !downloadInfoList.isEmpty()) {
            // mPos is set before toGetLink because the link callback passes it to reload.
            mPos = downloadInfoList.size() - 1;
            toGetLink(downloadInfoList.get(downloadInfoList.size() - 1));
        }
    }

    /**
     * Every item in state 0, 1 or 2 is stopped, set to 4 and saved, which also empties the queue
     * that success and the failure callbacks read.
     */
    private void stopAll() {

        for (int i = downloadInfoList.size() - 1; i > -1; i--) {
            Log.e("stop down", "-------------->" + downloadInfoList.get(i).getStateCode());
            if (2 == downloadInfoList.get(i).getStateCode() || 1 == downloadInfoList.get(i).getStateCode() || downloadInfoList.get(i).getStateCode() == 0) {
                downloadManager.stop(downloadInfoList.get(i));
                downloadInfoList.get(i).setStateCode(4);
                downloadManager.upDataOrSave(downloadInfoList.get(i));
            }
        }
    }

    @Override
    public void success() {
        getData();
        if (downloadInfoList.isEmpty()) {
            linNull.setVisibility(View.VISIBLE);
            linAction.setVisibility(View.GONE);
            if (BaseTools.isConnected()) {
                img.setImageResource(R.drawable.pic_wushuju);
                title.setText("暂无数据");
            }
        } else {
            linAction.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            linNull.setVisibility(View.GONE);
        }

        if (downloadInfoList.size() > 0) {
            for (int i = downloadInfoList.size() - 1; i > -1; i--) {
                if (downloadInfoList.get(i).getStateCode() == 0) {
                    mPos = i;
                    toGetLink(downloadInfoList.get(i));
                    break;
                }
            }
        }

        adapter.setData(downloadInfoList);
        _innerCheckAvailableSize();
    }

    @Override
    public void onCancelled() {
        if (isStartAll) {
            Log.e("onCancelled", "---------------->改变全部开始");
            isStartAll = false;
            Drawable img = tvActionAll.getResources().getDrawable(R.drawable.icon_down_start);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvActionAll.setCompoundDrawables(img, null, null, null);
            tvActionAll.setText("全部开始");
        }
        if (downloadInfoList.size() > 1) {
            for (int i = downloadInfoList.size() - 1; i > -1; i--) {
                if (downloadInfoList.get(i).getStateCode() == 0) {
                    mPos = i;
                    toGetLink(downloadInfoList.get(i));
                    break;
                }
            }
        }

    }

    @Override
    public void onFailure() {
        if (isStartAll) {
            Log.e("onFailure", "---------------->改变全部开始");
            isStartAll = false;
            Drawable img = tvActionAll.getResources().getDrawable(R.drawable.icon_down_start);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvActionAll.setCompoundDrawables(img, null, null, null);
            tvActionAll.setText("全部开始");
        }
        if (downloadInfoList.size() > 1) {
            for (int i = downloadInfoList.size() - 1; i > -1; i--) {
                if (downloadInfoList.get(i).getStateCode() == 0) {
                    mPos = i;
                    toGetLink(downloadInfoList.get(i));
                    break;
                }
            }
        }
    }

    @Override
    public void value(DownloadInfo info) {
        downloadInfo = info;
    }

    /**
     * 下载状态改变
     */
    @Override
    public void onChange() {
        // Each state change reloads the whole list from the manager, which also clears checkbox
        // flags.
        Log.e("LoadingAdapter", "---------------->change state");

        getData();

        adapter.setData(downloadInfoList);
    }
}
