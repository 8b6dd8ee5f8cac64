package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongIM SDK's IRongCallback: the callback of RongIMClient.sendMessage.
 */
public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
