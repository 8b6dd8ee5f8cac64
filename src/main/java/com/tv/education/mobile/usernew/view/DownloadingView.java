/*
 * Fills one download list row from a DownloadInfo, then updates that row as download callbacks
 * arrive. addData takes the row's ViewHolder from the view tag, or builds one if there is none. It
 * then sets the checkbox, name, size text, progress bar, and a state label and percentage chosen
 * by the numeric state code. The callback methods write only to the holder the caller passes in,
 * which the caller can take from getHolder right after a bind. onLoading keeps the last byte count
 * for each DownloadInfo in loadValues so it can show a speed.
 */
package com.tv.education.mobile.usernew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.tools.BaseTools;

/**
 * Binds a DownloadInfo to a reused list row and updates that row on download callbacks. holder
 * belongs to this instance, not to a row, so each bind overwrites it.
 */
public class DownloadingView {

    /**
     * Used in addData to fetch colors and drawables for the state label and percentage text.
     */
    private Context context;
    private ViewHolder holder;
    private long loadValue;
    /**
     * Holds the last current byte count that onLoading saw for each download. Lookups use
     * DownloadInfo's equals/hashCode, and the code here only adds or replaces entries.
     */
    private final Map<DownloadInfo, Long> loadValues = new HashMap<DownloadInfo, Long>();
    private boolean first=true;

    public DownloadingView(Context context) {
        this.context = context;
    }

    /**
     * Creates a fresh holder, fills it with the row's child views, and stores it as the view's tag
     * so that later binds of the same recycled view skip these lookups.
     */
    private void initView(View view, LayoutInflater mInflater){
        holder = new ViewHolder();
        holder.loadingprogressBar = (ProgressBar) view.findViewById(R.id.loadingprogressBar);
        holder.item_down_name = (TextView) view.findViewById(R.id.item_down_name);
        holder.item_down_state = (TextView) view.findViewById(R.id.item_down_state);
        holder.item_down_size = (TextView) view.findViewById(R.id.item_down_size);
        holder.item_down_checkBox = (CheckBox) view.findViewById(R.id.item_down_checkBox);
        holder.downed_item_cover1 = (ImageView) view.findViewById(R.id.item_down_iv);//频道图标
        holder.item_down_speed = (TextView) view.findViewById(R.id.item_down_speed);
        view.setTag(holder);
        Log.e("show----------->", "initView");
    }

