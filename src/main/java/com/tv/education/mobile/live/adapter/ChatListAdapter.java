/*
 * Keeps chat message contents in an in-memory list and renders each one as a single plain TextView
 * row for a ListView. addMessage appends to the list, and getCount and getItem read it by
 * position. getView builds each row's text from the message type, so rows appear in the order the
 * messages were added.
 */
package com.tv.education.mobile.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat lines of a discussion room, oldest first: text messages as "sender: text", room
 * notices as they are. The caller refreshes the list after addMessage.
 */
public class ChatListAdapter extends BaseAdapter {

    private List<MessageContent> messages = new ArrayList<MessageContent>();

    /**
     * Null contents are dropped, so getCount counts only real messages.
     */
    public void addMessage(MessageContent content) {
        if (content != null) {
            messages.add(content);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageContent getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which stays valid because the list is only ever appended
        // to.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is made from
        // the parent's context.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        MessageContent content = getItem(position);
        // Any message type other than text or notice shows as an empty row.
        String text = "";
        if (content instanceof TextMessage) {
            UserInfo user = content.getUserInfo();
            text = ((TextMessage) content).getContent();
            // Without a user or a name, the text appears bare, e.g. "hi" rather than "name: hi".
            if (user != null && user.getName() != null) {
                text = user.getName() + ": " + text;
            }
        } else if (content instanceof InformationNotificationMessage) {
            text = ((InformationNotificationMessage) content).getMessage();
        }
        textView.setText(text);
        return textView;
    }
}
