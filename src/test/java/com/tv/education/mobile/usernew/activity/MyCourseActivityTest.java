/*
 * Checks the watch-history screen reached from a signed-in student's mine tab. The private await
 * helper polls the screen's texts until a known lesson title shows. The test then checks that a
 * play time is shown and that the newer play's title comes before the older one.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;

/** The watch history (观看历史), from the mine tab: the plays of stubs/data/plays.tsv, latest first. */
public class MyCourseActivityTest extends AppTestCase {

    @Test
    public void historyListsThePlaysLatestFirst() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 4);
        assertTrue(AppDriver.onScreen(main.findViewById(R.id.tv_record)));
        AppDriver.tap(main, "观看历史");
        Activity screen = AppDriver.follow(main, MyCourseActivity.class);
        assertTrue(screen instanceof MyCourseActivity);
        // as it first opens, 全部 lists all plays, the latest (2026-12-12) first
        List<String> texts = await(screen, "第1讲 自我介绍");
        assertTrue(texts.toString(), texts.contains("2026-12-12 19:30:00"));
        // indexOf gives -1 for a missing title, so if the older title never showed, the comparison
        // would be against -1 and fail.
        assertTrue(texts.toString(), texts.indexOf("第1讲 自我介绍") < texts.indexOf("第1讲 函数的概念"));
    }

    /**
     * Polls up to 100 times, calling AppDriver.run(50) between reads. It returns the last texts
     * read even when the text never appeared, so the caller's assertion fails with that list as
     * its message.
     */
    private static List<String> await(Activity screen, String text) {
        List<String> texts = AppDriver.texts(screen);
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            AppDriver.run(50);
            texts = AppDriver.texts(screen);
        }
        return texts;
    }
}
