/*
 * Tests the update check the main screen makes on start, against the test backend's appVersion,
 * which a test may change and the @After step restores. When the backend reports a newer version,
 * the activity asks for the write-storage permission and, once it is granted, queues exactly one
 * download whose URI ends in the package path. With the same version, neither the request nor a
 * download happens. The helper polls the main looper for the permission request because the
 * check's answer arrives asynchronously.
 */
package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;

import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check the main screen makes on start: the server's newest version against the
 * app's, then the storage permission and the download of the package.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePresenterTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private State state;
    /**
     * Holds the backend's version as it was before each test, so that a test's change can be
     * undone.
     */
    private String newest;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        state = TestBackend.start().getState();
        newest = state.appVersion;
    }

    /**
     * The state is read from the backend, so without this reset a changed version would carry into
     * later tests.
     */
    @After
    public void restoreNewestVersion() {
        state.appVersion = newest;
    }

    @Test
    public void newerVersionAsksForStorageThenDownloadsIt() throws Exception {
        // This is set before the activity is built because the check runs on start. The test
        // depends on this value comparing as newer than the app's own version.
        state.appVersion = "1.0.2";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = waitForStorageRequest(main);
        assertNotNull(request);
        // Robolectric shows no permission dialog, so the test grants the permission in the shadow
        // and calls onRequestPermissionsResult by hand, as the user's answer would.
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is expected, so a second enqueue for the same answer would fail
        // here.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor download = downloads.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        String url = download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI));
        assertTrue(url, url.endsWith("/download/epark_update.apk"));
    }

    @Test
    public void sameVersionAsksNothingAndDownloadsNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The helper returns null only after its full wait, so a late request would still be seen
        // here.
        assertNull(waitForStorageRequest(main));
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /**
     * The storage permission request, once the check's answer has come (about 3 s at most).
     */
    private static ShadowActivity.PermissionsRequest waitForStorageRequest(MainActivity main) throws InterruptedException {
        // Sixty rounds of a 50 ms sleep plus a looper idle bound the wait to about 3 s. Matching
        // on STORAGE ignores any other permission request the activity makes.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest last = shadowOf(main).getLastRequestedPermission();
            if (last != null && Arrays.asList(last.requestedPermissions).contains(STORAGE)) {
                return last;
            }
        }
        return null;
    }
}
