package io.rong.imlib.model;

/**
 * Stand-in for the RongIM SDK's Message: a content sent to a target, with the sender id that the
 * in-process client fills in. Only chat rooms exist here, so the conversation type is not kept.
 */
public class Message {

    private String targetId;
    private MessageContent content;
    private String senderUserId;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }
}
