package com.drarilin.test;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.drarilin.statistic.ForceStatistic;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The statistic test screen: its start button asks the statistics server for the play time of user "aa" in lesson
 * "1" and prints it. The play points come from the player's play-history posts.
 */
public class MainActivityTest extends AppTestCase {

    @Test
    public void startPrintsThePlayTimeOfThatUserAndLesson() throws Exception {
        ForceStatistic stat = ForceStatistic.getInstance(RuntimeEnvironment.getApplication());
        stat.playHistory("aa", "f2", "第二课", "101", "2", "高一函数精讲", 999, "2", "高一");
        stat.playHistory("aa", "f1", "第一课", "101", "1", "高一函数精讲", 1234, "2", "高一");
        AppDriver.run(500);
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            screen.findViewById(R.id.start).performClick();
            for (int i = 0; i < 100 && !printed.toString().contains("!@@@@@@"); i++) {
                AppDriver.run(50);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("1!@@@@@@4\n1234\n"));
    }
}
