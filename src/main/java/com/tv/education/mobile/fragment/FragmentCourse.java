/*
 * Shows the sub-columns of one course column as a list and opens the video player for a tapped
 * row. onCreateView builds the view once and reuses it after that. initAdapter fills the list from
 * the application's column tree. A row tap starts an EpgListRequest, and its callback either shows
 * the login dialog or passes the returned channels to VideoPlayerActivity. The last tapped row
 * index is kept in pos so the callback can tell which row a reply belongs to.
 */
package com.tv.education.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.request.EpgListRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentCourseAdapter;
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.view.ShowHideOnScroll;

import java.util.ArrayList;
import java.util.List;

public class FragmentCourse extends Fragment implements  AdapterView.OnItemClickListener, EpgListRequest.OnGetEpgListListener {
	private View rootView;
	private ListView listView;
	
	private List<VodEpgColumn> courseColumnList;
	private FragmentCourseAdapter courseAdapter;
	/**
	 * Index of the most recently tapped row. onGetEpgSuccess compares replies against it, so a
	 * later tap causes replies for earlier taps to be ignored.
	 */
	private int pos = 0;
	
	public static FragmentCourse getInstance() {
		FragmentCourse sf = new FragmentCourse();
		return sf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in rootView, so the list, adapter and listeners are set up
		// only on the first call; later calls return the same view.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_course, container, false);
			listView = (ListView) rootView.findViewById(R.id.course_list);
			initAdapter();
			
			final ImageView fab = (ImageView) rootView.findViewById(R.id.fab);
			fab.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listView.smoothScrollToPosition(0);
				}
			});
			// ShowHideOnScroll receives the floating button, which scrolls the list back to its
			// first row when clicked.
			listView.setOnTouchListener(new ShowHideOnScroll(fab));
			
			listView.setOnItemClickListener(this);
		} 
		// A cached view may still be attached to the container from an earlier call. Android lets
		// a view have only one parent, so it is detached here before being returned for
		// reattachment.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}
	
	private void initAdapter(){
		// The int argument "EpgColumn" indexes the application-wide allColumnList. That entry's
		// lower columns become the rows, and the same list is kept for onItemClick, so row
		// positions match list indices.
		courseColumnList = AppEDU.getApplication().allColumnList.get(getArguments().getInt("EpgColumn")).getLowerColumn();
		courseAdapter = new FragmentCourseAdapter(getActivity());
		courseAdapter.setData(courseColumnList);
		listView.setAdapter(courseAdapter);
	}
	@Override
	public void onResume() {
		super.onResume();
	
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		this.pos = pos;
		// The request is keyed by the row's column URL and teacher name. The anonymous subclass
		// keeps the base error handling and adds a toast saying the refresh failed.
		EpgListRequest epgList = new EpgListRequest(courseColumnList.get(pos).getColumnUrl(), courseColumnList.get(pos).getColumnTeacherName()){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				AppEDU.showToast("无法刷新,请检查网络", 0);
			}
		};
		epgList.setOnGetEpgListListener(this);
		epgList.startRequest();
	}
	@Override
	public void onGetEpgSuccess(List<Channel> channels, String columnUrl) {
		// Example: tapping row 2 and then row 5 sets pos to 5. A reply whose columnUrl matches row
		// 2 but not row 5 returns here without opening anything.
		if(!columnUrl.equals(courseColumnList.get(pos).getColumnUrl()))return;
		// The list is cast to MYList to read its relogin flag. When the flag is set, the hosting
		// ActBase shows its login dialog with texts from string resources, instead of starting
		// playback.
		if(((MYList)channels).isRelogin()){
			((ActBase)getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
		}else{
			Intent intent = new Intent(getActivity(),VideoPlayerActivity.class);
			intent.putExtra("tName", courseColumnList.get(pos).getColumnTeacherName());
			intent.putExtra("cName", courseColumnList.get(pos).getColumnSubject());
			intent.putExtra("tCloumnId", courseColumnList.get(pos).getColumnId());
			intent.putExtra("tCloumnUrl", courseColumnList.get(pos).getColumnUrl());
			// channelPos is fixed at 0 and the whole channel list is sent as "list". The cast
			// requires channels to be an ArrayList, or it throws ClassCastException.
			intent.putExtra("channelPos", 0);
			intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
			intent.putExtra("list", (ArrayList<Channel>)channels);
			startActivity(intent);
		}
	}
	
}
