package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old main screen (top-level ActMain, opened by its intent): it syncs the user's play history into the local records. */
public class ActMainTest extends AppTestCase {

    @Test
    public void playHistoryIsSyncedForThePlayHistoryScreen() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.run(1500);
        main.findViewById(R.id.iv_play_his).performClick();
        Activity history = AppDriver.follow(main);
        assertTrue(history instanceof ActPlayHis);
        AppDriver.run(500);
        List<String> texts = AppDriver.texts(history);
        assertTrue(texts.toString(), texts.contains("第1讲 函数的概念"));
        assertTrue(texts.toString(), texts.contains("第1讲 自我介绍"));
        assertTrue(texts.toString(), texts.contains("2026-12-12")); // the day of that play
    }

    @Test
    public void teacherTabFiltersBySubject() throws Exception {
        AppDriver.signedIn("13800000001", "abc123", "0"); // the start loads the column tree the old tabs are built from
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.run(500);
        AppDriver.tap(main, "名师");
        AppDriver.run(500);
        main.findViewById(R.id.math_ll).performClick();
        ListView teachers = (ListView) main.findViewById(R.id.teacher_list);
        List<String> texts = rows(teachers);
        for (int i = 0; i < 100 && texts.contains("刘芳"); i++) {
            AppDriver.run(50);
            texts = rows(teachers);
        }
        // teachers.tsv: 王建国 teaches 数学, 刘芳 英语
        assertTrue(texts.toString(), texts.contains("王建国"));
        assertFalse(texts.toString(), texts.contains("刘芳"));
    }

    /** The texts of the list's rows on screen. */
    private static List<String> rows(ViewGroup list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) {
                out.add(((TextView) row).getText().toString());
            } else if (row instanceof ViewGroup) {
                out.addAll(rows((ViewGroup) row));
            }
        }
        return out;
    }
}
