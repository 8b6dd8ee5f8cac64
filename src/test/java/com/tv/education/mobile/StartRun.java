package com.tv.education.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * The README's start command (mvn -Pstart test): starts the stand-in server, runs the launcher, follows the start to the
 * main screen, opens each of its five tabs and prints what each screen shows; the main screen is also drawn to
 * target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends AppTestCase {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity screen = AppDriver.launch();
        while (screen != null && !(screen instanceof com.tv.education.mobile.home.activity.ActMain)) {
            show(screen);
            if (screen instanceof com.tv.education.mobile.home.activity.ActGradeChice) {
                screen.findViewById(R.id.activity_first_flush_high).performClick();
            }
            screen = AppDriver.follow(screen);
        }
        if (screen == null) {
            throw new AssertionError("the start did not reach the main screen");
        }
        for (int i = 0; i < 5; i++) {
            AppDriver.openTab(screen, i);
            System.out.println("== tab " + (i + 1));
            show(screen);
            if (i == 0) {
                draw(screen, new File("target/main-screen.png"));
            }
        }
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppDriver.texts(screen));
    }

    static void draw(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== drawn to " + png.getAbsolutePath());
    }
}
