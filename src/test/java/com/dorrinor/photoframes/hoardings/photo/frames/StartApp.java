/*
 * Runs the app from SplashActivity inside Robolectric with the local ads server up, and grants
 * every permission the splash asks for. It then follows the first started intent that names a
 * screen, builds that activity and prints its name and whether the splash finished. The server is
 * stopped in every case.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher activity in its host, Robolectric, and prints the screen that
 * shows. Not part of the test run: README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Process adServer = ShareActivityTest.startAdServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            // The user allows all four permissions in the dialog that the splash opens.
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // A new int array is all zeros, which is PERMISSION_GRANTED for every entry.
            splash.onRequestPermissionsResult(1, asked, new int[asked.length]);
            SplashActivityTest.finishTasks();

            Intent next;
            // Skips intents without a component, such as the permission request. If no intent
            // names a screen, getNextStartedActivity returns null and this throws
            // NullPointerException.
            do {
                next = shadowOf(splash).getNextStartedActivity();
            } while (next.getComponent() == null);
            // The host opens the screen that the splash started.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Building the screen from the splash's own intent keeps its extras.
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("Showing " + shown.getClass().getSimpleName() + ", the splash "
                    + (splash.isFinishing() ? "finished" : "stays"));
        } finally {
            adServer.destroy();
        }
    }
}
