/*
 * Checks the favourites screen for the signed-in account 13800000001. The first test reaches the
 * screen through the main screen's fav button and waits for the favourite lesson to appear above
 * the followed teacher's row. The second test starts the screen directly, switches to the teacher
 * page and follows the one teacher into the detail screen. Both tests sign in first, because the
 * favourites they read belong to that account.
 */
package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.drarilin.lib.entity.VodEpgColumn;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old favourites screen, from the old main screen's drawer: favourite courses and followed teachers. */
public class ActFavoriteTest extends AppTestCase {

    @Test
    public void favouriteCoursesListTheFavouriteLessons() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        main.findViewById(R.id.fav).performClick();
        Activity favorites = AppDriver.follow(main, ActFavorite.class);
        assertTrue(String.valueOf(favorites), favorites instanceof ActFavorite);
        List<String> texts = AppDriver.texts(favorites);
        // Polls at most 100 times at 50 ms each, which gives the list about 5 seconds to load.
        // texts is read again on each pass because it only holds what was on screen when it was
        // last read.
        for (int i = 0; i < 100 && !texts.contains("第1讲 函数的概念"); i++) {
            AppDriver.run(50);
            texts = AppDriver.texts(favorites);
        }
        // favorites.tsv: lesson 1001 of 王建国's course is a favourite (the course page comes first), 王建国 is followed
        assertTrue(texts.toString(), texts.indexOf("第1讲 函数的概念") >= 0);
        // Checks the order: the lesson must come before the teacher's title. If the title is
        // missing, indexOf returns -1, so a lesson index of 0 or more is not less and the
        // assertion fails.
        assertTrue(texts.toString(), texts.indexOf("第1讲 函数的概念") < texts.indexOf("北京 数学 特级教师"));
    }

    @Test
    public void teacherTabListsFollowedTeachers() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity fav = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActFavorite.class));
        AppDriver.run(1000);
        fav.findViewById(R.id.teacher).performClick();
        AppDriver.run(300);
        // Index 1 is the second pager page, which shows the teacher click switched pages before
        // the list is read.
        assertEquals(1, ((ViewPager) fav.findViewById(R.id.list_pager)).getCurrentItem());
        // data: favorites.tsv, 13800000001 follows 王建国
        List<String> texts = AppDriver.textsWith(fav, "王建国");
        assertTrue(texts.toString(), texts.contains("王建国"));
        ListView teachers = (ListView) fav.findViewById(R.id.fav_teacher_list);
        // Position 0 is the first row on screen, which is the only followed teacher.
        teachers.performItemClick(teachers.getChildAt(0), 0, 0);
        Intent detail = shadowOf(fav).getNextStartedActivity();
        assertEquals(ActTeacherDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("王建国", ((VodEpgColumn) detail.getSerializableExtra("column")).getColumnName());
    }
}
