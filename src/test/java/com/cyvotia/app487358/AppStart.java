package com.cyvotia.app487358;

import android.app.Activity;
import android.widget.SlidingDrawer;

import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backend stand-in, runs the app from its launcher activity,
 * follows the activities that the app starts, and for each screen prints its visible texts and
 * saves target/screen-N-NAME.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        BackendStub backend = AppDriver.startBackend();
        try {
            Activity activity = AppDriver.launch(AppDriver.launcherIntent());
            int screen = 1;
            while (activity != null) {
                AppDriver.idle(3000);
                show(activity, screen++, "");
                Activity next = AppDriver.follow(activity);
                if (next == null) {
                    SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
                    if (drawer != null) {
                        drawer.open();
                        AppDriver.idle(500);
                        show(activity, screen++, "-sections");
                    }
                }
                activity = next;
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity, int screen, String suffix) throws Exception {
        String name = "screen-" + screen + "-" + activity.getClass().getSimpleName() + suffix;
        System.out.println("== " + name + " (" + AppDriver.screenshot(activity, name) + ")");
        for (String text : AppDriver.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
