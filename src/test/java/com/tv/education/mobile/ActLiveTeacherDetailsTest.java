package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 52: the old live lesson page (ActLiveTeacherDetails; the old booking list opens it with the bundle it reads):
 * teacher, lesson, price, and the teacher's introduction opened in full and folded again.
 */
public class ActLiveTeacherDetailsTest extends AppTestCase {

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
        page.findViewById(R.id.det_tea_more).performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        page.findViewById(R.id.det_tea_more).performClick();
        assertEquals(2, intro.getMaxLines());
    }
}
