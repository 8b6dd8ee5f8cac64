package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.VodEpgColumn;
import com.tv.education.mobile.player.VideoPlayerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The old teacher page (ActTeacherDetails; only old screens open it, so it is started by the intent they send,
 * a teacher column): the teacher's courses, a free lesson → player.
 */
public class ActTeacherDetailsTest extends AppTestCase {

    @Test
    public void showsTheTeachersCoursesAndPlaysALesson() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        VodEpgColumn teacher = new VodEpgColumn();
        teacher.setColumnId("3");
        teacher.setColumnName("陈静");
        teacher.setColumnSubject("语文");
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActTeacherDetails.class).putExtra("column", teacher));
        // data: courses.tsv and lessons.tsv, 陈静 teaches 小学阅读理解, whose one lesson is free
        List<String> texts = AppDriver.textsWith(page, "小学阅读理解");
        assertTrue(texts.toString(), texts.contains("小学阅读理解"));
        ExpandableListView courses = (ExpandableListView) page.findViewById(R.id.det_teacher_list);
        courses.expandGroup(0);
        AppDriver.run(300);
        texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.contains("第1讲 找中心句"));
        courses.performItemClick(courses.getChildAt(1), 1, 0); // the course's first lesson
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("channelPos", -1));
        @SuppressWarnings("unchecked")
        List<Channel> lessons = (List<Channel>) player.getSerializableExtra("list");
        assertEquals("第1讲 找中心句", lessons.get(0).getChannelName());
    }
}
