/*
 * Shows the questions posted for one channel and lets a signed-in user add one. Pages of LENTH
 * items are fetched with CommentsRequest starting at offset current, and each page is appended to
 * allComments. The count of the first item becomes total, and the loading flag stops a second page
 * request while one is in flight. Posting goes through a dialog and AddCommentRequest. When the
 * server answers "1", a local Comments entry is put at the top instead of reloading. The "channel"
 * argument must be set before attach, since every request and the dialog use mChannel.
 */
package com.tv.education.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.entity.Comments;
import com.drarilin.lib.request.AddCommentRequest;
import com.drarilin.lib.request.CommentsRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.adapter.FragmentPlayerCommentAdapter;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.view.CommQuestionsDialog;

import java.util.ArrayList;

public class FragmentPlayerQuestions extends Fragment implements
		CommentsRequest.OnGetCommentsListener,
		View.OnClickListener, AddCommentRequest.OnGetUserCommentsListener {
	private View rootView;
	private ListView listView;
	private FragmentPlayerCommentAdapter commentAdapter;
	private TextView comments_public_tv, play_comment_null;
	private ImageView comments_public;
	private Comments comments;
	private ArrayList<Comments> allComments;
	/**
	 * LENTH is the page size sent to the server, current is the offset of the next page, and total
	 * is the count read from the first item.
	 */
	private int LENTH = 50, total = 0, current = 0;
	/**
	 * Set when a page request starts and cleared in both the success and error callbacks.
	 */
	private boolean loading = false;
	/**
	 * Holds the submitted text until the server confirms, so addCommentView can show it.
	 */
	private String commentContent = "";
	private Channel mChannel;

	@Override
	public void onAttach(Activity activity) {
		mChannel = (Channel) getArguments().getSerializable("channel");
		super.onAttach(activity);
	}


	public static FragmentPlayerQuestions getInstance() {
		FragmentPlayerQuestions fragment = new FragmentPlayerQuestions();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// The pan mode is set on the whole activity window, not only on this fragment.
			getActivity().getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			rootView = inflater.inflate(R.layout.fragment_player_ques,
					container, false);

			listView = (ListView) rootView.findViewById(R.id.play_comment_list);
			comments_public_tv = (TextView) rootView.findViewById(R.id.comments_public_view);// 评论---我要评论
			play_comment_null = (TextView) rootView.findViewById(R.id.play_comment_null);
			comments_public = (ImageView) rootView
					.findViewById(R.id.comments_public);
			comments_public.setOnClickListener(this);

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A new page is asked for only when scrolling stops with the last row visible,
					// more items exist and no request is running. For example, with total 120 and
					// current 50 it requests from offset 50.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1
							&& current < total && !loading) {
							reqComments(current);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});

			// 设置适配器
			initAdapter();
			// The list must exist before the first success callback, which appends to it.
			allComments = new ArrayList<Comments>();
			 reqComments(0);
		}

		// Detaches the cached view from its old parent so it can be returned for a new container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initAdapter() {
		// 课程提问
		commentAdapter = new FragmentPlayerCommentAdapter(getActivity());
		listView.setAdapter(commentAdapter);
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * 将获取的数据设置到适配器中
	 */
	public void _setListData() {
		showEmptyView(false);
		commentAdapter.setData(allComments);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * 判断应该显示什么
	 */
	private void showEmptyView(boolean isEmpty) {
		if (isEmpty) {
			listView.setVisibility(View.GONE);
			play_comment_null.setVisibility(View.VISIBLE);
		} else {
			play_comment_null.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 将刚发表的提问添加到列表顶部
	 */
	private void addCommentView(String content) {
		comments = new Comments();
		// The nickname is preferred and the login user name is the fallback; when member is null
		// no name is set.
		if (AppEDU.member != null) {
			String nickName = AppEDU.member.getTruename();
			if (nickName != null && nickName.trim().length() != 0) {
				comments.setCommentName(nickName);
			} else {
				comments.setCommentName(ForceApplication.loginInfo.getUserName());
			}
		}
		comments.setCommentTime("刚刚");
		comments.setCommentContent(content);

		// The new entry's count is the first item's count plus one, for example "12" becomes "13";
		// a count that is not a number makes parseInt throw.
		if (allComments.isEmpty()) {
			comments.setCount("1");
		} else {
			comments.setCount(String.valueOf(Integer.parseInt(allComments
					.get(0).getCount()) + 1));
		}

		if (AppEDU.member == null || AppEDU.member.getHeadUrl() == null
				|| AppEDU.member.getHeadUrl().length() == 0) {
			comments.setCommentHeadImg("");
		} else {
			comments.setCommentHeadImg(AppEDU.member.getHeadUrl().trim());
		}

		// Added at index 0 so the newest question is on top and its count becomes the shown total.
		// current and total grow by one to account for the new server item.
		allComments.add(0, comments);
		current++;
		total++;
		_setListData();
		comments_public_tv.setText("共" + allComments.get(0).getCount()
				+ "条提问");
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// 添加评论
		case R.id.comments_public:
			// Guests get no dialog.
			if (!((ActBase) getActivity()).isGuest()) {
				showCommDialog(getActivity());
			}
			break;

		default:
			break;
		}
	}

	

	/**
	 * 提交评论的对话框，context 参数未使用
	 */
	private void showCommDialog(Context context) {
		final CommQuestionsDialog myDialog = new CommQuestionsDialog(getActivity(), mChannel.getChannelName());
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text leaves the dialog open; non-empty text closes it and is kept in
				// commentContent.
				commentContent = myDialog.dialog_edit.getText().toString();
				if (!TextUtils.isEmpty(commentContent)) {
					myDialog.cancel();
					reqAddComment(commentContent);
				}
			}
		});

	}

	/**
	 * 提交提问
	 */
	public void reqAddComment(String commentsStr) {
		// The request sends the filtered text, while the local entry added after success shows
		// commentContent as typed.
		String commentsStr_fillter = BaseTools.stringFilter(commentsStr);
		AddCommentRequest addCommReq = new AddCommentRequest(
				mChannel.getChannelId(), commentsStr_fillter, "3", 0, mChannel.getChannelName()) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		};
		addCommReq.setOnGetUserCommentsListener(this);
		addCommReq.startRequest();
	}

	/**
	 * 请求是否发表评论成功
	 */
	@Override
	public void onGetCommentsSuccess(String result) {
		// Only the result "1" adds the entry; any other result leaves the list unchanged.
		if ("1".equals(result)) {
			addCommentView(commentContent);
		}
	}

	private void reqComments(int start) {
		loading = true;
		CommentsRequest commentsReq = new CommentsRequest(mChannel.getChannelId(), "", start, LENTH, "3", "0") {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing the flag on error lets the next scroll to the bottom try the same page
				// again.
				loading = false;
				super.onErrorResponse(error);
			}
		};
		commentsReq.setOnGetCommentsListener(this);
		commentsReq.startRequest();
	}


	/**
	 * 请求咨询/评论成功
	 */
	@Override
	public void onGetCommentsSuccess(CommentEntity comments) {
		loading = false;
		// Pages accumulate in arrival order; if the first page is empty the empty view and a zero
		// label are shown.
		allComments.addAll(comments.getData());

		if (allComments.isEmpty()) {
			showEmptyView(true);
			comments_public_tv.setText("共 0 条提问");
		} else {
			_setListData();
			comments_public_tv.setText("共" + allComments.get(0).getCount()
					+ "条提问");
			// For example, a first page of 50 items whose first count is "120" gives current 50
			// and total 120, so the next scroll asks for offset 50.
			current = allComments.size();
			total = Integer.parseInt(allComments.get(0).getCount());
		}
	}
}
