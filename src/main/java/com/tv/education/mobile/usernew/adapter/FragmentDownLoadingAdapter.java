/*
 * ListView adapter for in-progress downloads that keeps its own copy of the records and hands
 * every row to one shared DownloadingView to fill in. It also declares the InitLoadData and
 * DownloadFinish listener interfaces, which DownloadingAdapter reuses. Its DownloadingCallback
 * writes a download's live progress, completion and failure straight into a
 * DownloadingView.ViewHolder and reports finish events to the DownloadFinish listener.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.view.DownloadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentDownLoadingAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<DownloadInfo> data = new ArrayList<>();
    Context context;
    private ImageLoader imageLoader;
    private DownloadFinish downloadFinish;
    private InitLoadData initLoadData;
    /**
     * Created once in the constructor and used for every row that getView fills.
     */
    private DownloadingView downloadingView;

    public FragmentDownLoadingAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        imageLoader = AppEDU.getApplication().getImageLoader();
        downloadingView = new DownloadingView(context);
    }
    public void setDownloadFinish(DownloadFinish downloadFinish) {
        this.downloadFinish = downloadFinish;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<DownloadInfo> getData() {
        return data;
    }

    /**
     * Copies the records into the adapter's list, which is never null, then refreshes the list; a
     * null argument throws from addAll.
     */
    public void setData(List<DownloadInfo> data) {
        if (this.data != null) {
            this.data.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
        Log.e("LoadingAdapter", "---------------------->notifyDataSetChanged----" + this.data.size());
    }

    public void setInitLoadData(InitLoadData initLoadData) {
        this.initLoadData = initLoadData;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row view is reused as passed and only a missing one is inflated; either way
        // the shared DownloadingView fills it with this position's record.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_downloading, null);
        }
        downloadingView.addData(view, data.get(position), imageLoader, layoutInflater);
        Log.e("LoadingAdapter", "---------------------->notifide");
        return view;
    }

    public interface onItemClickLinsener {
    }

    /**
     * Unlike DownloadingAdapter's callback, this one has no binding check, so it keeps writing
     * into its ViewHolder for as long as the download reports, whichever record that holder now
     * shows.
     */
    public class DownloadingCallback extends RequestCallBack<File> {
        private DownloadingView.ViewHolder downloadingView;
        private long loadValue;
        private DownloadInfo info;

        public DownloadingCallback() {
        }

        public DownloadingCallback( DownloadingView.ViewHolder downloadingView, DownloadInfo info) {
            this.downloadingView = downloadingView;
            this.info = info;
        }

        @Override
        public void onCancelled() {
            // Cancel relabels only the state text, as "下载暂停", and then notifies the listener.
            downloadingView.item_down_state.setText("下载暂停");
            if (downloadFinish != null) {
                downloadFinish.onCancelled();
            }
            super.onCancelled();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (initLoadData != null) {
                initLoadData.value(info);
            }
            // loadValue keeps the latest byte count reported.
            loadValue = current;
            downloadingView.item_down_state.setText("正在下载");
            Log.e("LoadingAdapter", "----------onLoading----->" + downloadingView.item_down_state.getText());
            // The bar and the percentage change only for a nonzero total. With total 2048 and
            // current 512 the text reads "25%", and a bar max of 100 gives progress 25.
            if (total != 0) {
                downloadingView.loadingprogressBar.setProgress((int) (downloadingView.loadingprogressBar.getMax() * current / total));
            }

            // The size text comes from the record's stored progress and total, not from the
            // current and total passed to this call.
            String allsize = BaseTools.transformSizeToM((int) info.getProgress()) + "M/"
                    + BaseTools.transformSizeToM((int) info.getTotal()) + "M";
            downloadingView.item_down_size.setText(allsize);
            if (total != 0) {
                downloadingView.item_down_speed.setText((int) (current * 100 / total) + "%");
            }
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // Success and failure both notify the listener before relabelling. Success shows
            // "缓存完成" and "播放", and failure shows "缓存失败" and "下载失败".
            if (downloadFinish != null) {
                downloadFinish.success();
            }
            downloadingView.item_down_speed.setText("缓存完成");
            downloadingView.item_down_state.setText("播放");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (downloadFinish != null) {
                downloadFinish.onFailure();
            }
            downloadingView.item_down_speed.setText("缓存失败");
            downloadingView.item_down_state.setText("下载失败");
        }
    }

    /**
     * Called on every progress event with the record being downloaded.
     */
    public interface InitLoadData {
        void value(DownloadInfo info);
    }

    /**
     * Receives the end of a download. DownloadingAdapter's callback reports only success and
     * cancel here, while this class's callback also reports failure.
     */
    public interface DownloadFinish {
        void success();

        void onFailure();

        void onCancelled();
    }

}
