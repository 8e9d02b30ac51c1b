/*
 * Tests ShareActivity on a picture saved in MainActivity's folder. For the promoted-app view, a
 * local HTTP server is started with python3 on the port in ads_config_url. openShare builds
 * MainActivity first for its static fields, then waits for background work so the screen is
 * settled before the assertions.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.view.View;

import java.io.File;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** Starts the ads config stand-in, stubs/adserver, on the port that the app's setting names. */
    static Process startAdServer() throws Exception {
        // Uri.getPort gives -1 when the URL has no explicit port, so the configured URL must name
        // one.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.ads_config_url)).getPort();
        // python3 must be on the PATH. http.server serves the folder's files as they are, bound to
        // loopback only, with stderr merged into stdout.
        Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                "--bind", "127.0.0.1", "--directory", "stubs/adserver").redirectErrorStream(true).start();
        // Polls up to 100 times, 100 ms apart, for about 10 s. The first socket that connects
        // shows the server is listening.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return server;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        server.destroy();
        throw new IllegalStateException("the ads config stand-in did not start");
    }

    static ShareActivity openShare() throws Exception {
        // The ShareActivity and AdManager paths read adManager and imageDir, which are set only in
        // MainActivity.onCreate.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.imageDir.mkdirs();
        MainActivityTest.writePicture(MainActivity.imageDir, "IMG_1.jpg");
        // Only the name is passed, as MainActivity.savePicture does.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("ImagePath", "IMG_1.jpg");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // Waits for any AsyncTasks started by then and runs what they posted. The promoted-app
        // view is not settled before this.
        SplashActivityTest.finishTasks();
        return share;
    }

    @Test
    public void sharesToWhatsappThroughTheProviderAndRates() throws Exception {
        ShareActivity share = openShare();

        share.findViewById(R.id.imgWp).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The picture is shared through a content URI whose authority is the package name plus
        // ".provider", not as a file path.
        assertEquals(share.getPackageName() + ".provider", stream.getAuthority());

        // Returning from the chooser with RESULT_OK is expected to show an interstitial.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(MainActivity.adManager.interstitialShown);

        share.findViewById(R.id.txtRate).performClick();
        assertEquals("market://details?id=" + share.getPackageName(),
                shadowOf(share).getNextStartedActivity().getData().toString());
    }

    @Test
    public void showsTheFirstPromotedAppWhileTheServerIsUp() throws Exception {
        Process server = startAdServer();
        try {
            ShareActivity share = openShare();
            assertEquals(View.VISIBLE, share.findViewById(R.id.pubapp).getVisibility());
            // The title expected here is that of the first entry the server returns.
            assertEquals("Photo Collage", ((TextView) share.findViewById(R.id.appname)).getText().toString());
            share.findViewById(R.id.appurl).performClick();
            assertEquals("market://details?id=com.example.photocollage",
                    shadowOf(share).getNextStartedActivity().getData().toString());
        } finally {
            server.destroy();
            // waitFor makes sure the port is closed before the offline case, so the fetch there
            // fails and pubapp is hidden.
            server.waitFor();
        }

        ShareActivity offline = openShare();
        assertEquals(View.GONE, offline.findViewById(R.id.pubapp).getVisibility());
    }
}
