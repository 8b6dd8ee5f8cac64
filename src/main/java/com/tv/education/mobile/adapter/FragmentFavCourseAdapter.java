/*
 * Lists favorited channels with a checkbox on each row. Ticking the checkbox sends an add-favorite
 * request for that channel, and unticking it sends a cancel request. The checkbox state lives in
 * mFavStates, keyed by Channel. Recycled rows therefore show each channel's last user choice, or
 * the layout's default until the user touches it. The adapter itself is the listener for both
 * requests.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddFavoriteRequest;
import com.drarilin.lib.request.CancelFavoriteRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFavCourseAdapter extends BaseAdapter implements AddFavoriteRequest.OnAddFavoriteListener,CancelFavoriteRequest.OnCancelFavListener {
	private Context mContext;
	private List<Channel> mChannels;
	/**
	 * Holds only the holder of the row being bound. It is overwritten on each getView call and
	 * read nowhere else.
	 */
	private ViewHolder mViewHolder;
	private ImageLoader imageLoader;
	/** Checked state the user last set for each channel's checkbox. */
	private Map<Channel, Boolean> mFavStates = new HashMap<Channel, Boolean>();
	/** Checked state of the checkbox as inflated from the layout. */
	private boolean mDefaultChecked;
	public FragmentFavCourseAdapter(Context context) {
		mContext = context;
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
	
	public void setData(List<Channel> data){
		mChannels = data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_fav, null);
			mViewHolder.course_fav_img = (ImageView) convertView.findViewById(R.id.course_fav_img);
			mViewHolder.course_fav_name = (TextView) convertView.findViewById(R.id.course_fav_name);
			mViewHolder.course_fav_teach_name = (TextView) convertView.findViewById(R.id.course_fav_teach_name);
			mViewHolder.iv_fav = (CheckBox) convertView.findViewById(R.id.iv_fav);
			// Captured right after inflation, before any bind changes the checkbox, so it holds
			// the layout's own checked value.
			mDefaultChecked = mViewHolder.iv_fav.isChecked();
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.course_fav_name.setText(mChannels.get(position).getChannelName());
		mViewHolder.course_fav_teach_name.setText(mChannels.get(position).getColumnName());
		// The listener is removed before setChecked so that restoring the stored state does not
		// fire an add or remove request. A new listener is then set for this position.
		mViewHolder.iv_fav.setOnCheckedChangeListener(null);
		Boolean favChecked = mFavStates.get(mChannels.get(position));
		mViewHolder.iv_fav.setChecked(favChecked != null ? favChecked : mDefaultChecked);
		mViewHolder.iv_fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The user's choice is recorded before the request is sent, so a rebind shows it
				// whatever the request does.
				mFavStates.put(mChannels.get(position), isChecked);
				if(isChecked){
					addFav(mChannels.get(position));
				}else{
					removeFav(mChannels.get(position));
				}
			}
		});
		imageLoader.displayImage("http://www.media-school.example:8080/drarilin"+mChannels.get(position).getChannelImg(),
				mViewHolder.course_fav_img, UniversalImageLoader.getOptions());
		return convertView;
	}
	
	private void addFav(Channel mChannel){
		// The favorite id joins the column and channel ids with an underscore, so column 7 and
		// channel 42 give "7_42". removeFav builds the same id, so both requests name the same
		// favorite.
		String favId = mChannel.getColumnId()+"" +"_"+ mChannel.getChannelId();
		AddFavoriteRequest addFavRequest = new AddFavoriteRequest(favId, mChannel.getTeaName(), "0");
		addFavRequest.setOnAddFavoriteListener(this);
		addFavRequest.starRequest(favId);
	}
	
	private void removeFav(Channel mChannel){
		String favId = mChannel.getColumnId()+"" +"_"+mChannel.getChannelId();
		CancelFavoriteRequest cancelFavRequest = new CancelFavoriteRequest(favId, mChannel.getTeaName(), "0");
		cancelFavRequest.setOnCancelFavoriteListener(this);
		cancelFavRequest.starRequest(favId, mChannel.getTeaName());
	}

	/**
	 * Cached child views of one row, kept as the row's tag.
	 */
	private class ViewHolder {
		ImageView course_fav_img;
		TextView course_fav_name;
		TextView course_fav_teach_name;
		CheckBox iv_fav;
	}

	@Override
	public void addFavListenerSuccess(Root root) {
		
	}

	@Override
	public void onCancelFavListenerSuccess(Root root) {
		
	}

}
