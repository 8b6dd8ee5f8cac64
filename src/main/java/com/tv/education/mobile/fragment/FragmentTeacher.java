/*
 * Shows a list of teacher columns under a row of subject tabs, and opens a teacher's details
 * screen when a row is tapped. The first time the view is created, it inflates the layout and adds
 * the tab header to the list. It then looks up and tags the tabs, and fills the list with the
 * lower columns of the last entry of the application's allColumnList. Tapping a subject tab
 * highlights it, stores its label in currcName and sends a filter search by that label. The reply
 * replaces teacherColumnList, which backs both the adapter and the item click lookup, unless the
 * reply is flagged as relogin, which shows a login dialog instead.
 */
package com.tv.education.mobile.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.request.EduFilterSearchRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.ActTeacherDetails;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentTeacherAdapter;
import com.tv.education.mobile.view.ShowHideOnScroll;

import java.util.ArrayList;
import java.util.List;

public class FragmentTeacher extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, EduFilterSearchRequest.OnGetFilterSearchListener {
	private ListView listView;
	private FragmentTeacherAdapter teacherAdapter;
	/**
	 * Backs the adapter and is indexed by onItemClick, so it must hold the rows in the same order
	 * the list shows them.
	 */
	private List<VodEpgColumn> teacherColumnList = new ArrayList<VodEpgColumn>();
	private View rootView;
	private RelativeLayout all_ll, chinese_ll, math_ll, engilsh_ll, politics_ll, history_ll, geography_ll, physics_ll, chemistry_ll, biology_ll;
	private TextView all, chinese, math, engilsh, politics, history, geography, physics, chemistry, biology;
	private List<TextView> courseList;
	/**
	 * Label of the highlighted tab, set by updataCView; reqData sends it as the filter and
	 * compares against it to drop replies for tabs that are no longer selected.
	 */
	private String currcName = "";

	public static FragmentTeacher getInstance() {
		return new FragmentTeacher();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The view is built and wired only once per fragment instance; later calls return the
		// cached rootView, so the list contents and the selected tab are kept.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_teacher, container,
					false);

			final ImageView fab = (ImageView) rootView.findViewById(R.id.fab);

			LinearLayout hearderViewLayout = (LinearLayout) inflater.inflate(R.layout.fragment_teacher_head, null);

			listView = (ListView) rootView.findViewById(R.id.teacher_list);

			// The header is added as not selectable, so it takes list position 0 and teacher rows
			// start at 1; onItemClick relies on this offset.
			listView.addHeaderView(hearderViewLayout, null, false);
			listView.setOnTouchListener(new ShowHideOnScroll(fab));
			listView.setOnItemClickListener(this);
			fab.setOnClickListener(this);

			teacherAdapter = new FragmentTeacherAdapter(this.getActivity());

