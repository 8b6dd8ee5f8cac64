package com.tv.education.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.view.CommNetDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The old player (player/VideoPlayerActivity), opened from a course row of the old main screen's course tab. */
public class VideoPlayerActivityTest extends AppTestCase {

    @Test
    public void playsALessonAndShowsItsLength() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity screen = AppDriver.launch();
        while (screen != null && !(screen instanceof com.tv.education.mobile.home.activity.ActMain)) {
            screen = AppDriver.follow(screen);
        }
        // nothing in the current app opens the old main screen: it is started as its own code expects, after the start
        Activity old = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), com.tv.education.mobile.ActMain.class));
        ListView courses = (ListView) old.findViewById(R.id.course_list);
        for (int i = 0; i < 50 && courses.getChildCount() == 0; i++) {
            AppDriver.run(100);
        }
        while (shadowOf(old).getNextStartedActivity() != null) {
            // screens the start and the main screens opened on their own (e.g. SpringAct) are left out
        }
        courses.performItemClick(courses.getChildAt(0), 0, courses.getItemIdAtPosition(0));
        Activity player = AppDriver.follow(old);
        assertTrue(String.valueOf(player), player instanceof VideoPlayerActivity);
        // on mobile data the player asks first; the person goes on
        CommNetDialog ask = (CommNetDialog) ShadowDialog.getLatestDialog();
        ask.dialog_submit.performClick();
        TextView length = (TextView) player.findViewById(R.id.player_overlay_length);
        for (int i = 0; i < 50 && !length.getText().toString().startsWith("/"); i++) {
            AppDriver.run(100);
        }
        // data: the first lesson of course 101 (lessons.tsv) is 1800 s long
        assertEquals("/30:00", length.getText().toString());
    }
}
