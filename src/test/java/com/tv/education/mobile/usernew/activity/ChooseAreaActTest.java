/*
 * Tests the three-level area picker opened from a teacher's profile. Each level is a separate
 * list: tapping a province shows the cities and hides the province list, and tapping a city shows
 * the districts. Tapping a district finishes the picker. Its result carries the three names joined
 * by spaces under the data extra. tap() clicks rows the way a finger would, so each click goes
 * through a laid-out row view.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The area picker of the teacher's profile: province, city, district from assets/city.json. */
public class ChooseAreaActTest extends AppTestCase {

    @Test
    public void picksProvinceCityAndDistrict() throws Exception {
        // A teacher account is logged in first, because the profile is opened in its teacher form.
        assertEquals("ok", login("13800000002", "teach88"));
        // as the mine tab opens the profile of a teacher
        Activity profile = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActvity.class)
                .putExtra("type", PersonInfoActvity.TYPE_TEACHER));
        profile.findViewById(R.id.area_layout).performClick();
        Activity area = AppDriver.follow(profile, ChooseAreaAct.class);
        assertTrue(String.valueOf(area), area instanceof ChooseAreaAct);
        ListView provinces = (ListView) area.findViewById(R.id.lstPro);
        // The provinces are loaded asynchronously, so this polls, at most 100 times, until the
        // list has rows.
        for (int i = 0; i < 100 && provinces.getCount() == 0; i++) {
            AppDriver.run(20);
        }
        assertTrue(AppDriver.texts(area).containsAll(java.util.Arrays.asList("北京", "上海", "广东")));
        tap(provinces, 2); // 广东
        ListView cities = (ListView) area.findViewById(R.id.lstCity);
        assertEquals(View.VISIBLE, cities.getVisibility());
        // Choosing a province hides the province layout and leaves the city list on screen.
        assertEquals(View.GONE, area.findViewById(R.id.lltPro).getVisibility());
        assertTrue(AppDriver.texts(area).containsAll(java.util.Arrays.asList("广州", "深圳", "东莞")));
        tap(cities, 0); // 广州
        ListView districts = (ListView) area.findViewById(R.id.lstArea);
        assertEquals(View.VISIBLE, districts.getVisibility());
        assertTrue(AppDriver.texts(area).contains("天河区"));
        tap(districts, 1); // 天河区
        assertTrue(area.isFinishing());
        // The result joins province, city and district with single spaces.
        assertEquals("广东 广州 天河区", shadowOf(area).getResultIntent().getStringExtra("data"));
    }

    /** Taps row i of the list as a finger does: the row's own view is clicked through the list. */
    private static void tap(ListView list, int i) {
        // The driver runs first so the list has laid out the rows from its latest data.
        AppDriver.run(50);
        // getChildAt indexes only the rows on screen, so the adapter position is shifted by the
        // first visible position. For example, with position 0 at the top, row 2 is child 2.
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        // The row must exist and have a height, so the test only taps a row that is actually laid
        // out.
        assertTrue(row != null && row.getHeight() > 0);
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
        // The driver runs after the click so the next level or the finish takes effect before the
        // caller asserts.
        AppDriver.run(50);
    }
}
