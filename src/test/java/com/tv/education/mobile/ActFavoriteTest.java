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

/** Job 49: the old favourites screen (ActFavorite, started by its plain intent): the followed teachers, one → details. */
public class ActFavoriteTest extends AppTestCase {

    @Test
    public void teacherTabListsFollowedTeachers() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity fav = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActFavorite.class));
        AppDriver.run(1000);
        fav.findViewById(R.id.teacher).performClick();
        AppDriver.run(300);
        assertEquals(1, ((ViewPager) fav.findViewById(R.id.list_pager)).getCurrentItem());
        // data: favorites.tsv, 13800000001 follows 王建国
        List<String> texts = AppDriver.textsWith(fav, "王建国");
        assertTrue(texts.toString(), texts.contains("王建国"));
        ListView teachers = (ListView) fav.findViewById(R.id.fav_teacher_list);
        teachers.performItemClick(teachers.getChildAt(0), 0, 0);
        Intent detail = shadowOf(fav).getNextStartedActivity();
        assertEquals(ActTeacherDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("王建国", ((VodEpgColumn) detail.getSerializableExtra("column")).getColumnName());
    }
}
