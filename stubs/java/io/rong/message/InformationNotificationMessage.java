package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongIM SDK's InformationNotificationMessage: a small notice shown in a chat
 * (for example "joined the room").
 */
public class InformationNotificationMessage extends MessageContent {

    private final String message;

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return message;
    }
}