    /**
     * Binds one row and returns the same view. The percentage shown is pro, a float, so it prints
     * with a decimal. For example, with a bar max of 100, progress 50 and total 200, pro is 25 and
     * the text reads "25.0%".
     */
    @SuppressLint("ResourceAsColor")
    public View addData(View contentView, DownloadInfo downloadInfo, ImageLoader imageLoader, LayoutInflater mInflater) {
        // A null tag means this view has never been bound. Either way the result also lands in the
        // shared holder field, so getHolder reflects the most recently bound row.
        holder = (ViewHolder) contentView.getTag();
        if (holder == null) {
            initView(contentView, mInflater);
        }
        // Outside selection mode the checkbox is set to GONE, so a recycled row never shows a
        // stale check. In selection mode its checked state is restored from the DownloadInfo.
        if (downloadInfo.isshowCheckBox) {
            holder.item_down_checkBox.setVisibility(View.VISIBLE);
            holder.item_down_checkBox.setChecked(downloadInfo.isclickCheckBox);
        } else {
            holder.item_down_checkBox.setVisibility(View.GONE);
        }
        Log.e("progress","------------------------>"+downloadInfo.getProgress()+"-------"+downloadInfo.getTotal());
        // Progress and total are cast to int before conversion, so byte counts above
        // Integer.MAX_VALUE wrap around before they reach transformSizeToM.
        String allsize = BaseTools.transformSizeToM((int) downloadInfo.getProgress()) + "M/" + BaseTools.transformSizeToM((int) downloadInfo.getTotal()) + "M";
        // pro stays 0 when total is 0, which avoids dividing by zero. It leaves the bar empty and
        // makes every state branch below hide the percentage text.
        float pro = 0;
        if (downloadInfo.getTotal() != 0){
            pro = downloadInfo.getProgress() * holder.loadingprogressBar.getMax() / downloadInfo.getTotal();
        }

        holder.item_down_name.setText(downloadInfo.getChannelName());
        holder.item_down_size.setText(allsize);
        holder.loadingprogressBar.setProgress((int) pro);
        // Only state codes 0 to 5 are handled. Any other code leaves whatever the recycled row
        // showed last.
        if (5 == downloadInfo.getStateCode()) {
            // State 5 hides the percentage, clears the icon and shows the play label.
            holder.item_down_speed.setVisibility(View.GONE);
            holder.item_down_state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.item_down_state.setText("播放");

        } else if (3 == downloadInfo.getStateCode()) {
            // The percentage appears only once some progress exists. Otherwise it is hidden so
            // that a recycled row cannot keep a percentage from another download.
            if (pro > 0) {
                // The color is set on every bind because a recycled row may still carry the blue
                // that state 2 applies.
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                holder.item_down_speed.setVisibility(View.GONE);
            }
            Drawable right = context.getResources().getDrawable(R.drawable.icon_item_stop);
            holder.item_down_state.setCompoundDrawablesWithIntrinsicBounds(null, right, null, null);
            holder.item_down_state.setText("缓存暂停");
        } else if (2 == downloadInfo.getStateCode()) {
            if (pro > 0) {
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.blue_normal));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                holder.item_down_speed.setVisibility(View.GONE);
            }
            Drawable right = context.getResources().getDrawable(R.drawable.icon_keepgoin);
            holder.item_down_state.setCompoundDrawablesWithIntrinsicBounds(null, right, null, null);
            holder.item_down_state.setText("开始缓存");

        } else if (downloadInfo.getStateCode() == 0){
                if (pro > 0) {
                    holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                    holder.item_down_speed.setText(pro + "%");
                    holder.item_down_speed.setVisibility(View.VISIBLE);
                } else {
                    holder.item_down_speed.setVisibility(View.GONE);
                }
                Drawable right = context.getResources().getDrawable(R.drawable.icon_item_wait);
                holder.item_down_state.setCompoundDrawablesWithIntrinsicBounds(null, right, null, null);
                holder.item_down_state.setText("等待缓存");
        } else if (4 == downloadInfo.getStateCode()) {
            if (pro > 0 ) {
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                holder.item_down_speed.setVisibility(View.GONE);
            }

            Drawable right = context.getResources().getDrawable(R.drawable.icon_item_stop);
            holder.item_down_state.setCompoundDrawablesWithIntrinsicBounds(null, right, null, null);
            holder.item_down_state.setText("缓存暂停");
        } else if (1 == downloadInfo.getStateCode()) {
            if (pro > 0) {
                holder.item_down_speed.setTextColor(context.getResources().getColor(R.color.cr_b5b5b5));
                holder.item_down_speed.setText(pro + "%");
                holder.item_down_speed.setVisibility(View.VISIBLE);
            } else {
                holder.item_down_speed.setVisibility(View.GONE);
            }
            Drawable right = context.getResources().getDrawable(R.drawable.icon_keepgoin);
            holder.item_down_state.setCompoundDrawablesWithIntrinsicBounds(null, right, null, null);
            holder.item_down_state.setText("开始缓存");


        }
        // No new view is ever created here, so the caller must pass in a non-null view.
        return contentView;
     }

    /**
     * As in the other callbacks, both texts go to the holder passed in.
     */
    public void onCancelled(ViewHolder holder) {
        // Only the two texts change. The bar and the size text keep the values from the last
        // update.
        holder.item_down_speed.setText("缓存暂停");
        holder.item_down_state.setText("缓存暂停");
    }


    /**
     * The body is empty, so a start callback leaves the row unchanged.
     */
    public void onStart(ViewHolder holder) {

    }

    /**
     * Returns the holder from the latest addData call, or null if addData has never run.
     */
    public ViewHolder getHolder() {
        return holder;
    }


    /**
     * Speed, state, bar and size go to the passed holder. No speed shows until a previous value
     * for the same download is known. The int cast
     * applies before the division: previous 1,048,576 and current 1,572,864 give 524,288 / 1024 =
     * 512.
     */
    public void onLoading(DownloadInfo downloadInfo, long total, long current, boolean isUploading, ViewHolder holder) {
        // A download with no entry yet gets previous 0. That suppresses the speed text on its
        // first callback, and on any callback that follows a stored value of 0.
        Long last = loadValues.get(downloadInfo);
        long previous = last == null ? 0 : last;
        Log.e("DownloadingView" , "--------------->" + total + "----" + current + "----" + previous);
        if (previous != 0) {
            // The figure is the byte difference between two consecutive callbacks. It is not
            // divided by elapsed time, so it matches kb/s only if the callbacks arrive about once
            // a second.
            holder.item_down_speed.setText("下载中（" + (int) (current - previous) / 1024 +"kb/s)");
        }
        // The value is stored after the speed is computed, so the next callback compares against
        // this one.
        loadValues.put(downloadInfo, current);
        holder.item_down_state.setText("正在下载");
        if (total != 0) {
            // The bar uses the passed total and current, with the multiplication done in long. For
            // example, max 100, current 30 and total 120 give 25.
            holder.loadingprogressBar.setProgress((int) (holder.loadingprogressBar.getMax() * current / total));
        }
        // Unlike the bar, the size text reads the DownloadInfo's own progress and total, not the
        // current and total passed to this method.
        String allsize = BaseTools.transformSizeToM((int) downloadInfo.getProgress()) + "M/" + BaseTools.transformSizeToM((int) downloadInfo.getTotal()) + "M";
        holder.item_down_size.setText(allsize);
    }


    /**
     * As in onLoading, the speed text and the state text go to the passed holder.
     */
    public void onSuccess(ViewHolder holder) {

        holder.item_down_speed.setText("缓存完成");
        holder.item_down_state.setText("播放");
    }


    public void onFailure(ViewHolder holder) {

        // The speed text and the state text are set to two different failure labels.
        holder.item_down_speed.setText("缓存失败");

        holder.item_down_state.setText("下载失败");
    }


    /**
     * 设置View，取消重复绑定
     */
    public class ViewHolder {
        /**
         * ViewHolder is a non-static inner class, so each instance also keeps a reference to the
         * DownloadingView that created it. Its fields are assigned once, in initView.
         */
        public ProgressBar loadingprogressBar;
        public TextView item_down_name;
        public TextView item_down_state;
        public TextView item_down_size;
        public CheckBox item_down_checkBox;
        public ImageView downed_item_cover1;//频道图标
        public TextView item_down_speed;
    }
}
