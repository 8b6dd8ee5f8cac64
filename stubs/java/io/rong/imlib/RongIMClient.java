package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongIM SDK's RongIMClient. There is no RongCloud server here, so this client
 * works inside the process: a token names its user (the user id is the token's text before its
 * first '@', or the whole token), an empty token is refused, one chat room can be joined at a
 * time, and a message sent to the joined room is handed back to the registered receive listener.
 * Every callback arrives on the main looper.
 */
public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED, NOT_IN_CHATROOM
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;

    private String userId;
    private String roomId;

    public static void init(Context context, String appKey) {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    instance.userId = null;
                    callback.onTokenIncorrect();
                    return;
                }
                int end = token.indexOf('@');
                instance.userId = end > 0 ? token.substring(0, end) : token;
                callback.onSuccess(instance.userId);
            }
        });
        return instance;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                    return;
                }
                roomId = chatRoomId;
                callback.onSuccess();
            }
        });
    }

    /**
     * Which rooms exist is known to the chat server only, so an existing room is joined like any
     * other.
     */
    public void joinExistChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        joinChatRoom(chatRoomId, defMessageCount, callback);
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (roomId == null || !roomId.equals(chatRoomId)) {
                    callback.onError(ErrorCode.NOT_IN_CHATROOM);
                    return;
                }
                roomId = null;
                callback.onSuccess();
            }
        });
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
                if (userId == null || roomId == null || !roomId.equals(message.getTargetId())) {
                    callback.onError(message, userId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.NOT_IN_CHATROOM);
                    return;
                }
                message.setSenderUserId(userId);
                callback.onSuccess(message);
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void logout() {
        roomId = null;
        userId = null;
    }
}
