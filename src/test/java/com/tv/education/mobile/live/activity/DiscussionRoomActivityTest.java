package com.tv.education.mobile.live.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A member watches a discussion (讨论答疑) from the mine tab's face-to-face lists and chats in its room. */
public class DiscussionRoomActivityTest extends AppTestCase {

    @Test
    public void memberWithAChineseNameWatchesAndChats() throws Exception {
        // data: users.tsv, 13800000001 is 张小明
        Activity main = AppDriver.signedIn("13800000001", "abc123", "2");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.mdm_container).performClick();
        Activity face = AppDriver.follow(main, com.tv.education.mobile.home.activity.FaceToFaceActivity.class);
        RecyclerView rows = (RecyclerView) face.findViewById(R.id.face_rv);
        awaitText(face, "#函数难题讨论");
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_facetoface).performClick();
        Activity room = AppDriver.follow(face, DiscussionRoomActivity.class);
        assertTrue(String.valueOf(room), room instanceof DiscussionRoomActivity);
        // the member is in the room's chat (the token names them), and the live stream plays on
        String joined = room.getString(R.string.discussion_notification_join);
        List<String> texts = awaitText(room, joined);
        assertTrue(texts + " " + ShadowToast.getTextOfLatestToast(), String.join("", texts).contains(joined));
        // the chat lies over the full-screen player: its buttons and input are tapped on the default screen
        AppDriver.touch(room.findViewById(R.id.ivMessage));
        AppDriver.touch(room.findViewById(R.id.input_panel_text));
        ((EditText) room.findViewById(R.id.input_panel_text)).setText("老师好，第二题怎么做？");
        AppDriver.touch(room.findViewById(R.id.input_panel_send));
        texts = awaitText(room, "老师好，第二题怎么做？");
        assertTrue(texts.toString(), String.join("", texts).contains("老师好，第二题怎么做？"));
        assertFalse(room.isFinishing());
        AppDriver.touch(room.findViewById(R.id.ivClose));
        assertTrue(room.isFinishing());
    }

    /** The screen's texts once one of them holds the given text, for at most 15 seconds. */
    static List<String> awaitText(Activity screen, String part) {
        List<String> texts = AppDriver.texts(screen);
        for (int i = 0; i < 150 && !String.join("", texts).contains(part); i++) {
            AppDriver.run(100);
            texts = AppDriver.texts(screen);
        }
        return texts;
    }
}
