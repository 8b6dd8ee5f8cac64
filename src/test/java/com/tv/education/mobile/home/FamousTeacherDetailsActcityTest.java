package com.tv.education.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.usernew.activity.FamousTeacherActvity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The teacher detail, from the student's followed teachers (关注名师) on the mine tab and from the teacher tab. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the list lays out its rows at once
public class FamousTeacherDetailsActcityTest extends AppTestCase {

    @Test
    public void unfollowsTheFollowedTeacherAndFollowsAgain() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.yhq_container).performClick();
        Activity followed = AppDriver.follow(main, FamousTeacherActvity.class);
        for (int i = 0; i < 100 && !AppDriver.texts(followed).contains("王建国"); i++) {
            AppDriver.run(50);
        }
        AppDriver.row(followed, "王建国").findViewById(R.id.relFamous).performClick();
        Activity teacher = AppDriver.follow(followed, FamousTeacherDetailsActcity.class);
        assertTrue(teacher instanceof FamousTeacherDetailsActcity);
        TextView follow = (TextView) teacher.findViewById(R.id.followTv);
        for (int i = 0; i < 100 && !"取消关注".equals(follow.getText().toString()); i++) {
            AppDriver.run(50);
        }
        // the follow that favorites.tsv holds for 王建国 is removed by the teacher's name
        teacher.findViewById(R.id.followImgLayout).performClick();
        await(follow, "关注老师");
        teacher.findViewById(R.id.followImgLayout).performClick();
        await(follow, "取消关注");
    }

    @Test
    public void followThenUnfollowShowsTheCountAgain() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 2);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (an implicit intent) is not the screen tapped next
        }
        AppDriver.row(main, "赵强").findViewById(R.id.fomousTeacherItemLayout).performClick();
        Activity teacher = AppDriver.follow(main);
        assertTrue(teacher instanceof FamousTeacherDetailsActcity);
        TextView fans = (TextView) teacher.findViewById(R.id.fansNum);
        await(fans, "1人"); // data: teachers.tsv, one fan of 赵强, not this user
        teacher.findViewById(R.id.followImgLayout).performClick();
        assertEquals("关注成功", toast("关注成功"));
        assertEquals("2人", fans.getText().toString());
        teacher.findViewById(R.id.followImgLayout).performClick();
        assertEquals("取消关注成功", toast("取消关注成功"));
        assertEquals("1人", fans.getText().toString());
    }

    private static String toast(String text) {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.run(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void await(TextView label, String text) {
        for (int i = 0; i < 100 && !text.equals(label.getText().toString()); i++) {
            AppDriver.run(50);
        }
        assertEquals(text, label.getText().toString());
    }
}
