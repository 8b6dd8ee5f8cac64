package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
        Activity favorites = AppDriver.follow(main);
        assertTrue(String.valueOf(favorites), favorites instanceof ActFavorite);
        List<String> texts = AppDriver.texts(favorites);
        for (int i = 0; i < 100 && !texts.contains("第1讲 函数的概念"); i++) {
            AppDriver.run(50);
            texts = AppDriver.texts(favorites);
        }
        // favorites.tsv: lesson 1001 of 王建国's course is a favourite (the course page comes first), 王建国 is followed
        assertTrue(texts.toString(), texts.indexOf("第1讲 函数的概念") >= 0);
        assertTrue(texts.toString(), texts.indexOf("第1讲 函数的概念") < texts.indexOf("北京 数学 特级教师"));
    }
}
