package com.tv.education.mobile.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.R;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The teacher page (FamousTeacherDetailsActcity), opened from the home tab's teacher card: its two course lists. */
@Config(qualifiers = "w400dp-h3000dp")
public class FamousTeacherDetailsTest extends AppTestCase {

    @Test
    public void recordedCourseListOpensTheLesson() throws Exception {
        Activity page = teacherPage();
        List<String> texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.contains("第1讲 函数的概念")); // the lessons of 高一函数精讲
        assertFalse(texts.toString(), texts.contains("第1讲 数列"));
        Activity course = HomeTabTest.tap(page, R.id.item_teacher_detail_qualityclassLayout, View.class);
        assertTrue(String.valueOf(course), course instanceof VideoPlayerDetail); // a one-lesson entry plays at once
    }

    @Test
    public void liveCourseListOpensTheLiveCourse() throws Exception {
        Activity page = teacherPage();
        page.findViewById(R.id.qualityclassTv).performClick();
        AppDriver.run(300);
        List<String> texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.contains("第1讲 数列")); // the next lesson of 高二数学每周直播
        assertFalse(texts.toString(), texts.contains("第1讲 函数的概念"));
        Activity course = HomeTabTest.tap(page, R.id.famous_detail_synLayout, View.class);
        assertTrue(String.valueOf(course), course instanceof SynClaseDetailsActivity);
    }

    /** 王建国's page, tapped on the student's home tab, once its recorded courses show. */
    private static Activity teacherPage() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        Activity page = HomeTabTest.tap(HomeTabTest.home(), R.id.pager_main_famous_container, View.class);
        assertTrue(String.valueOf(page), page instanceof FamousTeacherDetailsActcity);
        for (int i = 0; i < 50 && !AppDriver.texts(page).contains("第1讲 函数的概念"); i++) {
            AppDriver.run(200);
        }
        return page;
    }
}
