package com.gallelia.ddy;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start here (README): the cloud stand-in in this process, then the app from its manifest
 * under Robolectric, the way Android starts it. It lets the app's timers run and saves each screen it
 * reaches as a PNG under target/screens, printing the paths. It clicks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(StartApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppDriver.server();
        AppDriver.registerDownloadService();
        AppDriver app = new AppDriver();
        app.launch(null);
        int shot = 0;
        long seconds = Long.getLong("start.seconds", 12);
        for (long t = 0; t < seconds * 1000; t += 500) {
            int before = app.started.size();
            app.run(500);
            if (t == 0 || app.started.size() != before) shot = save(app, shot);
        }
        save(app, shot);
    }

    private static int save(AppDriver app, int shot) throws Exception {
        Activity a = app.current();
        File f = AppDriver.screenshot(a, new File("target/screens/" + (++shot) + "_" + a.getClass().getSimpleName() + ".png"));
        System.out.println("screen: " + f.getAbsolutePath());
        return shot;
    }
}
