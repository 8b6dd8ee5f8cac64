/*
 * Shows the user's finished downloads as a list that can either play an item or be switched into a
 * multi-select delete mode. The list arrives as the serializable "list" argument and is then
 * changed in place: on resume, entries whose local ".ts" file is gone are dropped and removed from
 * the database. While resumed, a receiver for "dl" broadcasts rebuilds the list from the database
 * when a download succeeds. The hosting ActLoadManager enters and leaves delete mode through
 * showDeleteView and hideDeleteView. Outside delete mode, a tap starts local playback through that
 * activity.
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
import android.widget.Toast;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.Link;
import com.drarilin.lib.entity.WatchHistoryInfo;
import com.tv.education.mobile.ActLoadManager;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentDownLoadedAdapter;
import com.tv.education.mobile.dal.DownLoadHelpler;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Casts getActivity() to ActLoadManager in several places, so it must be hosted by that activity.
 */
public class FragmentLoaded extends Fragment
		implements AdapterView.OnItemClickListener , View.OnClickListener{
	
	
	
	//布局根view
	private View rootView;							

	private ListView listView;
	// 如果bean不能序列化 无法跳转到本界面
		public ArrayList<WatchHistoryInfo> mDownLoaded = null;
		//下载完成广播
		private BroadcastReceiver receiver = null;
		// 删除列表
		private ArrayList<WatchHistoryInfo> playHissDelete = null;
		// 删除布局
		private LinearLayout his_delete_rl;
		private TextView his_delete, his_select_all;
		// 是否展示选择框
		private boolean isShowCheck = false;
		// 数据库操作
		private DownLoadHelpler loadHelper = null;
		/**
		 * Index 0 is the host's label for entering edit mode and index 1 is its label for leaving
		 * it; both are passed to ActLoadManager.setSelectText.
		 */
		private String[] selectOrCancel = new String[2];
		/**
		 * onClick compares the select-all button's current text with index 0 to decide whether to
		 * check or uncheck every row.
		 */
		private String[] selectAllOrCancel = new String[2];
		private FragmentDownLoadedAdapter adapter;
		private ImageView load_null;
		/**
		 * Sets no arguments, so the caller must supply a Bundle holding a serializable "list"
		 * before the view is created; otherwise getArguments() is null in onCreateView.
		 */
		public static FragmentLoaded getInstance(){
			FragmentLoaded fragment = new FragmentLoaded();
			
			return fragment;
		}
		@Override
		public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
			// The view is built only once and then cached, so the list, listeners and adapter
			// survive the view being recreated.
			if(rootView == null){
				rootView = inflater.inflate(R.layout.fragment_load, container , false);
				// Unchecked cast; the argument must really be an ArrayList of WatchHistoryInfo.
				mDownLoaded = (ArrayList<WatchHistoryInfo>) getArguments().getSerializable("list");
				listView = (ListView) rootView.findViewById(R.id.load_list);
				his_delete_rl = (LinearLayout) rootView.findViewById(R.id.his_delete_rl);
				his_delete = (TextView) rootView.findViewById(R.id.his_delete);
				his_select_all = (TextView) rootView.findViewById(R.id.his_select_all);
				his_delete.setOnClickListener(this);
				his_select_all.setOnClickListener(this);
				listView.setOnItemClickListener(this);
				load_null = (ImageView) rootView.findViewById(R.id.load_null);
				load_null.setVisibility(View.GONE);
				initData();
				initAdapter();
			}
			// The cached view may still be attached to an old container, and adding a view that
			// already has a parent throws IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();

			if (parent != null) {

				parent.removeView(rootView);

			}

			return rootView;
		}
		/**
		 * 
		 * 初始化页面数据 开始执行<br />
		 */
		private void initData() {

			
			// Must run before reload or onClick, which both use loadHelper and playHissDelete.
			loadHelper = new DownLoadHelpler();
			selectOrCancel[0] = getResources().getString(R.string.his_select);
			selectOrCancel[1] = getResources().getString(R.string.his_cancel);
			selectAllOrCancel[0] = getResources().getString(
					R.string.his_select_all);
			selectAllOrCancel[1] = getResources().getString(
					R.string.his_select_all_cancel);
			playHissDelete = new ArrayList<WatchHistoryInfo>();
		}

		/**
		 * 
		 * 初始化适配器 <br />
		 */
		private void initAdapter() {
			
			
			// An empty list shows the placeholder image instead of rows.
			if(mDownLoaded.isEmpty()){
				load_null.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				load_null.setVisibility(View.GONE);
			}
			adapter = new FragmentDownLoadedAdapter(getActivity());
			adapter.setData(mDownLoaded);
			listView.setAdapter(adapter);
		}
		@Override
		public void onResume() {
			super.onResume();
			if (mDownLoaded != null && adapter != null) {
				// Removes records whose files were deleted outside the app before the rows are
				// redrawn.
				reload();
				adapter.setData(mDownLoaded);
				adapter.notifyDataSetChanged();
			}
			// Registered on every resume and unregistered in onPause, so the receiver exists only
			// while the fragment is resumed.
			registerReceiver();
		}
		@Override
		public void onPause() {
			super.onPause();
			unregisterReceiver();
			mDownLoaded.isEmpty();
		}
		
		/**
		 * 
		 * 移除本地文件已不存在的下载记录 <br />
		 */
		private void reload() {

			playHissDelete.clear();
			// After a removal the later items shift down, so j-- re-checks the same index. For
			// example, with A, B, C and B missing: at j=1 B is removed, C moves to index 1, and
			// j-- then j++ checks C there.
			for(int j=0;j<mDownLoaded.size();j++){
				String filePath= mDownLoaded.get(j).getLocalPlayUrl()+".ts";
				if(!BaseTools.isFileExist(filePath)){
					playHissDelete.add(mDownLoaded.get(j));
					mDownLoaded.remove(j);
					j--;
				}	
			}
			// Deletes the database records collected for missing files; the list may be empty.
			loadHelper.deleteDownLoad(playHissDelete);
			playHissDelete.clear();
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.his_delete:

				// Each checked row loses both its ".ts" file and its ".ts.info" file. Exceptions
				// are ignored so that the database and list removal still go ahead.
				for (int i = 0; i < mDownLoaded.size(); i++) {
					if (mDownLoaded.get(i).isclickCheckBox) {
						playHissDelete.add(mDownLoaded.get(i));
						try {
						//删除两个文件
						BaseTools.delDateFile(mDownLoaded.get(i).getLocalPlayUrl()+".ts");
						BaseTools.delDateFile(mDownLoaded.get(i).getLocalPlayUrl()+".ts.info");
						} catch (Exception e) {
						}
					
					}
				}

				// If nothing was checked, only a prompt toast is shown.
				if (playHissDelete.isEmpty()) {
					AppEDU.showToast(getResources().getString(
							R.string.his_select_pls), Toast.LENGTH_SHORT);
				} else {

					loadHelper.deleteDownLoad(playHissDelete);
					mDownLoaded.removeAll(playHissDelete);
					adapter.notifyDataSetChanged();
				}
				playHissDelete.clear();
				// Resets the delete counter, because every checked row has now been removed.
				his_delete.setText(getResources().getString(R.string.his_delete) + "（0）");
				// Once the list is empty, the fragment leaves edit mode and resets the host's
				// select label and edShow flag to match.
				if(mDownLoaded.isEmpty()){
					load_null.setVisibility(View.VISIBLE);
					this.hideDeleteView();
					((ActLoadManager) getActivity()).load_select.setText(getResources().getString(
							R.string.his_select));
					((ActLoadManager) getActivity()).edShow = false;
				}
				break;

			case R.id.his_select_all:

				CharSequence selectall = his_select_all.getText();
				if (selectall.equals(selectAllOrCancel[0])) {
					his_select_all.setText(selectAllOrCancel[1]);
					for (int i = 0; i < mDownLoaded.size(); i++) {
						mDownLoaded.get(i).isclickCheckBox = true;
					}
					int size = mDownLoaded.size();
					// The button shows the number of rows selected; with 5 rows it reads "（5）".
					his_delete.setText(getResources().getString(R.string.his_delete) +"（" + size + "）"); 
					adapter.notifyDataSetChanged();
				} else {
					his_select_all.setText(selectAllOrCancel[0]);
					for (int i = 0; i < mDownLoaded.size(); i++) {
						mDownLoaded.get(i).isclickCheckBox = false;
					}
					his_delete.setText(getResources().getString(R.string.his_delete)+"（0）"); 
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		}
		// 列表的item监听
		@Override
		public void onItemClick(AdapterView<?> parentView, View itemView,
				final int position, long id) {

			// 是删除还是播放状态
			if (isShowCheck) {

				// The rows are recounted after each toggle. For example, with 3 rows of which 2
				// are checked, tapping the third gives 3 == size, so the button switches to the
				// cancel-all label.
				int clickCheckSize = 0;
				// 把事件传递 选中
				mDownLoaded.get(position).isclickCheckBox =
						!mDownLoaded.get(position).isclickCheckBox;
				// 判断多选 还是取消
				for (int i = 0; i < mDownLoaded.size(); i++) {
					// 判断 这个ITEM 是否被选中
					if (mDownLoaded.get(i).isclickCheckBox) {
						clickCheckSize++;
					}
				}

				if (clickCheckSize == mDownLoaded.size()) {
					his_select_all
							.setText(getResources().getString(
									R.string.his_select_all_cancel));
				} else {
					his_select_all.setText(getResources().getString(
							R.string.his_select_all));
				}

				his_delete.setText(getResources()
						.getString(R.string.his_delete) + "（"+clickCheckSize+"）");
				adapter.notifyDataSetChanged();
			} else {
				//处理数据对应
				WatchHistoryInfo myWatchHistoryInfo = mDownLoaded.get(position);
			
				System.out.println(myWatchHistoryInfo.getLocalPlayUrl());
				// Wraps the local file as a Channel with a single Link whose bills URL is the
				// local ".ts" path. "VIDEO_TYPE_LOCAL" tells the player that this is offline
				// playback.
				Channel channel = new Channel();
				List<Link> links = new ArrayList<Link>();
				Link myLink = new Link();
				myLink.setFilmId(mDownLoaded.get(position).getFilmId());
				myLink.setBillsUrl(mDownLoaded.get(position).getLocalPlayUrl()+".ts");
				myLink.setLinkId(myWatchHistoryInfo.getVodid());
				
				channel.setChannelId(myWatchHistoryInfo.getChannelid());
				channel.setChannelImg(myWatchHistoryInfo.getPictrue());
				channel.setChannelName(myWatchHistoryInfo.getName());
				channel.setChannelServer(myWatchHistoryInfo.getServer());
				channel.setColumnId(myWatchHistoryInfo.getColumnid());
				
				links.add(myLink);
				channel.setLinks(links);
				
				
				Intent intent = new Intent(getActivity(),VideoPlayerActivity.class);
				intent.putExtra("cName", myWatchHistoryInfo.getColumnname ());
				intent.putExtra("tName", myWatchHistoryInfo.getTeachername());
				intent.putExtra("channel", channel);
				intent.putExtra("VIDEO_TYPE_FLAG","VIDEO_TYPE_LOCAL");
				((ActLoadManager)getActivity()).startAct(intent);
			}
		}
		
		/**
		 * @desc： 注册 下载完成广播
		 */
		private void registerReceiver() {

			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Removes the sticky copy of the broadcast so it is not delivered again when
					// the receiver is registered on the next resume.
					getActivity().removeStickyBroadcast(intent);
					System.out.println("sosrank");
					// 下载完毕状态
					WatchHistoryInfo watch = (WatchHistoryInfo) intent.getSerializableExtra("channel");
					// Only a record whose state is "success" triggers a rebuild; other states are
					// ignored.
					if (watch != null && adapter != null) {
						if ("success".equals(watch.getDownState())) {

							falshData();
							adapter.setData(mDownLoaded);
							adapter.notifyDataSetChanged();
							if(mDownLoaded.isEmpty()){
								load_null.setVisibility(View.VISIBLE);
							}else{
								listView.setVisibility(View.VISIBLE);
								load_null.setVisibility(View.GONE);
							}
						}
					}
				}
			};
			// Android 13 and later require an export flag for runtime receivers, and
			// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiver, new IntentFilter("dl"), Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, new IntentFilter("dl"));
			}

		}
		public void unregisterReceiver() {
				getActivity().unregisterReceiver(receiver);
		}
		/**
		 * Rebuilds the list in place from every stored download record, keeping only those whose
		 * state is "success".
		 */
		private void falshData()
		{
			mDownLoaded.clear();
			ArrayList<WatchHistoryInfo> loading = loadHelper.queryAllDownLoad();
			if(!loading.isEmpty()){
				for (WatchHistoryInfo loads : loading) {
					if("success".equals(loads.getDownState())){
						mDownLoaded.add(loads);
					}
				}
			}
		}
		
		// 播放记录 点击编辑状态
		public void showDeleteView() {

			// 删除布局展示
			his_delete.setText(getResources().getString(R.string.his_delete) + "（0）"); 
			// Entering edit mode resets the counter and the select-all label, then shows a
			// checkbox on every row.
			his_select_all.setText(selectAllOrCancel[0]);
			((ActLoadManager)getActivity()).setSelectText(selectOrCancel[1]);
			isShowCheck = true;
			his_delete_rl.setVisibility(View.VISIBLE);
			for (int i = 0; i < mDownLoaded.size(); i++) {
				mDownLoaded.get(i).isshowCheckBox = true;
			}
			adapter.notifyDataSetChanged();
		}
		
		// 点击删除 取消按钮
		public void hideDeleteView() {
			((ActLoadManager)getActivity()).setSelectText(selectOrCancel[0]);
			// Leaving edit mode clears both checkbox flags on every row and empties the scratch
			// list, so the next edit session starts with nothing selected.
			isShowCheck = false;
			his_delete_rl.setVisibility(View.GONE);
			if (mDownLoaded != null && !mDownLoaded.isEmpty()) {
				for (int i = 0; i < mDownLoaded.size(); i++) {
					mDownLoaded.get(i).isclickCheckBox = false;
					mDownLoaded.get(i).isshowCheckBox = false;
				}
			}
			adapter.notifyDataSetChanged();
			playHissDelete.clear();
		}

}
