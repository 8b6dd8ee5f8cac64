package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tv.education.mobile.home.activity.ActGradeChice;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start as a person meets it: a saved user, and the first run through the grade picker, up to the home tab. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the home list lays out all its sections at once
public class StartTest extends AppTestCase {

    @Test
    public void savedUserLogsInAndSeesHome() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch());
        assertTrue(main instanceof ActMain);
        List<String> texts = home(main, "高一函数精讲");
        assertEquals("13800000001", AppEDU.loginInfo.getUserName());
        assertEquals("张小明", AppEDU.getApplication().getMemberDetailInfo().getTruename());
        // data: teachers.tsv, courses.tsv and plays.tsv (learning stars), grade 高中
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("王建国", "赵强", "高三物理冲刺直播", "高二数学每周直播", "高一函数精讲", "学习能手")));
        assertFalse(texts.toString(), texts.contains("刘芳"));
        // data: banners.tsv holds two banners; the banner shows pictures, with one indicator dot each
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.indicator)).getChildCount());
    }

    @Test
    public void firstRunPicksGradeThenHome() throws Exception {
        Activity pick = AppDriver.follow(AppDriver.launch());
        assertTrue(pick instanceof ActGradeChice);
        pick.findViewById(R.id.activity_first_flush_middle).performClick();
        Activity main = AppDriver.follow(pick, ActMain.class);
        assertTrue(main instanceof ActMain);
        assertEquals("4", BaseTools.readShared(main, "gradeSelect", ""));
        List<String> texts = home(main, "初中英语语法通关");
        assertEquals("guest", AppEDU.loginInfo.getUserName());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("初中", "刘芳", "初一英语口语直播", "初中英语语法通关")));
        assertFalse(texts.toString(), texts.contains("王建国"));
    }

    @Test
    public void primaryGradeHomeShowsThatGradesTeacherAndCourse() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "11"); // 三年级, saved by the grade picker
        List<String> texts = home(main, "小学阅读理解");
        // data: 陈静 and her course are of 小学三年级; nothing of 高中 shows
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("三年级", "陈静", "小学阅读理解")));
        assertFalse(texts.toString(), texts.contains("王建国"));
    }

    @Test
    public void wrongSavedPasswordStartsAsGuest() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc124");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        assertTrue(main instanceof ActMain);
        List<String> texts = home(main, "高一函数精讲");
        assertTrue(texts.toString(), texts.contains("高一函数精讲"));
        assertEquals("guest", AppEDU.loginInfo.getUserName());
    }

    @Test
    public void savedGradeSkipsThePicker() throws Exception {
        Activity pick = AppDriver.follow(AppDriver.launch());
        assertTrue(pick instanceof ActGradeChice);
        pick.findViewById(R.id.activity_first_flush_high).performClick();
        AppDriver.follow(pick, ActMain.class);
        // the next start goes to the main screen of the grade picked the first time, without the picker
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        assertTrue(main instanceof ActMain);
        assertEquals("高中", ((android.widget.TextView) main.findViewById(R.id.toolbar_grade)).getText().toString());
        assertTrue(home(main, "高一函数精讲").contains("高一函数精讲"));
    }

    /** The home tab's texts once the given one shows (at most 60 rounds). */
    private static List<String> home(Activity main, String awaited) {
        List<String> texts = AppDriver.texts(main);
        for (int i = 0; i < 60 && !texts.contains(awaited); i++) {
            AppDriver.run(200);
            texts = AppDriver.texts(main);
        }
        return texts;
    }
}
