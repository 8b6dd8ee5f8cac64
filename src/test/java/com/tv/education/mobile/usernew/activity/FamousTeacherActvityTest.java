/*
 * Drives the followed-teachers screen end to end through AppDriver. A signed-in student's mine tab
 * opens the list, and the test waits for the followed teacher's name. It then taps the first row's
 * body to ask for the details screen, and the same row's follow toggle to unfollow. The row view
 * is fetched once and used for both taps.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;

import java.util.List;

import org.junit.Test;

/** The student's followed teachers (我关注的老师), from the mine tab: open a teacher, unfollow. */
public class FamousTeacherActvityTest extends AppTestCase {

    @Test
    public void listsFollowedTeacherOpensAndUnfollows() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        main.findViewById(R.id.yhq_container).performClick(); // the student's row 6: followed teachers
        Activity screen = AppDriver.follow(main, FamousTeacherActvity.class);
        assertTrue(String.valueOf(screen), screen instanceof FamousTeacherActvity);
        // data: favorites.tsv, 13800000001 follows 王建国
        List<String> texts = AppDriver.textsWith(screen, "王建国");
        assertTrue(texts.toString(), texts.contains("王建国"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.famout_TcContent);
        // findViewHolderForAdapterPosition returns null for a row not yet laid out. The name check
        // above runs first, so the list has its row by now.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.relFamous).performClick();
        // started hands back the intent the tap asked for, so the details screen itself never runs
        // here.
        Intent detail = AppDriver.started(screen, FamousTeacherDetailsActcity.class);
        assertEquals("王建国", detail.getStringExtra("name"));

        row.findViewById(R.id.linAttention).performClick();
        assertEquals("已取消关注", AppDriver.toast("已取消关注"));
        // The data hold one followed teacher, so unfollowing must empty the adapter at once. No
        // reload is awaited.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(AppDriver.texts(screen).contains("王建国"));
    }
}
