/*
 * Shows the user's favourites on two pages, courses and followed teachers, in a ViewPager with
 * matching tab labels. onCreate shows a progress dialog and starts a QueryFavoriteRequest; its
 * success callback turns the teachers into a column tree and then posts a second request for the
 * favourite courses, and showFavorites builds or refreshes the pages once both are in hand. While
 * the screen is resumed, a local message about login or buy state reruns the same chain with
 * isloginOrBuy set, so only the course page is refreshed. canUpdataList and count are shared
 * between these callbacks and gate that refresh and the re-login dialog.
 */
package com.tv.education.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.parser.VodSaxPersonService;
import com.drarilin.lib.request.QueryFavoriteRequest;
import com.drarilin.lib.tools.CNRequest;
import com.tv.education.mobile.adapter.ActHomePagerAdapter;
import com.tv.education.mobile.fragment.FragmentFavCourse;
import com.tv.education.mobile.fragment.FragmentFavTeacher;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActFavorite extends ActSwipeBack implements View.OnClickListener, QueryFavoriteRequest.OnQueryFavListener {

	private ImageView back;
	private ViewPager pager;
	private TextView favcourse;
	private TextView favteacher;
	private ImageView iv_search;
	
	private FragmentFavCourse favcoursefragment;
	private FragmentFavTeacher favteacherfragment;
	/**
	 * True only while a refresh started by the local message is running; showFavorites resets it.
	 */
	private boolean isloginOrBuy = false;
	/**
	 * Counts calls to showFavorites, so the re-login dialog can only appear on the first one.
	 */
	private int count = 0;//回调次数
	private ActHomePagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav);
		// With this false, the first message the receiver gets after creation only re-arms the
		// flag instead of repeating the query that onCreate has already started.
		canUpdataList = false;
		initView();
		getDialogInstance().showDialog();
		// Adds dialog dismissal and a network toast to the base error handling, which runs first.
		QueryFavoriteRequest queryFavoriteRequest = new QueryFavoriteRequest(){
			@Override
			public void onErrorResponse(VolleyError arg0) {
				super.onErrorResponse(arg0);
				getDialogInstance().cancelDialog();
				networkStateError(arg0.toString());
			}
		};
		queryFavoriteRequest.setQueryFavListener(this);
		queryFavoriteRequest.startRequest();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		favcourse = (TextView) findViewById(R.id.course);
		favcourse.setOnClickListener(this);
		favteacher = (TextView) findViewById(R.id.teacher);
		favteacher.setOnClickListener(this);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.list_pager);
		pager.setOnPageChangeListener(pageListener);
	}

	@Override
	protected void onResume() {
		_regUpdataByState();
		super.onResume();
	}

	@Override
	protected void onPause() {
		canUpdataList = true;
		_unUpdataByState();
		super.onPause();
	}

	/**
	 * Each fragment is created only once with the data of the first call; later calls reuse it and
	 * only reset the adapter's list; the course page gets favorites, the teacher page gets the
	 * teachers column.
	 */
	private void initFragment(VodEpgColumn cloumn, VodEpgColumn favorites) {
		
		ArrayList<Fragment> myfragment = new ArrayList<Fragment>();
		if (null == favcoursefragment) {
			favcoursefragment = FragmentFavCourse
					.getInstance(favorites);
		}
		myfragment.add(favcoursefragment);
		if (null == favteacherfragment) {
			favteacherfragment = FragmentFavTeacher
					.getInstance(cloumn);
		}
		myfragment.add(favteacherfragment);
		
		if (adapter == null) {
			adapter = new ActHomePagerAdapter(
					getSupportFragmentManager());
		}
		adapter.setData(myfragment);
		pager.setAdapter(adapter);
		adapter.setNotifyDataSetChanged();
	}
	
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Swipe dragging is turned on only for the first page.
			selectTab(arg0);
			switch (arg0) {
			case 0:
				setDrag(true);
				break;
			case 1:
				setDrag(false);
				break;

			default:
				break;
			}
		}
	};
	
	private void selectTab(int tab_postion) {
		if (tab_postion == 0) {
			favcourse.setSelected(true);
			favteacher.setSelected(false);
		} else {
			favcourse.setSelected(false);
			favteacher.setSelected(true);

		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.course:
			pager.setCurrentItem(0);
			selectTab(0);
			break;
		case R.id.teacher:
			pager.setCurrentItem(1);
			selectTab(1);
			break;
		case R.id.iv_search:
			Intent i=new Intent(this,ActSearch.class);
			startAct(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onQueryFavSuccess(ArrayList<ItemFamousTeacher> teachers) {
		// Built before the second request so the nested callback can capture it.
		final VodEpgColumn cloumn = toColumn(teachers);
		// The course page is fed the favourites in the old form: columns with their channels.
		VolleyQueue.getRequestQueue().add(new CNRequest(Request.Method.POST, ForceConstant.SERVER_PATH + "/queryfavorite", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Any parse or encoding exception cancels the dialog and shows a toast;
					// showFavorites is then skipped, so count does not change.
					showFavorites(cloumn, VodSaxPersonService.queryFavoriteColumnXML(new ByteArrayInputStream(response.getBytes("UTF-8"))));
				} catch (Exception e) {
					e.printStackTrace();
					getDialogInstance().cancelDialog();
					AppEDU.showToast(getResources().getString(R.string.data_load_fail), 0);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getDialogInstance().cancelDialog();
				networkStateError(error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		});
	}

	private void showFavorites(VodEpgColumn cloumn, VodEpgColumn favorites) {
		getDialogInstance().cancelDialog();
		// Incremented before the re-login check, so only the very first reply can open the dialog;
		// later re-login replies show nothing.
		count ++;
		// The re-login flag is read from the teachers column built by toColumn.
		if(cloumn.isRelogin()) {
			if(count == 1) {
				userLoginedDialog(getResources().getString(R.string.user_logined_content),
						getResources().getString(R.string.user_logined_exit),
						getResources().getString(R.string.user_logined_relogin));
			}
		}else {
			// A message-driven refresh updates the course page in place and leaves the teacher
			// page as it was.
			if (isloginOrBuy) {
				if (favcoursefragment != null) {
					favcoursefragment.initData(favorites);
					favcoursefragment.updataList();
				}
				isloginOrBuy = false;
			} else {
				// First load: build both pages and mark the course tab as selected.
				initFragment(cloumn, favorites);
				selectTab(0);
			}
		}
	}
	
	/**
	 * The followed teachers as the lower columns of one column (the shape the teachers page reads):
	 * a teacher column has no favourite channels of its own.
	 */
	private VodEpgColumn toColumn(ArrayList<ItemFamousTeacher> teachers) {
		// Example: two teachers give a column with two child columns, each with an empty child
		// list; an empty teacher list gives a column whose child list is empty.
		VodEpgColumn cloumn = new VodEpgColumn();
		ArrayList<VodEpgColumn> lower = new ArrayList<VodEpgColumn>();
		for (ItemFamousTeacher teacher : teachers) {
			VodEpgColumn tc = new VodEpgColumn();
			tc.setColumnId(teacher.getId());
			tc.setColumnName(teacher.getName());
			tc.setColumnArea(teacher.getArea());
			tc.setColumnSubject(teacher.getSubject());
			tc.setColumnTeacherGrade(teacher.getTeachergrade());
			tc.setColumnYear(teacher.getYear());
			tc.setColumnDesc(teacher.getDesc());
			tc.setColumnPlays(teacher.getPlaysize());
			tc.setColumnImage(teacher.getImgUrl());
			tc.setLowerColumn(new ArrayList<VodEpgColumn>());
			lower.add(tc);
		}
		cloumn.setLowerColumn(lower);
		return cloumn;
	}

	/**
	 * Set back to true on every pause and after every message, so messages received after the
	 * screen returns trigger a refresh.
	 */
	private boolean canUpdataList = true;
	private void _regUpdataByState() {
		registerLocalMsgReceiver(new ActBase.LocalMsgListener() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The sticky message is removed so it is not handled a second time.
				context.removeStickyBroadcast(intent);
				if (canUpdataList) {
					isloginOrBuy = true;
					getDialogInstance().showDialog();
					QueryFavoriteRequest queryFavoriteRequest = new QueryFavoriteRequest(){
						@Override
						public void onErrorResponse(VolleyError arg0) {
							super.onErrorResponse(arg0);
							getDialogInstance().cancelDialog();
							AppEDU.showToast(getResources().getString(R.string.data_load_fail), 0);
						}
					};
					queryFavoriteRequest.setQueryFavListener(ActFavorite.this);
					queryFavoriteRequest.startRequest();
				}
				// Re-armed even when the refresh was skipped, so only one message is ever skipped
				// in a row.
				canUpdataList = true;
			}
		}, AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
	}

	private void _unUpdataByState() {
		// Unregistered on pause, so messages that arrive while the screen is paused are not
		// handled here.
		unregisterLocalMsgReceiver(AppConsts.LOCAL_MSG_FILTER.UPDATABUYSTATE);
	}
	
	public void networkStateError(String resault){
		// Volley's timeout error includes "TimeoutError" in its text; any other error gets the
		// general failure toast.
		if(resault.contains("TimeoutError")){//判断网络状态
			AppEDU.showToast(getResources().getString(R.string.net_state_netlow), 0);
		}else{
			AppEDU.showToast(getResources().getString(R.string.net_state_fail), 0);
		}
	}
}
