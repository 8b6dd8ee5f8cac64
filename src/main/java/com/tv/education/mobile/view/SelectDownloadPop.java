/*
 * Lets the user tick channels for download and queues the chosen ones. setDate must run before the
 * popup is used: it reloads the downloaded link ids from DownLoadHelpler, counts the selectable
 * channels into size and binds a new adapter. Adapter ticks and the select-all button keep count,
 * the channels' isclickCheckBox flags and mLoadChannels in step. Confirm turns each chosen channel
 * into a WatchHistoryInfo row, which is marked loading and broadcast only when no stored row is
 * loading, and is stored as waiting otherwise.
 */
package com.tv.education.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.WatchHistoryInfo;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.ActTeacherPoPAdapter;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.tools.Lg;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectDownloadPop
 * @Description: 选择缓存
 *
 */
@SuppressLint("ViewConstructor")
public class SelectDownloadPop extends PopupWindow implements View.OnClickListener{

	
	private Context mContext;
	private List<Channel> mChannels;
	private List<Channel> mLoadChannels = new ArrayList<Channel>();
	/**
	 * count is how many channels are ticked and size how many can be ticked; when they are equal
	 * the select-all label shows its cancel text.
	 */
	private int count = 0, size = 0;
	private View view, rootView;
	private TextView load_all, load_sure;
	private ListView download_list;
	private ActTeacherPoPAdapter adapter;
	private String mClumnname, mTname;
	
	private DownLoadHelpler _downHr = null;
	
	/**
	 * Link ids already downloaded, null until setDate first runs getAllCache.
	 */
	private ArrayList<String> arrDownLoads = null;
	/**
	 * Cached download rows read by isCaching, emptied by setDate and set to null after a download
	 * starts.
	 */
	private ArrayList<WatchHistoryInfo> arrPlayRec = null;
	
	@SuppressWarnings("deprecation")
	public SelectDownloadPop(Context context) {
		mContext = context;
		_downHr = new DownLoadHelpler();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_select_download, null);
		this.setContentView(rootView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		
		load_all = (TextView) rootView.findViewById(R.id.load_all);
		view = rootView.findViewById(R.id.view);
		load_sure = (TextView) rootView.findViewById(R.id.load_sure);
		download_list = (ListView) rootView.findViewById(R.id.download_list);
		
		load_all.setOnClickListener(this);
		load_sure.setOnClickListener(this);
		view.setOnClickListener(this);

		this.setFocusable(true);
	}

	public void setDate(List<Channel> channels, String clumnname, String tname) {
		
		load_sure.setText(mContext.getResources().getString(R.string.load_sure));
		load_all.setText(mContext.getResources().getString(R.string.his_select_all));
		count = 0;
		size = 0;
		mLoadChannels.clear();
		if(arrDownLoads!=null)
			arrDownLoads.clear();
		if(arrPlayRec!=null)
			arrPlayRec.clear();
		getAllCache();
		mChannels = channels;
		mClumnname = clumnname;
		for(int i = 0; i < mChannels.size(); i++) {
			// A channel is selectable when its first link id is not among the downloaded ids and
			// its state is not "2"; five channels with two downloaded and one in state "2" give
			// size 2.
			if(!arrDownLoads.contains(mChannels.get(i).getLinks().get(0).getLinkId()) && !"2".equals(mChannels.get(i).getChannelState())) {
				size ++;
			}
		}
		mTname = tname;
		adapter = new ActTeacherPoPAdapter(mContext, mOnChecedListener);
		adapter.setData(channels, arrDownLoads);
		download_list.setAdapter(adapter);
}
	
