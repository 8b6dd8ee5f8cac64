/*
 * Opens 我的套餐 from the main screen's drawer for an account with no package, then checks that the
 * list is hidden and an empty picture is visible below the title.
 */
package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old 我的套餐 (ActMeal), from the old main screen's drawer; nobody holds a package in the data. */
public class ActMealTest extends AppTestCase {

    @Test
    public void nothingOwnedShowsThePlaceholder() throws Exception {
        AppDriver.signedIn("13800000001", "abc123", "0");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.tap(main, "我的套餐");
        Activity meal = AppDriver.follow(main, ActMeal.class);
        assertTrue(String.valueOf(meal), meal instanceof ActMeal);
        ImageView empty = (ImageView) meal.findViewById(R.id.load_null);
        // Polls at most 100 × 50 ms for the placeholder, and reads the list's GONE state only
        // after that.
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            AppDriver.run(50);
        }
        assertEquals(View.GONE, meal.findViewById(R.id.meal_listview).getVisibility());
        assertNotNull(empty.getDrawable());
        assertTrue(AppDriver.onScreen(empty));
        // The title is expected as the first text found on the screen.
        assertEquals("我的套餐", AppDriver.texts(meal).get(0)); // its title
    }
}