			// Order matters: initHeadView finds the tab TextViews, initData tags them and fills
			// courseList, and reLoadAllData then needs both courseList (through updataCView) and
			// teacherAdapter.
			initHeadView();
			initData();
			reLoadAllData();

		}

		// 由于该布局是保存起来的，當切換頁面的时候会因为被重复使用而产生异常，因此添加以下代码来解决这个bug
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	public void reLoadAllData() {
		// The "all" list is the lower columns of the last entry in allColumnList, which must not
		// be empty. If the current list already holds all of them, the list stays as it is and
		// only the "all" tab is highlighted.
		if (teacherColumnList.containsAll(AppEDU.getApplication().allColumnList.get(AppEDU.getApplication().allColumnList.size() - 1).getLowerColumn())) {
			updataCView(all);
			return;
		} else {
			teacherColumnList.clear();
			teacherColumnList.addAll(AppEDU.getApplication().allColumnList.get(AppEDU.getApplication().allColumnList.size() - 1).getLowerColumn());
			updataCView(all);
			// The adapter is attached to the list only here; later filter results reuse it through
			// initAdapter.
			teacherAdapter.setData(teacherColumnList);
			listView.setAdapter(teacherAdapter);
		}
	}

	private void initHeadView() {
		all_ll = (RelativeLayout) rootView.findViewById(R.id.all_ll);
		chinese_ll = (RelativeLayout) rootView.findViewById(R.id.chinese_ll);
		math_ll = (RelativeLayout) rootView.findViewById(R.id.math_ll);
		engilsh_ll = (RelativeLayout) rootView.findViewById(R.id.engilsh_ll);
		politics_ll = (RelativeLayout) rootView.findViewById(R.id.politics_ll);
		history_ll = (RelativeLayout) rootView.findViewById(R.id.history_ll);
		geography_ll = (RelativeLayout) rootView.findViewById(R.id.geography_ll);
		physics_ll = (RelativeLayout) rootView.findViewById(R.id.physics_ll);
		chemistry_ll = (RelativeLayout) rootView.findViewById(R.id.chemistry_ll);
		biology_ll = (RelativeLayout) rootView.findViewById(R.id.biology_ll);

		all = (TextView) rootView.findViewById(R.id.all);
		chinese = (TextView) rootView.findViewById(R.id.chinese);
		math = (TextView) rootView.findViewById(R.id.math);
		engilsh = (TextView) rootView.findViewById(R.id.engilsh);
		politics = (TextView) rootView.findViewById(R.id.politics);
		history = (TextView) rootView.findViewById(R.id.history);
		geography = (TextView) rootView.findViewById(R.id.geography);
		physics = (TextView) rootView.findViewById(R.id.physics);
		chemistry = (TextView) rootView.findViewById(R.id.chemistry);
		biology = (TextView) rootView.findViewById(R.id.biology);

		all_ll.setOnClickListener(this);
		chinese_ll.setOnClickListener(this);
		math_ll.setOnClickListener(this);
		engilsh_ll.setOnClickListener(this);
		politics_ll.setOnClickListener(this);
		history_ll.setOnClickListener(this);
		geography_ll.setOnClickListener(this);
		physics_ll.setOnClickListener(this);
		chemistry_ll.setOnClickListener(this);
		biology_ll.setOnClickListener(this);
	}

	private void initData() {
		courseList = new ArrayList<TextView>();

		// Tags c0 to c9 identify the tabs in updataCView, which matches tabs by tag rather than by
		// view reference.
		all.setTag("c0");
		chinese.setTag("c1");
		math.setTag("c2");
		engilsh.setTag("c3");
		politics.setTag("c4");
		history.setTag("c5");
		geography.setTag("c6");
		physics.setTag("c7");
		chemistry.setTag("c8");
		biology.setTag("c9");

		courseList.add(all);
		courseList.add(chinese);
		courseList.add(math);
		courseList.add(engilsh);
		courseList.add(politics);
		courseList.add(history);
		courseList.add(geography);
		courseList.add(physics);
		courseList.add(chemistry);
		courseList.add(biology);
	}

	/**
	 * Hands the refreshed list to the adapter and notifies it; it does not call setAdapter, so the
	 * list reflects the change only because reLoadAllData has already attached teacherAdapter.
	 */
	private void initAdapter() {

		teacherAdapter.setData(teacherColumnList);
		teacherAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		Intent intent = new Intent(getActivity(), ActTeacherDetails.class);
		Bundle bundle = new Bundle();

		// The position counts the header row, so pos - 1 gives the list index: tapping the first
		// teacher row gives pos 1 and column 0.
		bundle.putSerializable("column", teacherColumnList.get(pos - 1));
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Highlights the tab whose tag equals the tag of v and resets every other tab in courseList;
	 * on a match it also copies the text of v into currcName. If v is not in courseList, all tabs
	 * are reset and currcName keeps its old value.
	 */
	public void updataCView(TextView v) {
		for (TextView gv : courseList) {
			if (gv.getTag().equals(v.getTag())) {
				currcName = (String) v.getText();
				gv.setBackgroundResource(R.drawable.icon_class_cur);
				gv.setTextColor(Color.parseColor("#ffffff"));

			} else {
				gv.setBackgroundResource(R.drawable.icon_class);
				gv.setTextColor(Color.parseColor("#000000"));
			}
		}
	}

	private void reqData() {
		// The label is captured when the request is sent, so the reply can be checked against the
		// tab selected when it arrives: picking math, then physics before the math reply returns,
		// drops the math reply.
		final String filterName = currcName;
		// The first argument is sent as an empty string and the selected subject label as the
		// second.
		EduFilterSearchRequest epgList = new EduFilterSearchRequest("", currcName) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// On a failed request only a toast is shown; the list keeps its previous rows
				// while the newly picked tab stays highlighted.
				AppEDU.showToast("无法刷新,请检查网络", 0);
			}
		};
		epgList.setOnGetFilterSearchListener(new EduFilterSearchRequest.OnGetFilterSearchListener() {
			@Override
			public void onGetFilterSearchSuccess(VodEpgColumn cloumn) {
				// Only the response for the tab that is still selected is shown.
				if (filterName.equals(currcName)) {
					FragmentTeacher.this.onGetFilterSearchSuccess(cloumn);
				}
			}
		});
		epgList.startRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.fab:
				// Position 0 is the header, so this jumps to the top of the list.
				listView.setSelection(0);
				break;

			case R.id.all_ll:
				// The all tab sends no request; it reloads from allColumnList, which is already
				// held in memory.
				reLoadAllData();

				break;

			case R.id.chinese_ll:
				// Each subject tab highlights itself first so that currcName already holds its
				// label when reqData reads it.
				updataCView(chinese);
				reqData();
				break;
			case R.id.math_ll:

				updataCView(math);
				reqData();
				break;
			case R.id.engilsh_ll:

				updataCView(engilsh);
				reqData();
				break;
			case R.id.politics_ll:

				updataCView(politics);
				reqData();
				break;
			case R.id.history_ll:

				updataCView(history);
				reqData();
				break;
			case R.id.geography_ll:

				updataCView(geography);
				reqData();
				break;
			case R.id.physics_ll:

				updataCView(physics);
				reqData();
				break;
			case R.id.chemistry_ll:

				updataCView(chemistry);
				reqData();
				break;
			case R.id.biology_ll:

				updataCView(biology);
				reqData();

				break;
			default:
				break;
		}
	}

	@Override
	public void onGetFilterSearchSuccess(VodEpgColumn cloumn) {
		// A relogin reply leaves the list unchanged and asks the host activity, which must be an
		// ActBase, to show the login dialog.
		if (!cloumn.isRelogin()) {
			teacherColumnList.clear();
			teacherColumnList.addAll(cloumn.getLowerColumn());
			initAdapter();
		} else {
			((ActBase) getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
		}
	}

}
