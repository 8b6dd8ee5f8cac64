/*
 * Shows a live discussion's chat. Messages arriving through LiveKit are posted to handler and
 * appended to chatListAdapter, and the input panel sends text messages. A bottom bar offers close,
 * share, message and follow actions. After joinRoom succeeds, a polling loop runs: mHandler fires
 * onLoadRoomStatus, ChatObservable fetches the room status, and update shows the member count and
 * schedules the next poll one second after a success or five seconds after a failure. Polling
 * stops on quitRoom or onDestroy. The host activity receives follow and back events through
 * OnDiscussionListener.
 */
package com.tv.education.mobile.live.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.LiveKit;
import com.tv.education.mobile.R;
import com.tv.education.mobile.live.adapter.ChatListAdapter;
import com.tv.education.mobile.live.biz.ChatObservable;
import com.tv.education.mobile.live.model.RoomStatus;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.UserThirdLogin;
import com.tv.education.mobile.view.InputPanel;
import com.tv.education.mobile.view.SelectSharePop;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * A simple {@link Fragment} subclass.
 * {@link DiscussionFragment.OnDiscussionListener} interface
 * to handle interaction events.
 * Use the {@link DiscussionFragment#newInstance(int, String)} factory method to
 * create an instance of this fragment.
 */
public class DiscussionFragment extends Fragment implements Observer {
    private static final String ARG_MODE = "discussion.mode";
    public static final int MODE_TEACHER = 0;
    public static final int MODE_STUDENT = 1;

    private static final String ARG_DISCUSSION_ID = "discussion.id";
    /**
     * The message code for the delayed room-status poll; every poll is scheduled and cancelled on
     * mHandler under this code.
     */
    private static final int WHAT_LOAD_ROOM_STATUS = 1;
    @BindView(R.id.lvMessages)
    ListView lvMessages;
    @BindView(R.id.tvRoomInfo)
    TextView tvRoomInfo;
    @BindView(R.id.rlBottomBar)
    View rlBottomBar;
    @BindView(R.id.ipMessage)
    InputPanel ipMessage;
    @BindView(R.id.ivAction)
    ImageView ivAction;
    private SelectSharePop mySharePopuWindow;
    private boolean isClickWXShare = false;
    private UserThirdLogin userThirdLogin = null;

    /**
     * MODE_TEACHER or MODE_STUDENT. It picks the join call, the initial count, the notification
     * text and the action icons.
     */
    private int mode;

    private String discussionId;
    /**
     * The follow toggle. It starts false and is not saved in a Bundle, so a recreated fragment
     * starts unfollowed.
     */
    private boolean actionState;

    private OnDiscussionListener onDiscussionListener;

    /**
     * The last member count shown. Join sets it to 1 or 2 before the first poll returns.
     */
    private long count;

    /**
     * Set only in the join success callbacks and cleared in logout. onResume restarts polling only
     * while it is true.
     */
    private boolean roomJoined;

    /**
     * Receives LiveKit events once initView registers it. Codes 0 and 1 both carry a
     * MessageContent in obj and are appended the same way. Every message, even one with an unknown
     * code, triggers a list refresh.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MessageContent content;
            switch (msg.what) {
                case 0:
                    content = (MessageContent) msg.obj;
                    chatListAdapter.addMessage(content);
                    break;
                case 1:
                    content = (MessageContent) msg.obj;
                    chatListAdapter.addMessage(content);
                    break;
                default:
                    break;
            }
            chatListAdapter.notifyDataSetChanged();
            return false;
        }
    });

    /**
     * Dismisses the popup first, then shares the same fixed text to the chosen target. Only the
     * WeChat option that passes 0 sets isClickWXShare and BaseTools.isShareSuccessToWX to true;
     * every other target clears isClickWXShare.
     */
    private View.OnClickListener mySharePopuWindowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mySharePopuWindow.dismiss();
            String mWXContent = "我正在使用师出有名观看，发现好的老师一定要分享给大家，一起来看看吧！" + "http://www.share-app.example/app/index.html";

            switch (v.getId()) {
                case R.id.wechat_fri_share:
                    isClickWXShare = false;
                    userThirdLogin.shareToWeiXin(1, "", mWXContent);
                    break;
                case R.id.wechat_share:
                    isClickWXShare = true;
                    BaseTools.isShareSuccessToWX = true;
                    userThirdLogin.shareToWeiXin(0, "", mWXContent);
                    break;
                case R.id.sina_share:
                    isClickWXShare = false;
                    // Weibo sharing needs the Weibo package installed; without it, a long toast is
                    // shown instead.
                    if (BaseTools
                            .checkApkExist(getActivity(), "com.sina.weibo")) {
                        userThirdLogin.shareToWeiBo(mWXContent);
                    } else {
                        AppEDU.showToast(
                                getResources().getString(
                                        R.string.player_weibo_client_uninstall),
                                Toast.LENGTH_LONG);
                    }
                    break;
                case R.id.qqkj_share:
                    isClickWXShare = false;
                    // QQ and Qzone sharing accept either of two QQ package names; if neither is
                    // installed, a long toast is shown.
                    if (BaseTools.checkApkExist(getActivity(),
                            "com.tencent.mobileqq")
                            || BaseTools.checkApkExist(getActivity(),
                            "com.tencent.mqq")) {
                        userThirdLogin.shareToQzone("", mWXContent);
                    } else {
                        AppEDU.showToast(
                                getResources().getString(
                                        R.string.player_qqzone_client_uninstall),
                                Toast.LENGTH_LONG);
                    }
                    break;
                case R.id.qq_share:
                    isClickWXShare = false;
                    if (BaseTools.checkApkExist(getActivity(),
                            "com.tencent.mobileqq")
                            || BaseTools.checkApkExist(getActivity(),
                            "com.tencent.mqq")) {
                        userThirdLogin.shareToQQ("", mWXContent);
                    } else {
                        AppEDU.showToast(
                                getResources().getString(
                                        R.string.player_qq_client_uninstall),
                                Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    };

    /**
     * Drives the poll loop. Only WHAT_LOAD_ROOM_STATUS triggers work, and each message triggers
     * exactly one status request.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOAD_ROOM_STATUS:
                    onLoadRoomStatus();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * This fragment observes only between onResume and onPause. A reply arriving while paused
     * reaches no observer and schedules no further poll, so onResume sends one while in a room.
     */
    private ChatObservable chatObservable = new ChatObservable();
    /**
     * The adapter is created with the fragment, not with the view, so messages survive view
     * recreation while the instance lives.
     */
    private ChatListAdapter chatListAdapter = new ChatListAdapter();

    public DiscussionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DiscussionFragment.
     */
    public static DiscussionFragment newInstance(int mode, String discussionId) {
        DiscussionFragment fragment = new DiscussionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        args.putString(ARG_DISCUSSION_ID, discussionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment falls back to teacher mode and an empty discussion ID,
        // and that empty ID is then sent in status requests.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE);
            discussionId = getArguments().getString(ARG_DISCUSSION_ID);
        } else {
            mode = MODE_TEACHER;
            discussionId = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_discussion, container, false);
        userThirdLogin = new UserThirdLogin(getContext());
        // Binding must happen before initView, which uses the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any poll already scheduled stays queued, but its reply will reach no observer.
        chatObservable.deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        chatObservable.addObserver(this);
        if (roomJoined) {
            // Cancelling before sending leaves exactly one pending poll, even if one was still
            // queued from before the pause.
            cancelLoadRoomStatusMessage();
            sendLoadRoomStatusMessage(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat room itself is not left here; only the event handler and the poll are stopped.
        LiveKit.removeEventHandler(handler);
        cancelLoadRoomStatusMessage();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ipMessage.setInputPanelListener(new InputPanel.InputPanelListener() {
            @Override
            public void onSend(String text) {
                DiscussionFragment.this.sendTextMessage(text);
            }
        });
        // Incoming chat events reach handler only after this registration. It runs on each view
        // creation, while logout and onDestroy remove it.
        LiveKit.addEventHandler(handler);
        lvMessages.setAdapter(chatListAdapter);
        updateActionView();
    }

    private void updateActionView() {
        if (actionState) {
            // In student mode the icon reflects the follow state; in teacher mode the same icon
            // shows in both states.
            ivAction.setImageResource(mode == MODE_STUDENT
                    ? R.drawable.icon_yiguanzhu_living : R.drawable.icon_meiyan);
        } else {
            ivAction.setImageResource(mode == MODE_STUDENT
                    ? R.drawable.icon_guanzhu : R.drawable.icon_meiyan);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement the listener, follow and back events are
        // dropped, and join successes do nothing.
        if (context instanceof OnDiscussionListener) {
            onDiscussionListener = (OnDiscussionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDiscussionListener = null;
    }

    @OnClick({R.id.ivClose, R.id.ivShare, R.id.ivMessage, R.id.discussion_container, R.id.ivAction})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                onShare();
                break;
            case R.id.ivClose:
                onBackAction();
                break;
            case R.id.discussion_container:
                onHideView();
                break;
            case R.id.ivMessage:
                onShowView();
                break;
            case R.id.ivAction:
                onAction();
                break;
        }
    }

    private void onBackAction() {
        if (onDiscussionListener != null) {
            onDiscussionListener.onBackAction();
        }
    }

    /**
     * Toggles the follow state. Only students announce it to the room as a notification message,
     * but the host is told in both modes.
     */
    private void onAction() {
        actionState = !actionState;

        if (mode == MODE_STUDENT) {
            sendNotificationMessage(getString(actionState ? R.string.discussion_notification_followed
                    : R.string.discussion_notification_unfollow));
        }

        updateActionView();

        if (onDiscussionListener != null) {
            onDiscussionListener.onActionChanged(actionState);
        }
    }

    private void onShowView() {
        // The guard makes repeated taps do nothing. The input panel and the bottom bar swap
        // visibility so that only one of them shows.
        if (ipMessage.getVisibility() != View.VISIBLE) {
            rlBottomBar.setVisibility(View.GONE);
            ipMessage.setVisibility(View.VISIBLE);
            ipMessage.focus();
        }
    }

    private void onHideView() {
        // The reverse of onShowView: focus is cleared before hiding, and the bottom bar comes
        // back.
        if (ipMessage.getVisibility() == View.VISIBLE) {
            ipMessage.clearFocus();
            ipMessage.setVisibility(View.GONE);
            rlBottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void onShare() {
        selectShare();
    }

    // SelectSharePop分享部分
    private void selectShare() {
        // The popup is created lazily and reused. Its click listener is set again on each show.
        if (mySharePopuWindow == null) {
            mySharePopuWindow = new SelectSharePop(getActivity());
        }
        mySharePopuWindow.setOnClickListener(mySharePopuWindowClick);
        // 显示窗口
        mySharePopuWindow.showAtLocation((View) getView().findViewById(R.id.discussion_container),
                Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, 0, 0);
        mySharePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only ChatObservable notifications are handled. state is read from the observable at
        // notification time, not passed in.
        if (observable instanceof ChatObservable) {
            ChatObservable mObservable = (ChatObservable) observable;
            updateRoom(mObservable.state, data);
        }
    }

    /**
     * After a success with RoomStatus data, the next poll comes in 1000 ms
     * (DateUtils.SECOND_IN_MILLIS); after any failure state, it comes in 5000 ms. A success
     * without RoomStatus data, or an unknown state, schedules nothing, which ends the loop.
     */
    private void updateRoom(int state, Object data) {
        switch (state) {
            case ChatObservable.STATE_SUCCESS:
                if (data instanceof RoomStatus) {
                    RoomStatus result = (RoomStatus) data;
                    updateRoomView(result.getTotal());
                    sendLoadRoomStatusMessage(DateUtils.SECOND_IN_MILLIS);
                }
                break;
            case ChatObservable.STATE_NET_TIMEOUT:
            case ChatObservable.STATE_NET_DISCONNECT:
            case ChatObservable.STATE_FAIL:
                sendLoadRoomStatusMessage(5000L);
                break;
        }
    }

    private void updateRoomView(long count) {
        this.count = count;
        // The count is formatted with the device's default locale into the room info string
        // resource.
        tvRoomInfo.setText(String.format(Locale.getDefault(),
                getString(R.string.discussion_room_info_hint), count));
    }

    /**
     * A teacher joins through joinChatRoom with -1, starts the count at 1 and polls after one
     * second. A student joins through joinExistChatRoom with 10, starts at 2 and polls at once.
     * Neither onError does anything, so a failed join leaves roomJoined false and no poll runs.
     */
    public void joinRoom(String roomId) {
        if (mode == MODE_TEACHER) {
            LiveKit.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    // The work is skipped while detached, because onDetach clears the listener and
                    // getString needs an attached fragment.
                    if (onDiscussionListener != null) {
                        sendNotificationMessage(getString(R.string.discussion_notification_create));
                        roomJoined = true;
                        updateRoomView(1);
                        sendLoadRoomStatusMessage(DateUtils.SECOND_IN_MILLIS);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        } else {
            LiveKit.joinExistChatRoom(roomId, 10, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    if (onDiscussionListener != null) {
                        sendNotificationMessage(getString(R.string.discussion_notification_join));
                        roomJoined = true;
                        updateRoomView(2);
                        sendLoadRoomStatusMessage(0);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * logout runs on both outcomes, so local state resets even when the quit fails.
     */
    public void quitRoom() {
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                logout();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                logout();
            }
        });
    }

    public long getCount() {
        return count;
    }

    /**
     * Removing the LiveKit handler stops new messages from appearing. joinRoom does not add it
     * back; only initView does.
     */
    private void logout() {
        roomJoined = false;
        LiveKit.removeEventHandler(handler);
        cancelLoadRoomStatusMessage();
    }

    /**
     * Type 1 builds an InformationNotificationMessage; any other type builds a TextMessage.
     */
    private void sendMessage(int type, String message) {
        MessageContent content;
        switch (type) {
            case 1:
                content = InformationNotificationMessage.obtain(message);
                break;
            default:
                content = TextMessage.obtain(message);
        }
        LiveKit.sendMessage(content);
    }

    private void sendNotificationMessage(String message) {
        this.sendMessage(1, message);
    }

    private void sendTextMessage(String message) {
        this.sendMessage(0, message);
    }

    /**
     * 获取聊天室信息
     */
    private void onLoadRoomStatus() {
        // Sends a fixed key string with the current discussionId; the result arrives later in
        // update.
        String key = "android";
        chatObservable.getRoomStatus(discussionId, key);
    }

    private void sendLoadRoomStatusMessage(long delayMillis) {
        // Each call queues one more message, so callers cancel first when a second pending poll
        // must be avoided. A delay of 0 polls as soon as the looper runs.
        mHandler.sendEmptyMessageDelayed(WHAT_LOAD_ROOM_STATUS, delayMillis);
    }

    private void cancelLoadRoomStatusMessage() {
        // Removes every pending poll message, which breaks the loop until something schedules a
        // poll again.
        if (mHandler.hasMessages(WHAT_LOAD_ROOM_STATUS)) {
            mHandler.removeMessages(WHAT_LOAD_ROOM_STATUS);
        }
    }

    /**
     * Receives the discussion's follow and back events; the attached
     * context is used when it implements this interface.
     */
    public interface OnDiscussionListener {
        void onActionChanged(boolean actionState);

        void onBackAction();
    }
}
