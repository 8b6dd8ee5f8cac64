/*
 * All state is static and shared by every caller. init must run first to set up RongIMClient and
 * its receive listener. setUserInfo records who is signed in, and joinChatRoom or
 * joinExistChatRoom records the room that sendMessage and quitChatRoom later use. Messages from
 * others and this client's own successful sends both go through dispatch, so each handler sees its
 * own text once, through the send path.
 */
package com.tv.education.mobile;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Chat-room helper over RongIMClient: keeps the signed-in chat user and token, the joined room,
 * and passes messages to the registered handlers (what 0 = received from others, 1 = sent).
 */
public class LiveKit {
	private static final int MESSAGE_ARRIVED = 0;
	private static final int MESSAGE_SENT = 1;

	/**
	 * dispatch walks a copy of this list, so adding or removing a handler during a dispatch does
	 * not change that loop.
	 */
	private static final List<Handler> eventHandlers = new ArrayList<Handler>();
	private static UserInfo currentUser;
	private static String currentToken;
	private static String currentRoomId;

	public static void init(Context context, String appKey) {
		RongIMClient.init(context, appKey);
		RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				// Own messages were already reported when sent.
				if (currentUser == null || !currentUser.getUserId().equals(message.getSenderUserId())) {
					dispatch(MESSAGE_ARRIVED, message.getContent());
				}
				return false;
			}
		});
	}

	public static boolean isCurrentUser(String userId) {
		return currentUser != null && currentUser.getUserId().equals(userId);
	}

	/**
	 * True only when the token matches the one stored by setUserInfo and RongIMClient reports a
	 * signed-in user id. A null token never counts as connected.
	 */
	public static boolean isConnected(String token) {
		return token != null && token.equals(currentToken)
				&& RongIMClient.getInstance().getCurrentUserId() != null;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	/**
	 * null, null signs the chat user out.
	 */
	public static void setUserInfo(UserInfo userInfo, String token) {
		currentUser = userInfo;
		currentToken = token;
		AppEDU.getApplication().setToken(token);
		if (userInfo == null) {
			RongIMClient.getInstance().logout();
		}
	}

	public static void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
		currentRoomId = roomId;
		RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callback);
	}

	public static void joinExistChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
		currentRoomId = roomId;
		RongIMClient.getInstance().joinExistChatRoom(roomId, defMessageCount, callback);
	}

	public static void quitChatRoom(RongIMClient.OperationCallback callback) {
		// The quit request is sent with the stored room id before it is cleared. After this,
		// currentRoomId stays null until the next join.
		RongIMClient.getInstance().quitChatRoom(currentRoomId, callback);
		currentRoomId = null;
	}

	public static void sendMessage(final MessageContent content) {
		// Stamps the current sender on the content so that receivers can tell who wrote it. With
		// no user set, the stamped user is null.
		content.setUserInfo(currentUser);
		Message message = Message.obtain(currentRoomId, Conversation.ConversationType.CHATROOM, content);
		RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(Message message) {
			}

			@Override
			public void onSuccess(Message message) {
				// Dispatches the caller's own content object rather than the server's Message,
				// with what set to MESSAGE_SENT.
				dispatch(MESSAGE_SENT, content);
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	public static void addEventHandler(Handler handler) {
		if (!eventHandlers.contains(handler)) {
			eventHandlers.add(handler);
		}
	}

	public static void removeEventHandler(Handler handler) {
		eventHandlers.remove(handler);
	}

	/**
	 * Each handler gets its own android.os.Message, with what set and obj holding the content, and
	 * runs it later on that handler's looper.
	 */
	private static void dispatch(int what, MessageContent content) {
		for (Handler handler : new ArrayList<Handler>(eventHandlers)) {
			handler.obtainMessage(what, content).sendToTarget();
		}
	}
}
