package com.tv.education.mobile.usernew;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.usernew.activity.MyCourseActivity;

import java.util.List;

import org.junit.Test;

/** The watch history (观看记录), from the mine tab: the plays of stubs/data/plays.tsv, latest first. */
public class MyCourseActivityTest extends AppTestCase {

    @Test
    public void historyListsThePlaysLatestFirst() throws Exception {
        Activity main = AppDriver.signedIn("13800000001", "abc123", "0");
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.record_container).performClick();
        Activity screen = AppDriver.follow(main);
        assertTrue(screen instanceof MyCourseActivity);
        List<String> texts = AppDriver.texts(screen);
        for (int i = 0; i < 100 && !texts.contains("第1讲 函数的概念"); i++) {
            AppDriver.run(50);
            texts = AppDriver.texts(screen);
        }
        assertTrue(texts.toString(), texts.indexOf("第1讲 自我介绍") >= 0);
        assertTrue(texts.toString(), texts.indexOf("第1讲 自我介绍") < texts.indexOf("第1讲 函数的概念"));
    }
}
