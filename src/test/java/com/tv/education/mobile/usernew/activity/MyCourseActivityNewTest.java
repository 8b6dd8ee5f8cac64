package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** My courses (我的课程 on the student's mine tab): the bought courses, one row each; a row opens its course. */
public class MyCourseActivityNewTest extends AppTestCase {

    @Test
    public void listsTheBoughtCourseAndOpensIt() throws Exception {
        Map<String, String> bought = new LinkedHashMap<String, String>(); // the data hold no purchase
        bought.put("username", "13800000001");
        bought.put("columnid", "102");
        bought.put("docid", "");
        AppDriver.<List<Map<String, String>>>standIn("purchases").add(bought);
        Activity main = AppDriver.signedIn("13800000001", "abc123", "2");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.fragment_page_mine_class_container).performClick();
        Activity courses = AppDriver.follow(main, MyCourseActivityNew.class);
        assertTrue(String.valueOf(courses), courses instanceof MyCourseActivityNew);
        List<String> texts = AppDriver.textsWith(courses, "初中英语语法通关");
        assertTrue(texts.toString(), texts.contains("初中英语语法通关"));
        RecyclerView list = (RecyclerView) courses.findViewById(R.id.FamousTeacherRecycleview);
        View row = AppDriver.row(courses, "初中英语语法通关");
        assertTrue(list.getHeight() > 0 && row.getHeight() > 0);
        row.performClick();
        // the course screen is asked for (not started here: its own requests would outlive the test)
        Intent next = AppDriver.started(courses, Guide_Class.class);
        assertTrue("no course screen asked for", next != null);
        assertEquals("102", next.getStringExtra("columnId"));
    }
}
