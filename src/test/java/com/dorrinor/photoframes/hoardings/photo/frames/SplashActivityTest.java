/*
 * Tests SplashActivity's permission flow, both with everything granted and with a denial.
 * finishTasks is shared with the other tests to flush AsyncTask work and main-thread posts, so
 * they can check the outcome of background steps.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The order matters, because assertArrayEquals compares the array the splash requests element
     * by element.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    static void finishTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in the order given. A no-op queued last
        // therefore completes only after every earlier task on it. Tasks sent to another executor
        // are not waited for.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get();
        // Runs onPostExecute and anything else the tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allGrantedMakesTheFolderAndOpensTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With everything granted beforehand, the test expects the splash to go straight on
        // without waiting for a result.
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        finishTasks();

        assertTrue(new File(Environment.getExternalStorageDirectory(), "/HoardingPhotoFrames").isDirectory());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is true only after the splash called finish.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDenialAsksAgainAndStays() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, first.requestedPermissions);

        // A rationale flag of true for the storage-write permission models a plain denial, not
        // "Don't ask again".
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], true);
        // The arguments are request code 1 and grant results in the order of PERMISSIONS. The
        // value -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[] {0, 0, -1, 0});
        finishTasks();

        PermissionsRequest second = shadowOf(splash).getLastRequestedPermission();
        // A new request object means the splash asked again.
        assertNotSame(first, second);
        // Drains every started intent. All must be permission requests, so MainActivity was never
        // opened.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        assertFalse(splash.isFinishing());

        // "Don't ask again": the system denies at once, and asking again would never end.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], false);
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[] {0, 0, -1, 0});
        // The same request object as before means no new request was made.
        assertSame(second, shadowOf(splash).getLastRequestedPermission());
    }
}
