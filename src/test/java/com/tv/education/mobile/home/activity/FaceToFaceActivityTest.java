/*
 * Signs a student in on the mine tab and opens the face-to-face screen. It checks the discussion
 * list, then the rooms list after switching tabs, and that tapping the first room starts the chat
 * screen with the room's ids in its intent.
 */
package com.tv.education.mobile.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;

import agora.openvcall.ui.ChatActivity;

/** The face-to-face lists (面对面) from the mine tab, and joining a tutoring room. */
public class FaceToFaceActivityTest extends AppTestCase {

    @Test
    public void listsDiscussionsAndRoomsThenJoinsARoom() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        main.findViewById(R.id.mdm_container).performClick();
        Activity face = AppDriver.follow(main, FaceToFaceActivity.class);
        assertTrue(String.valueOf(face), face instanceof FaceToFaceActivity);
        assertEquals(View.GONE, face.findViewById(R.id.face_create).getVisibility()); // a student creates nothing
        // data: discussions.tsv and facetalks.tsv
        List<String> texts = AppDriver.textsWith(face, "#函数难题讨论");
        assertTrue(texts.toString(), texts.contains("#物理实验讨论"));
        assertFalse(texts.toString(), texts.contains("#高一数学答疑"));
        // Switches from the discussions, which are shown first, to the tutoring rooms.
        face.findViewById(R.id.face_tab_face).performClick();
        texts = AppDriver.textsWith(face, "#高一数学答疑");
        assertTrue(texts.toString(), texts.contains("#英语口语陪练"));
        assertFalse(texts.toString(), texts.contains("#函数难题讨论"));

        RecyclerView rooms = (RecyclerView) face.findViewById(R.id.face_rv);
        // Lets the RecyclerView lay out, because findViewHolderForAdapterPosition returns null for
        // a position with no laid-out holder.
        AppDriver.run(200);
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_facetoface).performClick();
        Activity chat = AppDriver.follow(face, ChatActivity.class);
        assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
        assertEquals(0, chat.getIntent().getIntExtra("mode", -1)); // a member joins, the room's teacher would create
        // The intent carries both the chat room id and the separate Agora channel id of the first
        // room.
        assertEquals("room501", chat.getIntent().getStringExtra("facetalkChatRoomID"));
        assertEquals("agora501", chat.getIntent().getStringExtra("facetalkAgoraID"));
    }
}
