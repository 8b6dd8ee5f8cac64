/*
 * Shows a list of live channels fetched by EDUListRequest and lets the user filter it by subject
 * and sort it by score or price. Three header rows toggle three checkboxes. onCheckedChanged turns
 * the subject box into opening or closing a SelectSubject popup, and turns the score and price
 * boxes into ascending or descending sorts of mChannels, after which reloadAdapter refreshes the
 * list. Choosing a subject in the popup records its name in currcName and fetches a new list.
 * Tapping a row opens ActLiveTeacherDetails for that channel.
 */
package com.tv.education.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.request.EDUListRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.ActLiveTeacherDetails;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentLiveAdapter;
import com.tv.education.mobile.view.SelectSubject;
import com.tv.education.mobile.view.ShowHideOnScroll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentLive extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, EDUListRequest.OnGetEDUListListener, CompoundButton.OnCheckedChangeListener{
	private View rootView;
	private ListView listView;
	
	private SelectSubject mSubjectPopuWindow;
	/**
	 * The current rows. Each successful reply replaces this list, and the sort helpers reorder it
	 * in place.
	 */
	private List<Channel> mChannels = new ArrayList<Channel>();
	/**
	 * TextViews that updataCView highlights. This class fills none of them itself; it only hands
	 * the list to SelectSubject.
	 */
	private List<TextView> courseList = new ArrayList<TextView>();
	/**
	 * Name of the subject last picked in the popup, taken from the picked view's text.
	 */
	private String currcName = "";

	private CheckBox subject_view;
	private CheckBox star_view;
	private CheckBox price_view;
	private RelativeLayout subject;
	private RelativeLayout star;
	private RelativeLayout price;
	
	private FragmentLiveAdapter liveAdapter;
	
	public static FragmentLive getInstance() {
		FragmentLive sf = new FragmentLive();
		return sf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_live, container, false);
			ImageView fab = (ImageView) rootView.findViewById(R.id.fab);
			subject = (RelativeLayout) rootView.findViewById(R.id.subject);
			star = (RelativeLayout) rootView.findViewById(R.id.star);
			price = (RelativeLayout) rootView.findViewById(R.id.price);
			subject_view = (CheckBox) rootView.findViewById(R.id.subject_view);
			star_view = (CheckBox) rootView.findViewById(R.id.star_view);
			price_view = (CheckBox) rootView.findViewById(R.id.price_view);
			
			listView = (ListView) rootView.findViewById(R.id.teacher_list);
			listView.setOnTouchListener(new ShowHideOnScroll(fab));
			
			subject_view.setOnCheckedChangeListener(this);
			star_view.setOnCheckedChangeListener(this);
			price_view.setOnCheckedChangeListener(this);
			listView.setOnItemClickListener(this);
			subject.setOnClickListener(this);
			star.setOnClickListener(this);
			price.setOnClickListener(this);
			fab.setOnClickListener(this);
			// The first load is requested with an empty subject, before any subject has been
			// picked.
			reqData("");
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void reloadAdapter(){
		// The adapter is created on the first call. Later calls pass the current mChannels again,
		// which matters because onGetEDUSuccess replaces that list object.
		if(liveAdapter == null){
			liveAdapter = new FragmentLiveAdapter(getActivity());
			liveAdapter.setData(mChannels);
			listView.setAdapter(liveAdapter);
		}else{
			Log.e("www", getClass().getName()+"......"+"mChannels.size():"+mChannels.size());
			liveAdapter.setData(mChannels);
			liveAdapter.notifyDataSetChanged();
		}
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
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(getActivity(), ActLiveTeacherDetails.class);
		Bundle bundle = new Bundle();
		// Only the row's column id and channel id are sent, wrapped in a Bundle under
		// EXTRA_BUNDLE.
		bundle.putString("columnid", mChannels.get(pos).getColumnId());
		bundle.putString("docid", mChannels.get(pos).getChannelId());
		intent.putExtra("EXTRA_BUNDLE", bundle);
		startActivity(intent);
	}
	
	public void updataCView(TextView v, boolean fromG) {
		for (TextView gv : courseList) {
			// Every view whose tag differs from v's gets the plain background, and the matching
			// one gets the hover background. With fromG true, all views are reset and currcName
			// keeps its old value. Example: for tags a, b and c with v tagged b, b is highlighted
			// and currcName becomes v's text.
			if (fromG || !gv.getTag().equals(v.getTag())) {
				gv.setBackgroundResource(R.drawable.button);
			} else {
				currcName = (String) v.getText();
				gv.setBackgroundResource(R.drawable.button_hover);
			}
		}
	}

	private View.OnClickListener mSubjectPopuWindowClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Any of the nine subject ids updates the highlight, refetches with the new currcName
			// and closes the popup. The order matters because reqData reads the currcName set by
			// updataCView. Other ids are ignored.
			switch (id) {
			case R.id.chinese:
			case R.id.math:
			case R.id.engilsh:
			case R.id.politics:
			case R.id.history:
			case R.id.geography:
			case R.id.physics:
			case R.id.chemistry:
			case R.id.biology:
				// 更新科目选择器
				updataCView((TextView) v, false);
				// 获取科目列表
				reqData(currcName);
				// 关闭popwindow
				mSubjectPopuWindow.dismiss();
				break;
			}
		}
	};

	public void reqData(String subject) {
		// The second argument is a fixed string, so only the subject varies between requests.
		EDUListRequest epgList = new EDUListRequest(subject, "高中");
		epgList.setOnGetEDUListListener(this);
		epgList.startRequest();
	}
	@Override
	public void onGetEDUSuccess(List<Channel> channels, String columnUrl) {
		// A relogin reply arrives as a null list.
		if(channels != null && !((MYList)channels).isRelogin()){
			// The reply list itself becomes mChannels, so later sorts reorder that object.
			mChannels.clear();
			mChannels = channels;
			reloadAdapter();
		}else{
			((ActBase)getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
		}
	}
	@Override
	public void onClick(View v) {
		// Tapping a header row only flips its checkbox, and the real work happens in
		// onCheckedChanged, which the flip triggers. The floating button jumps the list to its
		// first row without animation.
		switch(v.getId()){
		
		case R.id.fab:listView.setSelection(0);break;
		case R.id.subject:
			toggleChecked(subject_view);
			break;
		case R.id.star:
			toggleChecked(star_view);
			break;
		case R.id.price:
			toggleChecked(price_view);
			break;
		}
	}
	
	private void toggleChecked(CheckBox cb){
		if(cb.isChecked()){
			cb.setChecked(false);
		}else{
			cb.setChecked(true);
		}
	}
	
	@SuppressLint("NewApi")
	private void selectSubject(){
		// The popup is built once and reused, and a new dismiss listener is set on every show.
		if(mSubjectPopuWindow == null){
			mSubjectPopuWindow = new SelectSubject(getActivity(), mSubjectPopuWindowClick, courseList);
		}
		mSubjectPopuWindow.showAsDropDown(rootView.findViewById(R.id.ll3));
		mSubjectPopuWindow.setOnDismissListener(new PoPonDismissListener());
	}
	
	class PoPonDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			// Unchecking the box re-enters onCheckedChanged with false. The popup is no longer
			// showing at that point, so it is not dismissed twice.
			subject_view.setChecked(false);
		}
		
	}

	/**
	 * Sorts in place by the compareTo order of getChannelPrice's values, and the down variant
	 * swaps the arguments to reverse it. Collections.sort is stable, so channels with equal prices
	 * keep their relative order.
	 */
	private void sortUpByPrice(){
		Collections.sort(mChannels, new Comparator<Channel>() {
			@Override
			public int compare(Channel c1, Channel c2) {
				return c1.getChannelPrice().compareTo(c2.getChannelPrice());
			}
		});
	}
	private void sortDownByPrice(){
		Collections.sort(mChannels, new Comparator<Channel>() {
			@Override
			public int compare(Channel c1, Channel c2) {
				return c2.getChannelPrice().compareTo(c1.getChannelPrice());
			}
		});
	}
	
	/**
	 * Same as the price sorts, but keyed on getScore.
	 */
	private void sortUpByScore(){
		Collections.sort(mChannels, new Comparator<Channel>() {
			@Override
			public int compare(Channel c1, Channel c2) {
				return c1.getScore().compareTo(c2.getScore());
			}
		});
	}
	private void sortDownByScore(){
		Collections.sort(mChannels, new Comparator<Channel>() {
			@Override
			public int compare(Channel c1, Channel c2) {
				return c2.getScore().compareTo(c1.getScore());
			}
		});
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch(id){
		case R.id.subject_view:
			// Checking the subject box opens the popup. Unchecking it closes the popup only if it
			// is still showing.
			if(isChecked){
				selectSubject();
			}else{
				if(mSubjectPopuWindow != null && mSubjectPopuWindow.isShowing()){
					mSubjectPopuWindow.dismiss();
				}
			}
			break;
		case R.id.star_view:
			// Checking a sort box sorts ascending and unchecking it sorts descending, so each
			// header tap alternates the direction. Each sort reorders the whole list, replacing
			// the order left by the other sort apart from ties.
			if(isChecked){
				sortUpByScore();
			}else{
				sortDownByScore();
			}
			reloadAdapter();
			break;
		case R.id.price_view:
			if(isChecked){
				sortUpByPrice();
			}else{
				sortDownByPrice();
			}
			reloadAdapter();
			break;
		}
		
	}
	
}
