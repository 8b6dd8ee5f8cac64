package com.tv.education.mobile.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A teacher's page, opened from the 名师 tab: the teacher's info, and sharing, which needs apps that are not installed. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the list lays out its rows at once
public class FamousTeacherDetailsActcityTest extends AppTestCase {

    @Test
    public void showsTheTeacherAndShareNeedsTheApps() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        AppDriver.openTab(main, 2);
        assertTrue(ActMainTest.shows(main, "王建国"));
        View row = AppDriver.find(main, R.id.fomousTeacherItemLayout, "王建国");
        assertTrue("no row of 王建国", row != null);
        row.performClick();
        Activity teacher = AppDriver.follow(main, FamousTeacherDetailsActcity.class);
        assertTrue(ActMainTest.shows(teacher, "15年教龄"));
        List<String> texts = AppDriver.texts(teacher);
        assertTrue(texts.toString(), texts.contains("王建国"));
        assertTrue(texts.toString(), texts.contains("北京"));
        assertTrue(texts.toString(), texts.contains("特级教师"));
        // the introduction opens in full and closes again
        teacher.findViewById(R.id.ToShowTeacher_introduction).performClick();
        assertEquals("收起", ((TextView) teacher.findViewById(R.id.ToShowTeacher_introductionTv)).getText().toString());
        teacher.findViewById(R.id.ToShowTeacher_introduction).performClick();
        assertEquals("展开", ((TextView) teacher.findViewById(R.id.ToShowTeacher_introductionTv)).getText().toString());
        // share: QQ and Weibo are not installed
        teacher.findViewById(R.id.shareImg).performClick();
        share().findViewById(R.id.qq_share).performClick();
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        teacher.findViewById(R.id.shareImg).performClick();
        share().findViewById(R.id.sina_share).performClick();
        assertEquals("未安装微博客户端", ShadowToast.getTextOfLatestToast());
    }

    private static View share() {
        AppDriver.run(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }
}
