/*
 * Lists the lower columns of the VodEpgColumn passed in through the fragment's arguments, or shows
 * an empty-state image when there are none. The view is built once and cached in rootView. Later
 * onCreateView calls detach it from any old parent and return it, so the list and its adapter
 * survive the fragment being shown again.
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

import com.drarilin.lib.entity.VodEpgColumn;
import com.tv.education.mobile.ActTeacherDetails;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentFavTeacherAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of favourite teachers: one row per lower column of the favourites column; a tap opens the
 * teacher's details.
 */
public class FragmentFavTeacher extends Fragment implements
		AdapterView.OnItemClickListener {
	private View rootView;
	private ListView listView;
	private ImageView load_null;
	private List<VodEpgColumn> teachers = new ArrayList<VodEpgColumn>();
	private static VodEpgColumn innercloumn;

	public static FragmentFavTeacher getInstance(VodEpgColumn cloumn) {
		innercloumn = cloumn;
		FragmentFavTeacher fragment = new FragmentFavTeacher();
		// The column travels in the arguments bundle, which the framework keeps when it recreates
		// the fragment. putExtra only accepts it because it is Serializable or Parcelable.
		fragment.setArguments(new Intent().putExtra("column", cloumn).getExtras());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Building the view only once also keeps teachers from being filled twice, since addAll
		// appends to the same list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_fav_teacher,
					container, false);
			load_null = (ImageView) rootView.findViewById(R.id.load_null);
			listView = (ListView) rootView.findViewById(R.id.fav_teacher_list);
			teachers.addAll(((VodEpgColumn) getArguments().get("column")).getLowerColumn());
			if (teachers.isEmpty()) {
				load_null.setVisibility(View.VISIBLE);
			} else {
				load_null.setVisibility(View.GONE);
				FragmentFavTeacherAdapter adapter = new FragmentFavTeacherAdapter(getActivity());
				adapter.setData(teachers);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
			}
		}
		// A cached view may still be attached to the container from an earlier call. Handing it
		// back without removing it would make adding it again throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ActTeacherDetails.class);
		// Passes the tapped lower column under the same "column" key that this fragment reads from
		// its own arguments.
		intent.putExtra("column", teachers.get(position));
		startActivity(intent);
	}
}
