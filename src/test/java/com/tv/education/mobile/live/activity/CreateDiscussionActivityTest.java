package com.tv.education.mobile.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FaceToFaceActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.RtmpListener;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop, the cover's cropper, needs real bitmaps and matrices
/** A teacher creates a discussion (讨论答疑) from the face-to-face lists, broadcasts it (DiscussionActivity) and closes it. */
public class CreateDiscussionActivityTest extends AppTestCase {

    /** The teacher's broadcast (DiscussionActivity), reached as a person does: mine tab, face-to-face, create, cover. */
    private static Activity broadcast() throws Exception {
        Activity main = AppDriver.signedIn("13800000002", "teach88", "2");
        AppDriver.openTab(main, 4);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the home tab opened on its own (e.g. LoginSpringAct) are left out: the test follows its own taps
        }
        main.findViewById(R.id.mdm_container).performClick();
        Activity face = AppDriver.follow(main, FaceToFaceActivity.class);
        assertTrue(String.valueOf(face), face instanceof FaceToFaceActivity);
        face.findViewById(R.id.face_create).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_askorface_big).performClick();
        Activity create = AppDriver.follow(face, CreateDiscussionActivity.class);
        assertTrue(String.valueOf(create), create instanceof CreateDiscussionActivity);

        ((EditText) create.findViewById(R.id.etLiveTitle)).setText("三角函数答疑");
        create.findViewById(R.id.ivDiscuss).performClick();
        assertEquals("选一张答疑封面吧～", ShadowToast.getTextOfLatestToast()); // no cover yet

        create.findViewById(R.id.ivLiveImage).performClick();
        Activity picker = AppDriver.follow(create);
        ListView pictures = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        giveResult(create, picker);
        Activity crop = AppDriver.follow(create);
        assertTrue(String.valueOf(crop), crop instanceof com.yalantis.ucrop.UCropActivity);
        AppDriver.run(2000); // the picture loads and is laid out
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        for (int i = 0; i < 50 && !crop.isFinishing(); i++) {
            AppDriver.run(100);
        }
        giveResult(create, crop);
        create.findViewById(R.id.ivDiscuss).performClick();
        return AppDriver.follow(create, DiscussionActivity.class);
    }

    @Test
    public void teacherCreatesADiscussionAndBroadcasts() throws Exception {
        Activity live = broadcast();
        assertTrue(String.valueOf(live) + " " + ShadowToast.getTextOfLatestToast(), live instanceof DiscussionActivity);
        String address = live.getIntent().getStringExtra(DiscussionActivity.ARG_DISCUSSION_ADDRESS);
        String stream = address.substring(address.indexOf("/", "rtmp://".length()) + 1);
        for (int i = 0; i < 50 && !RtmpListener.published().containsKey(stream); i++) {
            AppDriver.run(100);
        }
        assertTrue(stream + " " + RtmpListener.published().keySet(), RtmpListener.published().containsKey(stream));
        // the teacher's microphone and camera go out as audio and video messages
        for (int i = 0; i < 50 && (RtmpListener.published().get(stream)[0] == 0 || RtmpListener.published().get(stream)[1] == 0); i++) {
            AppDriver.run(100);
        }
        int[] messages = RtmpListener.published().get(stream);
        assertTrue("audio " + messages[0] + ", video " + messages[1], messages[0] > 0 && messages[1] > 0);
        // closing it (back, 关闭) ends the broadcast: no more messages come
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(200);
        assertTrue(live.isFinishing());
        int[] before = null;
        for (int i = 0; i < 30 && !Arrays.equals(before, RtmpListener.published().get(stream)); i++) {
            before = RtmpListener.published().get(stream);
            AppDriver.run(300);
        }
        assertTrue(Arrays.equals(before, RtmpListener.published().get(stream)));
    }

    @Test
    public void teacherChatsInTheBroadcastThenClosesIt() throws Exception {
        Activity live = broadcast();
        // the chat lies over the full-screen camera preview: its buttons and input are tapped on the default screen
        AppDriver.touch(live.findViewById(R.id.ivMessage));
        AppDriver.touch(live.findViewById(R.id.input_panel_text));
        ((EditText) live.findViewById(R.id.input_panel_text)).setText("同学们好，开始答疑");
        AppDriver.touch(live.findViewById(R.id.input_panel_send));
        List<String> texts = DiscussionRoomActivityTest.awaitText(live, "同学们好，开始答疑");
        assertTrue(texts.toString(), String.join("", texts).contains("同学们好，开始答疑"));
        AppDriver.touch(live.findViewById(R.id.ivClose));
        AppDriver.touch(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)); // 关闭
        assertTrue(live.isFinishing());
    }

    /** Hands the screen the result the one it started finished with. */
    private static void giveResult(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
