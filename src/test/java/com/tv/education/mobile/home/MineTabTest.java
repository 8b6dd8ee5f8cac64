package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tab 5 (我的) shows the saved user, logged in at the start, with what the stand-in holds for them. */
public class MineTabTest extends AppTestCase {

    @Test
    public void showsTheSignedInUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = AppDriver.signedIn("13800000001", "abc123", "2");
        AppDriver.openTab(screen, 4);
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.contains("张小明"));
        // the unread count of the user's messages beside the word of its row: one for everybody and one for this user
        assertEquals(Arrays.asList("消息", "2"), AppDriver.texts(screen.findViewById(R.id.activity_container)));
        assertTrue(AppDriver.onScreen(screen.findViewById(R.id.activity_text)));
    }

    @Test
    public void teacherGetsTheTeachersLayout() throws Exception {
        Activity main = AppDriver.signedIn("13800000002", "teach88", "0");
        AppDriver.openTab(main, 4);
        // member type 1 is a teacher: the teacher's rows show, the student's listening-code and followed-teacher rows do not
        assertEquals(View.VISIBLE, main.findViewById(R.id.teacher_look_famous_teacher).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.renzhen_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.message_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.yhq_container).getVisibility());
        assertTrue(AppDriver.texts(main).contains("李老师"));
    }
}
