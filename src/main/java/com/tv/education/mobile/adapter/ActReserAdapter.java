/*
 * Lists the user's reserved live channels and lets each row cancel its reservation with a
 * CannelLiveRequest. getView fills in the teacher, the channel name, a countdown or status text
 * and a subject picture. It also binds a fresh MyListener, carrying the row index, to the cancel
 * button. A click starts the request, and the request's success callback stores the channel's
 * current index in mPosition before calling the adapter's own onCannelLiveSuccess. That method
 * shows a toast and passes the index to the optional OnCannelLiveItemListener. Failures show a
 * toast chosen by the error string.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.request.CannelLiveRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;

public class ActReserAdapter extends BaseAdapter implements CannelLiveRequest.OnCannelLiveListener{
    private Context mContext;
    private ViewHolder mViewHolder;
    /**
     * Set once by the constructor and never replaced. getView indexes it directly, so it must not
     * be null.
     */
    private List<Channel> mChannels;
    private ImageLoader imageLoader;
    /**
     * One value is shared by all rows. Each request sets it to its own row's current index just
     * before the adapter's success callback runs.
     */
    private int mPosition;
    /**
     * Optional. When it is null, a successful cancel still shows the toast but reports no index.
     */
    private OnCannelLiveItemListener onCannelLiveItemListener;

    /**
     * Receives the index of the channel whose reservation was cancelled, looked up again at the
     * moment the request succeeded.
     */
    public interface OnCannelLiveItemListener {
        public void onCannelLiveItemSuccess(int position);
    }

    public ActReserAdapter(Context context, List<Channel> channels) {
        this.mChannels = channels;
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_reser, null);
            mViewHolder.reser_item_name = (TextView) convertView
                    .findViewById(R.id.reser_item_name);
            mViewHolder.reser_item_tname = (TextView) convertView
                    .findViewById(R.id.reser_item_tname);
            mViewHolder.reser_item_time = (TextView) convertView
                    .findViewById(R.id.reser_item_time);
            mViewHolder.reser_item_img = (ImageView) convertView
                    .findViewById(R.id.reser_item_img);
            mViewHolder.reser_item_cannel_bt = (Button)convertView.findViewById(R.id.cancel_live_bt);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // rebind on every call so a recycled row cancels its current item
        mViewHolder.reser_item_cannel_bt.setOnClickListener(new MyListener(position));
        mViewHolder.reser_item_tname.setText(mChannels.get(position)
                .getTeaName());
        // Start-time countdown: a non-empty value is parsed as a long and formatted by
        // millisToStringOfDay. A null or empty value shows the already-started text instead.
        if (mChannels.get(position)
                .getDistancestartttime() != null && !mChannels.get(position)
                .getDistancestartttime().equals("")) {
            // Long.parseLong throws NumberFormatException unless the value is a whole number.
            mViewHolder.reser_item_time.setText("距离开课还有 "
                    + BaseTools.millisToStringOfDay(Long.parseLong(mChannels.get(position)
                    .getDistancestartttime())));
        }  else {
            mViewHolder.reser_item_time.setText("已经开始");
        }

        if (mChannels.get(position)
                .getDistanceendttime() != null && !mChannels.get(position)
                .getDistanceendttime().equals("")) {
            // Runs after the start-time text, so any non-empty end-time value overwrites whatever
            // the start branch set.
            mViewHolder.reser_item_time.setText("距离结束还有 "
                    + BaseTools.millisToStringOfDay(Long.parseLong(mChannels.get(position)
                    .getDistanceendttime())));
        }
        // Checked last, so an end time of exactly "0" wins over both earlier texts. For example,
        // with start "" and end "0" the field becomes the started text, then an end countdown of
        // 0, then the ended text. A value such as "00" would not match here and stays a countdown.
        if (mChannels.get(position)
                .getDistanceendttime() != null &&  mChannels.get(position)
                .getDistanceendttime().equals("0")) {
            mViewHolder.reser_item_time.setText("已经结束");
        }

        // The area string is searched for subject names in a fixed order, and the first match
        // picks the row background. An area naming two subjects gets the picture of the one tested
        // first. An unmatched area falls back to bjcourse_physical, and a null area gets
        // bjcourse_en.
        if(mChannels.get(position).getArea() != null){
            String subject = mChannels.get(position).getArea();
            if(subject.contains("数学")) {
                mViewHolder.reser_item_img
                        .setBackgroundResource(R.drawable.bjcourse_math);
            }else if(subject.contains("语文")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_cn);
            }else if(subject.contains("英语")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_en);
            }else if(subject.contains("政治")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_political);
            }else if(subject.contains("历史")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_history);
            }else if(subject.contains("地理")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_geographic);
            }else if(subject.contains("物理")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_physical);
            }else if(subject.contains("化学")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_chemical);
            }else if(subject.contains("生物")){
                mViewHolder.reser_item_img.setBackgroundResource(R.drawable.bjcourse_biology);
            }else{
                mViewHolder.reser_item_img
                        .setBackgroundResource(R.drawable.bjcourse_physical);
            }
        }else{
            mViewHolder.reser_item_img
                    .setBackgroundResource(R.drawable.bjcourse_en);
        }
        mViewHolder.reser_item_name.setText(mChannels.get(position)
                .getChannelName());
        return convertView;
    }

    private class ViewHolder {
        TextView reser_item_name;
        TextView reser_item_tname;
        TextView reser_item_time;
        ImageView reser_item_img;
        Button reser_item_cannel_bt;
    }

    /**
     * Captures the row index at bind time, so a click cancels the item that row showed when it was
     * last bound.
     */
    private class MyListener implements View.OnClickListener {
        private final int itemPosition;

        public MyListener(int inPosition) {
            itemPosition = inPosition;
        }

        @Override
        public void onClick(View v) {
            // mPosition is written here at click time and written again in the request's success
            // callback.
            mPosition = itemPosition;
            cannelLiveRequest(mPosition);
            
        }

        

        public void cannelLiveRequest(final int aPosition) {
            // Each request passes its result on to the adapter together with its own row.
            final Channel channel = mChannels.get(aPosition);
            // The request is keyed only by the channel id.
            CannelLiveRequest mCannelLiveRequest= new CannelLiveRequest(channel.getChannelId());
            mCannelLiveRequest.setOnCannelLiveListener(new CannelLiveRequest.OnCannelLiveListener() {
                @Override
                public void onCannelLiveSuccess() {
                    // indexOf runs when the reply arrives, so if the list changed in the meantime
                    // the index follows the channel. If the channel is no longer in the list, the
                    // index is -1 and that value is what the item listener receives.
                    mPosition = mChannels.indexOf(channel);
                    ActReserAdapter.this.onCannelLiveSuccess();
                }

                @Override
                public void onCannelLiveFailed(String aError) {
                    ActReserAdapter.this.onCannelLiveFailed(aError);
                }
            });
            mCannelLiveRequest.startRequest();
        }
    }

    /**
     * Called through the request's own success callback, which sets mPosition just beforehand.
     * That index is what the item listener receives.
     */
    @Override
    public void onCannelLiveSuccess() {
        AppEDU.showToast(mContext.getResources().getString(
                R.string.cannel_live_ok), Toast.LENGTH_SHORT);
        if(onCannelLiveItemListener!=null){
            onCannelLiveItemListener.onCannelLiveItemSuccess(mPosition);
        }
    }

    /**
     * Only four error strings produce a toast. Any other value, including null, shows nothing,
     * because each check calls equals on the literal.
     */
    @Override
    public void onCannelLiveFailed(String aError) {
        if("0".equals(aError)){
            AppEDU.showToast(mContext.getResources().getString(
                    R.string.cannel_live_fail), Toast.LENGTH_SHORT);
        }else if("2".equals(aError)){
            AppEDU.showToast(mContext.getResources().getString(
                    R.string.live_order_not_exist), Toast.LENGTH_SHORT);
        }else if("3".equals(aError)){
            AppEDU.showToast(mContext.getResources().getString(
                    R.string.live_order_not_pay_ok), Toast.LENGTH_SHORT);
        }else if("4".equals(aError)){
            AppEDU.showToast(mContext.getResources().getString(
                    R.string.not_cannel_within_2h), Toast.LENGTH_SHORT);
        }
    }
    
    public void setOnCannelLiveItemListener(OnCannelLiveItemListener aLiveItemListener){
        onCannelLiveItemListener = aLiveItemListener;
    }
}
