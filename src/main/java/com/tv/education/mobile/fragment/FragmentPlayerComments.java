/*
 * Shows the comments of the channel passed in the "channel" argument, fetching them from the
 * server in pages of LENTH items as the user scrolls to the end of the list. For users who are not
 * guests, a dialog collects a rating and text. Submitting sends the comment and reports the score
 * through the host VideoPlayerActivity's statistics object. When the server confirms the comment,
 * it is added at the top of the list locally instead of reloading. allComments, current and total
 * are shared by paging and posting, and updateChannel switches channels and reloads from offset 0.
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
import android.widget.RatingBar;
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
import com.tv.education.mobile.player.VideoPlayerActivity;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.view.CommSubmitDialog;

import java.util.ArrayList;

public class FragmentPlayerComments extends Fragment implements CommentsRequest.OnGetCommentsListener,View.OnClickListener, AddCommentRequest.OnGetUserCommentsListener{
    private ListView listView;
    private FragmentPlayerCommentAdapter commentAdapter;
    private TextView comments_public_tv;
    private ImageView comments_public;
    private TextView play_comment_null;//没有评论
    private View rootView;
    /**
     * Page size passed to each comments request.
     */
    private int LENTH = 50;
    /**
     * Server-side comment count, taken from the first item's count; paging stops once current
     * reaches it.
     */
    private int total = 0;
    /**
     * Number of comments held, used as the start offset for the next page.
     */
    private int current = 0;
    /**
     * True while a page request is pending; it is cleared on success and on error.
     */
    private boolean loading = false;
    private Channel mChannel;
    private Comments comments;
    /**
     * Rating from the dialog on a 0 to 10 scale: the bar value doubled and truncated, so 3.5 stars
     * gives 7, and 0 means no rating yet.
     */
    private int score = 0;
    private ArrayList<Comments> allComments = new ArrayList<Comments>();
    /**
     * Text of the last submitted comment, kept until the server answers so it can be shown in the
     * list.
     */
    private String commentContent = "";
    
    public static FragmentPlayerComments getInstance() {
        FragmentPlayerComments fragment = new FragmentPlayerComments();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The channel is read before super.onAttach, so the fragment must be created with a
        // "channel" argument.
        mChannel = (Channel) getArguments().getSerializable("channel");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused; only that first build requests the first page.
        if (rootView == null) {
            // Pan mode moves the window content instead of resizing it when the soft keyboard
            // opens.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            rootView = inflater.inflate(R.layout.fragment_player_comments, container, false);
            listView = (ListView)rootView.findViewById(R.id.play_comment_list);
            comments_public_tv = (TextView)rootView.findViewById(R.id.comments_public_view);
            play_comment_null = (TextView)rootView.findViewById(R.id.play_comment_null);
            comments_public = (ImageView)rootView.findViewById(R.id.comments_public);
            comments_public.setOnClickListener(this);
            listView.setOnScrollListener(new  AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
                        // A new page is requested only when scrolling stops with the last row
                        // visible, more comments exist on the server and no request is pending.
                        if ((view.getLastVisiblePosition() == view.getCount() - 1) && current < total && !loading) {
                            reqComments(current);
                        }
                      }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                }
            });
            initAdapter();
            reqComments(0);
        }
        // A cached view may still be attached to its previous parent; detaching it lets the new
        // container add it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Replaces the channel and reloads from offset 0, which clears the list first.
     */
    public void updateChannel(Channel channel) {
        mChannel = channel;
        reqComments(0);
    }

    /**
     * 方法描述：初始化适配器
     */
    private void initAdapter() {
        commentAdapter = new FragmentPlayerCommentAdapter(getActivity());
        listView.setAdapter(commentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void _setListData(){
        showEmptyView(false);
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            listView.setVisibility(View.GONE);
            play_comment_null.setVisibility(View.VISIBLE);
        }else {
            play_comment_null.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 方法描述：评论提交后在列表中更新
     */
    private void addCommentView(String content) {
        // The name is the member's true name, or the logged-in user name when that is blank; with
        // no member, no name is set.
        comments = new Comments();
        if (AppEDU.member != null) {
            String nickName = AppEDU.member.getTruename();
            if(nickName == null || nickName.trim().length() == 0){
            	comments.setCommentName(ForceApplication.loginInfo.getUserName());
            }else {
                comments.setCommentName(nickName);
			}
        }
        comments.setCommentTime("刚刚");
        comments.setCommentContent(content);
        // The new count is one more than the first item's count, or 1 for an empty list; for
        // example, a count of 12 gives 13.
        if (allComments.isEmpty()) {
            comments.setCount("1");
        }else {
            comments.setCount(String.valueOf(Integer.parseInt(allComments.get(0).getCount()) + 1));
        }
        // The head image is empty unless a member with a non-empty head URL exists.
        if (AppEDU.member == null || AppEDU.member.getHeadUrl() == null || AppEDU.member.getHeadUrl().length() == 0) {
            comments.setCommentHeadImg("");
        }else {
            comments.setCommentHeadImg(AppEDU.member.getHeadUrl().trim());
        }
        // Inserting at index 0 makes the new comment the first item, which is where the header
        // reads its count. current and total both grow by one so the next page offset accounts for
        // it.
        allComments.add(0, comments);
        current++;
        total++;
        _setListData();//从新设置下数据
        comments_public_tv.setText("共" + allComments.get(0).getCount() + "条评论");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.comments_public:
            // Guests get no dialog; isGuest comes from the ActBase host.
            if (!((ActBase)getActivity()).isGuest()) {
                showCommDialog(getActivity());
            }
            break;
        default:
            break;
        }
    }

    private void showCommDialog(Context context){
        // score is reset on each opening so an earlier rating does not carry over.
        score = 0;
        final CommSubmitDialog myDialog = new CommSubmitDialog(getActivity(),mChannel.getChannelName());
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.dialog_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = (int) (rating * 2);
            }
        });

        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submitting needs a nonzero rating and non-empty text; otherwise a toast names
                // what is missing and the dialog stays open.
                if (score==0) {
                    AppEDU.showToast(getActivity().getResources().getString(R.string.player_dialog_rating_null), 0);
                }else {
                    commentContent = myDialog.dialog_edit.getText().toString();
                    if (TextUtils.isEmpty(commentContent)) {
                        AppEDU.showToast(getActivity().getResources().getString(R.string.player_dialog_comms_null), 0);
                    }else {
                        myDialog.cancel();
                        // The comment request and the score report go out together; the score is
                        // sent before the server has answered the comment.
                        reqAddComment(commentContent);
                        addScore(String.valueOf(score));
                    }
                }
            }
        });
    }

    public void reqAddComment(String commentContent){
        // The text passes through BaseTools.stringFilter before it is sent.
        String content = BaseTools.stringFilter(commentContent);
        AddCommentRequest addCommReq = new AddCommentRequest(mChannel.getChannelId(), content, "0", score, mChannel.getChannelName()){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

        };

        addCommReq.setOnGetUserCommentsListener(this);
        addCommReq.startRequest();
    }

    @Override
    public void onGetCommentsSuccess(String result) {
        // The server answers "1" on success, and only then is commentContent added to the list;
        // toasts are skipped when no activity is attached.
        if ("1".equals(result)) {
            addCommentView(commentContent);
            if (getActivity() != null) {
                AppEDU.showToast(getActivity().getResources().getString(R.string.player_comms_submit_success), 0);
            }
        }else if (getActivity() != null) {
            AppEDU.showToast(getActivity().getResources().getString(R.string.player_comms_submit_fail), 0);
        }
    }

    private void addScore(String mScore){
        // The score is sent with the user name, channel name and id, and the host's tCloumnId and
        // tName, so the host must be a VideoPlayerActivity.
        Lg.e("mScore", "mScoremScoremScore" + mScore);
       ((VideoPlayerActivity)getActivity()).getForceStatistic().score(ForceApplication.loginInfo.getUserName(), mScore, mChannel.getChannelName(),
                ((VideoPlayerActivity)getActivity()).tCloumnId, mChannel.getChannelId(), ((VideoPlayerActivity)getActivity()).tName);
    }

    private void reqComments(int start){
        // Offset 0 means a fresh load, so held comments are dropped before the request.
        if (start == 0 && allComments != null) {
            allComments.clear();
        }
        CommentsRequest commentsReq = new CommentsRequest(mChannel.getChannelId(), "", start, LENTH,"0", "0") {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing loading on error lets a later scroll retry the page.
                loading = false;
                super.onErrorResponse(error);
            }
        };
        commentsReq.setOnGetCommentsListener(this);
        // loading is set before the request starts, so the scroll listener cannot start another
        // one meanwhile.
        loading = true;
        commentsReq.startRequest();
    }

    @Override
    public void onGetCommentsSuccess(CommentEntity comments) {
        loading = false;
        // Each page is appended. Example: a first page of 50 items whose first count is 120 gives
        // current 50 and total 120, so reaching the end loads offset 50.
        allComments.addAll(comments.getData());
        // With no comments at all, the list is hidden, the empty text is shown and the header
        // reads zero.
        if (allComments.isEmpty()) {
            showEmptyView(true);
            comments_public_tv.setText("共 " + 0 + " 条评论");
        }else {
            _setListData();//从新设置下数据
            comments_public_tv.setText("共" + allComments.get(0).getCount() + "条评论");
            current = allComments.size();
            total = Integer.parseInt(allComments.get(0).getCount());
        }
    }
}
