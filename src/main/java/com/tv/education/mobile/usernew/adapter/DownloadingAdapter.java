/*
 * Drives a RecyclerView of in-progress downloads. setData copies the download records into the
 * adapter. onBindViewHolder draws each row's name, size, progress bar and a state label chosen by
 * the record's state code. Where the record's download handler uses DownloadManager's
 * ManagerRequestCallBack, it also attaches a DownloadingCallback tied to that holder, which then
 * repaints the row live as bytes arrive and on cancel, success or failure. The boundInfo map
 * records which record each holder currently shows, so a callback only touches a holder that has
 * not since been rebound to another record.
 */
package com.tv.education.mobile.usernew.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.DownStreamHandler;
import com.tv.education.mobile.download.DownloadManager;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.adapter.viewholder.HolderDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadingAdapter extends RecyclerView.Adapter<HolderDownload> {
    /**
     * Created with the adapter and never reassigned, so setData refills this list instead of
     * keeping the caller's.
     */
    List<DownloadInfo> contents = new ArrayList<>();
    /**
     * Maps each holder to the record it was last bound to. DownloadingCallback.isBound compares
     * against this by identity, which is how a callback for a download whose row was recycled
     * stops drawing into the new row.
     */
    private final Map<HolderDownload, DownloadInfo> boundInfo = new HashMap<>();
    Context context;
    private onItemClickLinsner onItemClickLinsner;
    ImageLoader imgloader;
    private FragmentDownLoadingAdapter.DownloadFinish downloadFinish;
    private FragmentDownLoadingAdapter.InitLoadData initLoadData;
    private boolean isEdit;

    public DownloadingAdapter(Context context) {
        this.context = context;
        imgloader = AppEDU.getApplication().getImageLoader();
    }

    /**
     * Copies data into contents, so later changes to the caller's list show only after another
     * setData call; a null argument throws NullPointerException from addAll. The null check always
     * passes because contents is set at construction.
     */
    public void setData(List<DownloadInfo> data) {
        if (contents != null) {
            contents.clear();
        }
        contents.addAll(data);
        notifyDataSetChanged();
    }

    public void setDownloadFinish(FragmentDownLoadingAdapter.DownloadFinish downloadFinish) {
        this.downloadFinish = downloadFinish;
    }

    @Override
    public HolderDownload onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_downloading, parent, false);
        return new HolderDownload(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final HolderDownload holder, final int position) {
        DownloadInfo info = contents.get(position);
        // Checkbox visibility follows the record's flag, and its checked state is taken from the
        // record, so a recycled row does not carry over another row's tick.
        if (info.isshowCheckBox) {
            holder.item_down_checkBox.setVisibility(View.VISIBLE);
            holder.item_down_checkBox.setChecked(info.isclickCheckBox);
        } else {
            holder.item_down_checkBox.setVisibility(View.GONE);
        }
        Log.e("onBindViewHolder","---------------------->bindView");
        // pro is progress scaled to the bar's maximum: with a max of 100, progress 30 of total 120
        // gives 25, shown as "25.0%". A total of 0 leaves pro at 0, which hides the speed text
        // below.
        float pro = 0;
        String allsize = BaseTools.transformSizeToM((int) info.getProgress()) + "M/"
                + BaseTools.transformSizeToM((int) info.getTotal()) + "M";
        if (info.getTotal() != 0) {
            pro = info.getProgress() * holder.loadingprogressBar.getMax() / info.getTotal();
        }
        holder.item_down_name.setText(info.getChannelName());
        holder.item_down_size.setText(allsize);
        holder.loadingprogressBar.setProgress((int) pro);
        // Codes map to labels. 5 shows "播放" with no icon. 3 and 4 show the stop icon and "缓存暂停". 1
        // and 2 show the continue icon and "开始缓存"; code 2 colors the percentage blue and the
        // others color it gray. 0 shows the wait icon and "等待缓存". Any other code leaves the state
        // and speed views as the recycled holder last had them.
        if (5 == info.getStateCode()) {
            holder.item_down_speed.setVisibility(View.GONE);
            holder.item_down_state.setCompoundDrawables(null, null, null, null);
            holder.item_down_state.setText("播放");
        } else if (3 == info.getStateCode()) {
                    if (pro > 0) {
                        holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                        holder.item_down_speed.setText(pro + "%");
                        holder.item_down_speed.setVisibility(View.VISIBLE);
                    } else {
                        holder.item_down_speed.setVisibility(View.GONE);
                    }
                    Drawable img = holder.item_down_state.getResources().getDrawable(R.drawable.icon_item_stop);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so each
                    // icon is given its own minimum size first.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    holder.item_down_state.setCompoundDrawables(null, img, null, null);
                    holder.item_down_state.setText("缓存暂停");
        } else if(2 == info.getStateCode()){
            if (pro > 0) {
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.blue_normal));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                holder.item_down_speed.setVisibility(View.GONE);
            }
            Drawable img = holder.item_down_state.getResources().getDrawable(R.drawable.icon_keepgoin);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.item_down_state.setCompoundDrawables(null, img, null, null);
            holder.item_down_state.setText("开始缓存");
        }else if (info.getStateCode()== 0) {
            if (pro > 0) {
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                holder.item_down_speed.setVisibility(View.GONE);
            }
            Drawable img = holder.item_down_state.getResources().getDrawable(R.drawable.icon_item_wait);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.item_down_state.setCompoundDrawables(null, img, null, null);
            holder.item_down_state.setText("等待缓存");
        }else if (4 == info.getStateCode()) {
            if (pro > 0) {
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                holder.item_down_speed.setVisibility(View.GONE);
            }
            Drawable img = holder.item_down_state.getResources().getDrawable(R.drawable.icon_item_stop);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.item_down_state.setCompoundDrawables(null, img, null,null );
            holder.item_down_state.setText("缓存暂停");
        }else if (1 == info.getStateCode()) {
            if (pro > 0) {
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                    holder.item_down_speed.setVisibility(View.GONE);
            }
			Drawable img = holder.item_down_state.getResources().getDrawable(R.drawable.icon_keepgoin);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			holder.item_down_state.setCompoundDrawables(null, img, null,null );
			holder.item_down_state.setText("开始缓存");
        }
        // The listener captures the position from this bind. onItemClickLinsner is called without
        // a null check, so it must be set before any row is clicked.
        holder.linItemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLinsner.itemClick(position, holder);
            }
        });

        // The binding is recorded before a callback is attached, so isBound holds for the new
        // callback from its first event.
        boundInfo.put(holder, info);
        DownStreamHandler<File> handler = info.getHandler();
        if (handler != null) {
            RequestCallBack<File> callBack = handler.getRequestCallBack();

            // A DownloadingCallback for this holder and record is given only to a
            // ManagerRequestCallBack. Rows whose handler has another callback type get no live
            // updates from this adapter, and each rebind hands over a fresh callback.
            if (callBack instanceof DownloadManager.ManagerRequestCallBack) {
                Log.e("LoadingAdapter", "---------------------->set request callback");
                DownloadManager.ManagerRequestCallBack managerRequestCallBack = (DownloadManager.ManagerRequestCallBack) callBack;
                managerRequestCallBack.setCallBack(new DownloadingCallback( holder, info));
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public void setOnItemClickLinsner(onItemClickLinsner onItemClickLinsner) {
        this.onItemClickLinsner = onItemClickLinsner;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public interface onItemClickLinsner {
        void itemClick(int pos, HolderDownload holder);
    }

    /**
     * Repaints one holder for one download as the request reports events. Each UI update first
     * checks isBound, so a holder rebound to a different record is left alone.
     */
    public class DownloadingCallback extends RequestCallBack<File> {
        private HolderDownload downloadingView;
        private long loadValue;
        private DownloadInfo info;

        public DownloadingCallback() {
        }

        public DownloadingCallback( HolderDownload downloadingView, DownloadInfo info) {
            this.downloadingView = downloadingView;
            this.info = info;
        }

        /**
         * True only while the holder still shows the exact record this callback was created for.
         */
        private boolean isBound() {
            return boundInfo.get(downloadingView) == info;
        }

        @Override
        public void onCancelled() {
            // Both the speed and state texts become "缓存暂停" with the stop icon. The finish listener
            // is told even when the row is no longer shown.
            if (isBound()) {
                downloadingView.item_down_speed.setText("缓存暂停");
                Drawable img = downloadingView.item_down_state.getResources().getDrawable(R.drawable.icon_item_stop);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                downloadingView.item_down_state.setCompoundDrawables(null, img, null,null );
                downloadingView.item_down_state.setText("缓存暂停");
            }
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
            // An unbound callback still passes progress to the base class but draws nothing.
            if (!isBound()) {
                super.onLoading(total, current, isUploading);
                return;
            }
            Log.e("LoadingAdapter", "----------onLoading----->" + downloadingView.item_down_state.getText());
            // Uses long arithmetic: with a bar max of 100, current 512 of total 2048 gives 25. A
            // total of 0 gives 0 instead of dividing by zero.
            int percent = total != 0 ? (int) (downloadingView.loadingprogressBar.getMax() * current / total) : 0;
            downloadingView.loadingprogressBar.setProgress(percent);

            // The size text uses this call's byte counts, not the record's, so it follows the live
            // download.
            String allsize = BaseTools.transformSizeToM((int) current) + "M/"
                    + BaseTools.transformSizeToM((int) total) + "M";
            downloadingView.item_down_size.setText(allsize);
            downloadingView.item_down_speed.setTextColor(context.getResources().getColor(R.color.blue_normal));
            downloadingView.item_down_speed.setText(percent + "%");
            downloadingView.item_down_speed.setVisibility(View.VISIBLE);
            Drawable img = downloadingView.item_down_state.getResources().getDrawable(R.drawable.icon_keepgoin);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            downloadingView.item_down_state.setCompoundDrawables(null, img, null,null );
            downloadingView.item_down_state.setText("开始缓存");
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The listener is notified first, then only the state text is relabelled. The bar and
            // speed keep their last values until the next rebind.
            if (downloadFinish != null) {
                downloadFinish.success();
            }
            if (isBound()) {
                downloadingView.item_down_state.setText("播放");
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (isBound()) {
                downloadingView.item_down_state.setText("缓存暂停");
                Drawable img = downloadingView.item_down_state.getResources().getDrawable(R.drawable.icon_item_stop);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                downloadingView.item_down_state.setCompoundDrawables(null, img, null,null );
                downloadingView.item_down_state.setText("缓存暂停");
            }
            // After a failure every row is rebound from its record, which also reattaches
            // callbacks for records that still have a handler.
            notifyDataSetChanged();
        }
    }

}
