/*
 * Checks the live lesson screen for course 201, lesson 2001. The first test reaches it the way a
 * push does, through the main screen's EXTRA_BUNDLE. It waits for the action to read 立即预约, opens
 * the booking popup and expects both coming lessons to be bookable. The second test starts the
 * screen directly with the same bundle and checks the lesson, teacher, price and the expanding
 * introduction.
 */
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

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old live lesson screen, opened by the old main screen for a pushed lesson (EXTRA_BUNDLE): booking a lesson to come. */
public class ActLiveTeacherDetailsTest extends AppTestCase {

    @Test
    public void futureLessonsAreOfferedForBooking() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Bundle pushed = new Bundle();
        pushed.putString("columnid", "201"); // 高三物理冲刺直播, lessons in 3 and 10 days (lessons.tsv)
        pushed.putString("docid", "2001");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class).putExtra("EXTRA_BUNDLE", pushed));
        Activity screen = AppDriver.follow(main, ActLiveTeacherDetails.class);
        assertTrue(String.valueOf(screen), screen instanceof ActLiveTeacherDetails);
        TextView action = (TextView) screen.findViewById(R.id.det_tea_start_action);
        // Ends as soon as the text reads 立即预约, so the next assertion fails only if the label never
        // appears within about 100 × 50 ms.
        for (int i = 0; i < 100 && !"立即预约".equals(action.getText().toString()); i++) {
            AppDriver.run(50);
        }
        assertEquals("立即预约", action.getText().toString());
        action.performClick();
        // The popup is taken as the latest one the application shadow saw, so the click above must
        // already have shown it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lessons = (ListView) pop.getContentView().findViewById(R.id.reser_list);
        // The popup's list gets its adapter only later; while it is null, getCount below would
        // throw.
        for (int i = 0; i < 100 && lessons.getAdapter() == null; i++) {
            AppDriver.run(50);
        }
        // both lessons of the course are to come: each can be ticked for booking
        assertEquals(2, lessons.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 0, so the checkbox can
        // be read without a layout pass.
        View first = lessons.getAdapter().getView(0, null, lessons);
        assertTrue(((CheckBox) first.findViewById(R.id.item_down_checkBox)).isEnabled());
    }

    @Test
    public void showsTheLiveLessonAndItsTeacher() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Bundle lesson = new Bundle();
        lesson.putString("columnid", "201");
        lesson.putString("docid", "2001");
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActLiveTeacherDetails.class)
                .putExtra("EXTRA_BUNDLE", lesson));
        // data: courses.tsv and lessons.tsv, 高三物理冲刺直播 by 赵强, its first lesson
        List<String> texts = AppDriver.textsWith(page, "第1讲 力学综合");
        assertTrue(texts.toString(), texts.contains("第1讲 力学综合") && texts.contains("赵强"));
        assertEquals("99.00元/课时", ((TextView) page.findViewById(R.id.det_tea_money)).getText().toString());
        TextView intro = (TextView) page.findViewById(R.id.det_tea_level);
        // The more button toggles the introduction: the first click lifts its cap to
        // Integer.MAX_VALUE lines, and the second puts it back to 2.
        page.findViewById(R.id.det_tea_more).performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        page.findViewById(R.id.det_tea_more).performClick();
        assertEquals(2, intro.getMaxLines());
    }
}
