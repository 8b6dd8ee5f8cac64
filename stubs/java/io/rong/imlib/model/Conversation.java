package io.rong.imlib.model;

/**
 * Stand-in for the RongIM SDK's Conversation: only the conversation type is used, and the in-process
 * client here knows chat rooms only.
 */
public class Conversation {

    public enum ConversationType {
        CHATROOM
    }
}
