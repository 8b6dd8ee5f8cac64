package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old live lesson screen, opened by the old main screen for a pushed lesson (EXTRA_BUNDLE): booking a lesson to come. */
public class ActLiveTeacherDetailsTest extends AppTestCase {

    @Test
    public void futureLessonIsBookedFromTheTeachersLessons() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Bundle pushed = new Bundle();
        pushed.putString("columnid", "201"); // 高三物理冲刺直播, lessons on 2026-12-20 and 12-27
        pushed.putString("docid", "2001");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class).putExtra("EXTRA_BUNDLE", pushed));
        Activity screen = AppDriver.follow(main);
        assertTrue(String.valueOf(screen), screen instanceof ActLiveTeacherDetails);
        TextView action = (TextView) screen.findViewById(R.id.det_tea_start_action);
        for (int i = 0; i < 100 && !"立即预约".equals(action.getText().toString()); i++) {
            AppDriver.run(50);
        }
        assertEquals("立即预约", action.getText().toString());
        action.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lessons = (ListView) pop.getContentView().findViewById(R.id.reser_list);
        for (int i = 0; i < 100 && lessons.getAdapter() == null; i++) {
            AppDriver.run(50);
        }
        // both lessons of the course are to come: each can be ticked for booking
        assertEquals(2, lessons.getAdapter().getCount());
        View first = lessons.getAdapter().getView(0, null, lessons);
        assertTrue(((CheckBox) first.findViewById(R.id.item_down_checkBox)).isEnabled());
    }
}
