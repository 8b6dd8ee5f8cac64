package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongIM SDK's TextMessage: a plain text chat message.
 */
public class TextMessage extends MessageContent {

    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
