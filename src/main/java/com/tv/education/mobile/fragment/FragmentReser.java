/*
 * Lists the user's reservations returned by EDUReserLivesRequest and switches between the list, an
 * empty image and a reminder text. The request starts in onCreateView and the view is set up at
 * once, so the empty state shows until the success callback stores mChannels and builds a new
 * adapter. If the returned list has its relogin flag set, the activity's login dialog is shown
 * instead. Tapping a row opens ActLiveTeacherDetails, and a cancel reported by the adapter removes
 * that row.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.request.EDUReserLivesRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.ActLiveTeacherDetails;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.ActReserAdapter;

import java.util.List;

public class FragmentReser extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		EDUReserLivesRequest.OnGetEDUReserListSuccessListener, ActReserAdapter.OnCannelLiveItemListener {
	private View rootView;

	private ListView show_reser_list;
	private ImageView show_reser_null;
	private TextView live_watch_remind;
	private List<Channel> mChannels;
	private ActReserAdapter reserAdapter = null;

	public static FragmentReser getInstance() {
		FragmentReser fragment = new FragmentReser();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and request are created only once; later calls reuse the cached view.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_reser,
					container, false);

			show_reser_list = (ListView) rootView.findViewById(R.id.show_reser_list);
			show_reser_list.setOnItemClickListener(this);
			show_reser_null = (ImageView) rootView.findViewById(R.id.show_reser_null);
			show_reser_null.setVisibility(View.GONE);
			live_watch_remind = (TextView)rootView.findViewById(R.id.live_watch_remind);
			// 课程
			reqData();
			// mChannels is still null here, so this shows the empty state until the response
			// arrives.
			initListview();

		}
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void reqData(){
		EDUReserLivesRequest epgList = new EDUReserLivesRequest() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the activity's dialog is closed and a toast is chosen from the error
				// text.
				super.onErrorResponse(error);
				((ActBase) getActivity()).getDialogInstance().cancelDialog();
					networkStateError(error.toString());
			}
		};
		epgList.setOnGetEDUReserListListener(this);
		epgList.startRequest();
	}

	/**
	 * 设置适配器，更新
	 */
	private void initListview() {
		// A null or empty list shows the empty image; otherwise a new adapter is built on each
		// call.
		if(mChannels!=null && !mChannels.isEmpty()){
			// 课程
			live_watch_remind.setVisibility(View.VISIBLE);
			show_reser_null.setVisibility(View.GONE);
			show_reser_list.setVisibility(View.VISIBLE);
			reserAdapter = new ActReserAdapter(getActivity(), mChannels);
			reserAdapter.setOnCannelLiveItemListener(this);
			show_reser_list.setAdapter(reserAdapter);
		}else {
			live_watch_remind.setVisibility(View.GONE);
			show_reser_null.setVisibility(View.VISIBLE);
			show_reser_list.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), ActLiveTeacherDetails.class);
			Bundle bundle = new Bundle();
			// The details screen receives the column id and the channel id as "docid" inside a
			// bundle under "EXTRA_BUNDLE".
			bundle.putString("columnid", mChannels.get(position).getColumnId());
			bundle.putString("docid", mChannels.get(position).getChannelId());
			intent.putExtra("EXTRA_BUNDLE", bundle);
			startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onGetEDUReserListSuccess(List<Channel> channels) {
		// The list passed in must be a MYList, otherwise the cast throws.
		if (!((MYList) channels).isRelogin()) {
			mChannels = channels;
			initListview();
		} else {
			
			((ActBase) getActivity()).userLoginedDialog(getResources()
					.getString(R.string.user_logined_content), getResources()
					.getString(R.string.user_logined_exit), getResources()
					.getString(R.string.user_logined_relogin));
		}
		
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 返回错误处理
	 */
	public void networkStateError(String errorInfo) {

			// Matches the error's text: Volley's TimeoutError name gives the slow-network message
			// and anything else gives the failure message.
			if (errorInfo.contains("TimeoutError")) {

				AppEDU.showToast(
						getResources().getString(R.string.net_state_netlow),
						Toast.LENGTH_SHORT);
			} else {
				AppEDU.showToast(
						getResources().getString(R.string.net_state_fail),
						Toast.LENGTH_SHORT);
			}

	}

	@Override
	public void onCannelLiveItemSuccess(int index) {
		// The row at index is removed. Only when the list becomes empty does initListview switch
		// to the empty state; otherwise notifyDataSetChanged refreshes the rows.
		if (mChannels != null && mChannels.size() > 0) {
			mChannels.remove(index);
			if (mChannels.isEmpty()) {
				initListview();
			}
		}
		if (reserAdapter != null) {
			reserAdapter.notifyDataSetChanged();
		}

	}
}
