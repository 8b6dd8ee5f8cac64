package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.tools.BaseTools;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;

/** My courses (我的课程 on the student's mine tab): the bought courses, one row each; a row opens its course. */
public class MyCourseActivityNewTest extends AppTestCase {

    @Test
    public void listsTheBoughtCourseAndOpensIt() throws Exception {
        Map<String, String> bought = new LinkedHashMap<String, String>();
        bought.put("username", "13800000001");
        bought.put("columnid", "102");
        bought.put("docid", "");
        List<Map<String, String>> purchases = purchases();
        purchases.add(bought);
        try {
            BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
            BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
            BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
            Activity main = AppDriver.launch();
            while (main != null && !(main instanceof ActMain)) {
                main = AppDriver.follow(main);
            }
            AppDriver.openTab(main, 4);
            main.findViewById(R.id.fragment_page_mine_class_container).performClick();
            Activity courses = AppDriver.follow(main, MyCourseActivityNew.class);
            assertTrue(String.valueOf(courses), courses instanceof MyCourseActivityNew);
            List<String> texts = AppDriver.texts(courses);
            for (int i = 0; i < 100 && !texts.contains("初中英语语法通关"); i++) {
                AppDriver.run(50);
                texts = AppDriver.texts(courses);
            }
            assertTrue(texts.toString(), texts.contains("初中英语语法通关"));
            RecyclerView list = (RecyclerView) courses.findViewById(R.id.FamousTeacherRecycleview);
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), "初中英语语法通关")) {
                    row = list.getChildAt(i);
                }
            }
            assertTrue(list.getHeight() > 0 && row.getHeight() > 0);
            row.performClick();
            AppDriver.run(50);
            // the course screen is asked for (not started here: its own requests would outlive the test)
            Intent next = shadowOf(courses).getNextStartedActivity();
            assertEquals(Guide_Class.class.getName(), next.getComponent().getClassName());
            assertEquals("102", next.getStringExtra("columnId"));
        } finally {
            purchases.remove(bought);
        }
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The purchases the stand-in server holds (the data hold none; a test adds its own and takes it away again). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> purchases() throws Exception {
        Field api = StandInServer.class.getDeclaredField("api");
        api.setAccessible(true);
        Object a = api.get(null);
        Field store = a.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(a);
        Field p = s.getClass().getDeclaredField("purchases");
        p.setAccessible(true);
        return (List<Map<String, String>>) p.get(s);
    }
}