	private ActTeacherPoPAdapter.OnCheckedListener mOnChecedListener = new ActTeacherPoPAdapter.OnCheckedListener() {
		@Override
		public void onCheck(boolean isCheck, int pos) {
				mChannels.get(pos).isclickCheckBox = !mChannels.get(pos).isclickCheckBox;
				if(isCheck) {
					addCache(mChannels.get(pos));
					count ++;
				} else {
					removeCache(mChannels.get(pos));
					count --;
				}
				// With size 3, the third tick makes count 3 and the label becomes the cancel text;
				// the confirm label shows the count in full-width brackets once it is above zero.
				load_all.setText(count == size ? mContext.getResources().getString(R.string.his_select_all_cancel): mContext.getResources().getString(R.string.his_select_all));
				load_sure.setText(count == 0 ? mContext.getResources().getString(R.string.load_sure) : (mContext.getResources().getString(R.string.load_sure)+"（"+count+"）"));
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view:
			dismiss();
			break;

		case R.id.load_all:
			// The button's current text is the only record of the select-all mode, so changing
			// either string resource changes which branch runs.
			if(load_all.getText().equals(mContext.getResources().getString(R.string.his_select_all_cancel))) {
				load_all.setText(mContext.getResources().getString(R.string.his_select_all));
				count = 0;
				for(int i = 0; i < mChannels.size(); i++) {
					mChannels.get(i).isclickCheckBox = false;
				}
				mLoadChannels.clear();
				load_sure.setText(count == 0 ? mContext.getResources().getString(R.string.load_sure) : (mContext.getResources().getString(R.string.load_sure)+"（"+count+"）"));
				adapter.notifyDataSetChanged();
			} else {
					// Starting again from zero and an empty list keeps items ticked earlier from
					// being counted or added twice.
					count = 0;
					mLoadChannels.clear();
					load_all.setText(mContext.getResources().getString(R.string.his_select_all_cancel));
					for(int i = 0; i < mChannels.size(); i++) {
						if(!arrDownLoads.contains(mChannels.get(i).getLinks().get(0).getLinkId()) && !"2".equals(mChannels.get(i).getChannelState())) {
							mChannels.get(i).isclickCheckBox = true;
							count ++;
							addCache(mChannels.get(i));
						}
					}
					load_sure.setText(count == 0 ? mContext.getResources().getString(R.string.load_sure) : (mContext.getResources().getString(R.string.load_sure)+"（"+count+"）"));
					adapter.notifyDataSetChanged();
				}
			break;
		case R.id.load_sure:
			//下载
			if(mLoadChannels.isEmpty()) {
				AppEDU.showToast("至少选择一项下载", 0);
			} else {
				// Each chosen channel goes to addDown in the order it was added to mLoadChannels.
				for(Channel channel : mLoadChannels) {
					addDown(channel);
				}
				AppEDU.showToast("开始下载", 0);
				dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取所有已经缓存的ID号
	 */
	private void getAllCache() {
		arrDownLoads = _downHr.queryAllDownLoadVodId();
	}
	/**
	 * 判读是否有正在下载的时候
	 * @return
	 */
	private boolean isCaching(){
		// The helper is queried only when no rows are cached; otherwise the cached list is reused.
		if(arrPlayRec==null||arrPlayRec.isEmpty()){
			arrPlayRec = _downHr.queryAllDownLoad();
		}
		if(!arrPlayRec.isEmpty()){
			for(WatchHistoryInfo down: arrPlayRec){
				// A single row in the "loading" state counts as a running download.
				if("loading".equals(down.getDownState())){	
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 当可以缓存的时候添加到缓存集合中
	 */
	private void addCache(Channel channel) {
		mLoadChannels.add(channel);
	}
	
	/**
	 * 当checkBox 再次点击的时将channel从缓存集合中移除
	 */
	private void removeCache(Channel channel) {
		// Matches on the first link id, not object identity, so a different Channel instance with
		// the same link is removed too.
		for(int i = 0; i < mLoadChannels.size(); i++) {
			if(mLoadChannels.get(i).getLinks().get(0).getLinkId().equals(channel.getLinks().get(0).getLinkId())) {
				mLoadChannels.remove(i);
			}
		}
	}
	/**
	 * 下载
	 * @param channel
	 */
	private void addDown(Channel channel){
		// Channels without a first-link film id or link id are skipped without notice.
		if(channel==null||channel.getLinks().get(0).getFilmId()==null||channel.getLinks().get(0).getLinkId()==null)
			return;
		WatchHistoryInfo minfo = new WatchHistoryInfo();
		minfo.setName(channel.getChannelName());
		minfo.setColumnname(channel.getChannelName());
		minfo.setTeachername(channel.getChannelName());
		minfo.setPictrue(channel.getChannelImg());
		minfo.setServer(channel.getChannelServer());
		minfo.setChannelid(channel.getChannelId());
		minfo.setColumnid(channel.getColumnId());
		// These column and teacher names, taken from setDate, replace the channel name written
		// into the same fields above.
		minfo.setColumnname(mClumnname);
		minfo.setTeachername(mTname);
		minfo.setVodid(channel.getLinks().get(0).getLinkId());
		minfo.setFilmId(channel.getLinks().get(0).getFilmId());
		minfo.setLocalPlayUrl(AppEDU.DOWNLOAD_PATH+channel.getLinks().get(0).getFilmId());
		// If any stored row is loading the new row waits; otherwise it becomes the running one.
		if(isCaching()){
			minfo.setDownState("waiting");
			_downHr.insertDownLoad(minfo);
		}else{
			minfo.setDownState("loading");
			_downHr.insertDownLoad(minfo);
			// Dropping the cache makes the next isCaching call query the helper again instead of
			// reusing the list read before this row was inserted.
			arrPlayRec = null;
			_sendLocalMsg(minfo, "start");
		}
	}
	
	/**
	 * Sends a broadcast with action "startdl" carrying the command string and the row as a
	 * serializable extra, for whichever receiver handles that action.
	 */
	private void _sendLocalMsg(WatchHistoryInfo channel, String startOrStop) {
		Lg.e("发送下载消息", startOrStop);
		Intent intent = new Intent("startdl");
		Bundle bundle = new Bundle();
		bundle.putString("startOrStop", startOrStop);
		bundle.putSerializable("channel", channel);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}
}
