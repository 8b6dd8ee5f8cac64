/*
 * Drives the face-to-face help row, which has a horizontal list and also acts as an Observer of
 * room-state results. The constructor hides the list and gives it an adapter backed by an item
 * list that starts empty. When update receives a RoomStateModel, a full room only shows a toast.
 * Otherwise it starts ChatActivity, and the extras depend on whether the logged-in user is the
 * room's teacher. The context passed to the constructor is used for the toast and for every
 * startActivity call.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import agora.openvcall.ui.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.ItemFaceToFaceHelp;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tutorship.model.RoomStateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 现场答疑适配器
 */

public class HolderFaceToFaceHelp extends RecyclerView.ViewHolder implements Observer {
	private RecyclerView rvAskAnswer;
	/**
	 * This list is created empty and handed to the adapter in inItRecyclerAdapter, and no method
	 * in this class adds entries to it.
	 */
	private List<ItemFaceToFaceHelp.ListBean> dataBeens;
	private CommonRecyclerAdapter<ItemFaceToFaceHelp.ListBean> recyclerAdapter;
	private int pos;
	private Context context;
	private String facetalkID;

	public HolderFaceToFaceHelp(View itemView, Context mContext) {
		super(itemView);
		this.context = mContext;
		rvAskAnswer = (RecyclerView) itemView.findViewById(R.id.page_main_ask_rv);
		// The list is set to GONE at construction, and nothing in this class makes it visible
		// again.
		rvAskAnswer.setVisibility(View.GONE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvAskAnswer.setLayoutManager(linearLayoutManager);
		dataBeens = new ArrayList<>();
		recyclerAdapter = inItRecyclerAdapter();
		rvAskAnswer.setAdapter(recyclerAdapter);
	}

	public void updateData(ItemFaceToFaceHelp itemAskAndAnswers) {
	}


	/**
	 * Builds the adapter over dataBeens with the pager_main_ask_and_answer_item layout. onBindData
	 * sets nothing, so each row keeps its inflated layout as it is.
	 */
	private CommonRecyclerAdapter<ItemFaceToFaceHelp.ListBean> inItRecyclerAdapter() {
		return new CommonRecyclerAdapter<ItemFaceToFaceHelp.ListBean>(R.layout.pager_main_ask_and_answer_item, dataBeens) {
			@Override
			protected void onBindData(CommonRecyclerViewHolder viewHolder, final int position, final ItemFaceToFaceHelp.ListBean data) {
			}
		};
	}

	@Override
	public void update(Observable o, Object arg) {
		// The cast assumes the observable only posts RoomStateModel values, so any other argument
		// type throws ClassCastException. A null arg passes the cast and is then skipped by the
		// check below.
		RoomStateModel roomStateModel = (RoomStateModel) arg;
		if (roomStateModel != null) {
			if (roomStateModel.getData() != null) {
				// getRoomFull() must not be null here, or equals throws. The value "1" stops the
				// flow at the toast and opens no chat.
				if (roomStateModel.getData().getRoomFull().equals("1")) {
					BaseTools.show(context, "当前人数已满");
				} else {
					// The teacher test below calls equals on getTeacherID() and reads
					// ForceApplication.loginInfo, so a null teacher ID or null login info throws
					// before any intent is built.
					if (roomStateModel != null) {
						// When the logged-in user is the room's teacher, the chat opens with mode
						// 1, isCreat "1" and the room's facetalkID. Everyone else joins with mode 0 and
						// only the Agora and chat-room IDs.
						if (roomStateModel.getData().getTeacherID().equals(ForceApplication.loginInfo.getUserName())) {
							Intent intent = new Intent(context, ChatActivity.class);
							intent.putExtra("facetalkAgoraID", roomStateModel.getData().getFacetalkAgoraID());
							intent.putExtra("mode", 1);
							intent.putExtra("isCreat", "1");
							intent.putExtra("facetalkChatRoomID", roomStateModel.getData().getFacetalkChatRoomID());
							intent.putExtra("facetalkID", roomStateModel.getData().getFacetalkID());
							// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is
							// not an Activity, for example an application context.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, ChatActivity.class);
							intent.putExtra("facetalkAgoraID", roomStateModel.getData().getFacetalkAgoraID());
							intent.putExtra("mode", 0);
							intent.putExtra("facetalkChatRoomID", roomStateModel.getData().getFacetalkChatRoomID());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				}
			}
		}

	}
}
