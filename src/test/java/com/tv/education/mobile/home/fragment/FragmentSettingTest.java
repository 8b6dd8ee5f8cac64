package com.tv.education.mobile.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.ActivityCommon;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** The settings page (mine tab → 设置): the push switch turns push off and on again. */
public class FragmentSettingTest extends AppTestCase {

    @Test
    public void pushSwitchStopsThenResumesPush() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
        Activity main = AppDriver.launch();
        while (main != null && !(main instanceof ActMain)) {
            main = AppDriver.follow(main);
        }
        AppDriver.openTab(main, 4);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (an implicit intent) is not the screen tapped next
        }
        main.findViewById(R.id.btn_service).performClick();
        Activity settings = AppDriver.follow(main);
        assertTrue(settings instanceof ActivityCommon);
        View push = settings.findViewById(R.id.push_container);
        assertTrue("push runs after the start", push.isSelected());

        push.performClick();
        assertFalse(push.isSelected());
        assertTrue(JPushInterface.isPushStopped(settings));
        assertEquals("0", BaseTools.readShared(settings, "SETTING_PUSH_STATE", ""));

        push.performClick();
        assertTrue(push.isSelected());
        assertFalse(JPushInterface.isPushStopped(settings));
        assertEquals("1", BaseTools.readShared(settings, "SETTING_PUSH_STATE", ""));
    }
}
