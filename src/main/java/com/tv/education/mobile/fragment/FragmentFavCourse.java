/*
 * Lists every channel found under one column tree and opens the video player for a tapped channel.
 * getInstance stores the column in the arguments. onCreateView inflates the view once, reads that
 * column and has initData flatten the tree into the shared channels list, tagging each channel
 * with a column name and toggling the empty image. The adapter and click listener are attached
 * only when that list ends up non-empty. onItemClick lets channels whose state is "2" open only
 * for a non-guest VIP user.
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

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.VodEpgColumn;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentFavCourseAdapter;
import com.tv.education.mobile.player.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavCourse extends Fragment implements
		AdapterView.OnItemClickListener {
	private View rootView;
	private ListView listView;
	private FragmentFavCourseAdapter adapter;
	/**
	 * Flat list built by initData and shared with the adapter. It is cleared and refilled in
	 * place, so the adapter keeps the same list object.
	 */
	private List<Channel> channels = new ArrayList<Channel>();
	/**
	 * The column passed to the getInstance call that created this instance, kept in the
	 * arguments so that a recreated fragment has it too.
	 */
	private VodEpgColumn innercloumn;
	private ImageView load_null;

	public static FragmentFavCourse getInstance(VodEpgColumn cloumn) {
		FragmentFavCourse sf = new FragmentFavCourse();
		// The Intent is used only to build the argument Bundle that carries the column.
		sf.setArguments(new Intent().putExtra("column", cloumn).getExtras());
		return sf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only the first time; later calls reuse the cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_fav_course,
					container, false);
			load_null = (ImageView) rootView.findViewById(R.id.load_null);
			listView = (ListView) rootView.findViewById(R.id.fav_course_list);
							// load_null and listView must be looked up before initData runs,
							// because initData sets their visibility.
							adapter = new FragmentFavCourseAdapter(getActivity());
				innercloumn = (VodEpgColumn) getArguments().get("column");
				initData(innercloumn);
				// With no channels, the adapter is never set and taps are not listened for, so
				// only the empty image shows.
				if (!channels.isEmpty()) {
					adapter.setData(channels);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(this);
				

			}

		}
		// A view can have only one parent, so the cached view is detached from any earlier
		// container before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * [更新列表]
	 */
	public void updataList() {
		// Does nothing on an empty list. Otherwise it hands the same channels list to the adapter
		// again and asks it to redraw.
		if (!channels.isEmpty()) {

			adapter.setData(channels);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * [更新收藏科目]
	 * 
	 * @param incloumn
	 */
	public void initData(VodEpgColumn incloumn) {
		// Clearing first makes repeated calls replace the list rather than append to it.
		channels.clear();

		// Each child column's own channels are labelled with its teacher name. The two levels
		// below it are then walked, and every label set further down uses this child's column
		// name, not the deeper column's name.
		for (VodEpgColumn cloumn : incloumn.getLowerColumn()) {
			if (cloumn.getChannels() != null && !cloumn.getChannels().isEmpty()) {
				for (Channel channel : cloumn.getChannels()) {
					channel.setColumnName(cloumn.getColumnTeacherName());
				}
				channels.addAll(cloumn.getChannels());
			}
			for (int i = 0; i < cloumn.getLowerColumn().size(); i++) {
				for (int j = 0; j < cloumn.getLowerColumn().get(i)
						.getLowerColumn().size(); j++) {
					List<VodEpgColumn> list = cloumn.getLowerColumn().get(i)
							.getLowerColumn().get(j).getLowerColumn();

					// A third-level column that has children contributes its children's channels.
					// One without children contributes its own channels instead, so depth-four
					// columns are read but nothing deeper. Example: child A with grandchild B,
					// whose children are C (no children, 2 channels) and D (children E and F with
					// 1 channel each), adds 2 + 1 + 1 channels.
					if (list != null && !list.isEmpty()) {
						for (int k = 0; k < list.size(); k++) {
							if (!list.get(k).getChannels().isEmpty()) {
								for (Channel channel : list.get(k)
										.getChannels()) {
									channel.setColumnName(cloumn
											.getColumnName());
								}
								channels.addAll(list.get(k).getChannels());
							}

						}
					} else {
						if (!cloumn.getLowerColumn().get(i).getLowerColumn()
								.get(j).getChannels().isEmpty()) {
							// 向课程添加栏目名称
							for (Channel channel : cloumn.getLowerColumn()
									.get(i).getLowerColumn().get(j)
									.getChannels()) {
								channel.setColumnName(cloumn.getColumnName());
							}
							channels.addAll(cloumn.getLowerColumn().get(i)
									.getLowerColumn().get(j).getChannels());
						}
					}

				}
			}

		}
		// The empty image and the list are switched on every call, so a refill that finds nothing
		// shows the image again.
		if (channels.isEmpty()) {
			load_null.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			load_null.setVisibility(View.GONE);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (channels != null) {
			Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
			// State "2" channels open only for a user who is not a guest and is a VIP; for anyone
			// else the tap does nothing. Channels in other states open for every user.
			if (channels.get(position).getChannelState().equals("2")) {
				if (!((ActBase) getActivity()).isGuest()
						&& ((ActBase) getActivity()).isVip()) {

					// Titles come from the column passed at creation, and only the single tapped
					// channel is sent, not the whole list.
					intent.putExtra("tName", innercloumn.getColumnName());
					intent.putExtra("cName", innercloumn.getColumnSubject());
					intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
					intent.putExtra("channel", channels.get(position));
					startActivity(intent);
				}

			} else {
				intent.putExtra("tName", innercloumn.getColumnName());
				intent.putExtra("cName", innercloumn.getColumnSubject());
				intent.putExtra("VIDEO_TYPE_FLAG", "VIDEO_TYPE_VOD");
				intent.putExtra("channel", channels.get(position));
				startActivity(intent);

			}

		}

	}

}
