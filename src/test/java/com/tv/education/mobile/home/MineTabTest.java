package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tab 5 (我的) shows the saved user, logged in at the start, with what the stand-in holds for them. */
public class MineTabTest extends AppTestCase {

    @Test
    public void showsTheSignedInUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BaseTools.writeShared(app, "user", "13800000001");
        BaseTools.writeShared(app, "password", "abc123");
        BaseTools.writeShared(app, "gradeSelect", "2");
        Activity screen = AppDriver.launch();
        while (screen != null && !(screen instanceof ActMain)) {
            screen = AppDriver.follow(screen);
        }
        AppDriver.openTab(screen, 4);
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.contains("张小明"));
        // the unread count of the user's messages: one for everybody and one for this user
        assertEquals("2", ((TextView) screen.findViewById(R.id.activity_text)).getText().toString());
    }
}
