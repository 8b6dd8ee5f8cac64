package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A teacher's page, opened from the teacher tab: following and unfollowing moves the fan count up and back. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the teacher list lays out its rows at once
public class FamousTeacherDetailsTest extends AppTestCase {

    @Test
    public void followThenUnfollowShowsTheCountAgain() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.launch();
        while (main != null && !(main instanceof ActMain)) {
            main = AppDriver.follow(main);
        }
        AppDriver.openTab(main, 2);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (an implicit intent) is not the screen tapped next
        }
        tap(main.getWindow().getDecorView(), "赵强", R.id.fomousTeacherItemLayout);
        Activity teacher = AppDriver.follow(main);
        assertTrue(teacher instanceof FamousTeacherDetailsActcity);
        TextView fans = (TextView) teacher.findViewById(R.id.fansNum);
        await(teacher, fans, "1人"); // data: teachers.tsv, one fan of 赵强, not this user

        teacher.findViewById(R.id.followImgLayout).performClick();
        await(teacher, "关注成功");
        assertEquals("2人", fans.getText().toString());
        teacher.findViewById(R.id.followImgLayout).performClick();
        await(teacher, "取消关注成功");
        assertEquals("1人", fans.getText().toString());
    }

    private static void await(Activity screen, TextView view, String text) {
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            AppDriver.run(50);
        }
        assertEquals(text, view.getText().toString());
    }

    private static void await(Activity screen, String toast) {
        for (int i = 0; i < 100 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.run(50);
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the view with the given id in the row that shows the text. */
    private static void tap(View root, String text, int id) {
        View v = find(root, text);
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("no row with " + text, v != null);
        v.findViewById(id).performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
