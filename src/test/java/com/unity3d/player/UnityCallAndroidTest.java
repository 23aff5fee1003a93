/*
 * Drives the static UnityCallAndroid entry points against a fully started
 * CustomUnityPlayerActivity under Robolectric. It checks device facts, network type strings,
 * vibration, private and gallery image storage, permission request codes and the recording state
 * machine. The game server starts once per class. Before each test a content provider is
 * registered for the "media" authority, the activity is built through create, start, resume and
 * visible, and UnityLauncher.pump runs the main looper until things settle, so every test begins
 * with a ready activity. Results are read back through Robolectric shadows of the system services
 * and of the activity.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import gameserver.GameServer;

/** UnityCallAndroid's calls as Unity makes them on the started activity. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UnityCallAndroidTest {
    /**
     * The activity from the latest setup; tests use it for system services and its shadow, and
     * compare its answers with the static calls.
     */
    private CustomUnityPlayerActivity activity;

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any activity is built.
        GameServer.start();
    }

    @Before
    public void start() throws Exception {
        // The provider must be registered before the activity exists, so gallery saves and Uri
        // loads in imagesRoundTrip have something to resolve against.
        Robolectric.setupContentProvider(media.MediaStoreStandIn.class, "media");
        activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).create().start().resume().visible().get();
        // pump returns once the main looper has been quiet for 300 ms with no request in flight,
        // or after 20 s, so work posted during startup has run before any assertion.
        UnityLauncher.pump();
    }

    @Test
    public void deviceFacts() {
        // Only positivity is checked, not a particular screen size.
        assertTrue(UnityCallAndroid.GetWidth() > 0 && UnityCallAndroid.GetHeight() > 0);
        assertEquals(Build.MODEL, UnityCallAndroid.GetPhoneModel());
        assertEquals(activity.getString(R.string.app_name), UnityCallAndroid.GetAppName());
        String id = UnityCallAndroid.getDBTDeviceID();
        assertFalse(id.isEmpty());
        // A second call must give the same id, so the id is kept or derived repeatably rather than
        // made anew per call.
        assertEquals("stable", id, UnityCallAndroid.getDBTDeviceID());
        assertFalse(UnityCallAndroid.IsTablet());
        assertFalse(UnityCallAndroid.IsEmulator());
    }

    @Test
    public void networkTypes() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each setActiveNetworkInfo replaces the shadowed active network; since the answer changes
        // with no other step, GetNetwork reads the network afresh on each call.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", UnityCallAndroid.GetNetwork());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("mobile", UnityCallAndroid.GetNetwork());
        assertTrue(activity.IsNetworkConnected());
        // A null active network is the no-connection case: GetNetwork says "notReachable" and
        // IsNetworkConnected false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("notReachable", UnityCallAndroid.GetNetwork());
        assertFalse(activity.IsNetworkConnected());
    }

    @Test
    public void vibrationFromBothEntryPoints() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        UnityCallAndroid.DoVibrator(120);
        // The shadow keeps only the latest duration, so each assertion checks the call just made,
        // whichever entry point made it.
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
        activity.doVibrator(80);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void imagesRoundTrip() {
        // A short byte array rather than a full image, so the round trip shows the bytes are
        // stored and read back as given.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String path = UnityCallAndroid.SaveImageToPrivateDir("a.png", png);
        assertEquals(new File(UnityCallAndroid.GetPrivateImageDirectoryPath(), "a.png").getPath(), path);
        assertArrayEquals(png, UnityCallAndroid.LoadImageFromPrivateDir("a.png"));
        // Delete returns true only for a file that exists; afterwards load gives null and a second
        // delete gives false.
        assertTrue(UnityCallAndroid.DeleteImageFromPrivateDir("a.png"));
        assertNull(UnityCallAndroid.LoadImageFromPrivateDir("a.png"));
        assertFalse(UnityCallAndroid.DeleteImageFromPrivateDir("a.png"));

        // A null third argument is accepted; the returned string goes straight to
        // LoadImageFromUri, which must give the same bytes.
        String uri = UnityCallAndroid.SaveImageToPublicGallery("b.png", png, null);
        assertArrayEquals(png, UnityCallAndroid.LoadImageFromUri(uri));
    }

    @Test
    public void permissions() {
        assertFalse(UnityCallAndroid.CheckReadMediaImagesPermission());
        UnityCallAndroid.RequestReadMediaImagesPermission();
        // Robolectric records the last permission request; the media-images request uses code
        // 1002, the recording request 1001.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(UnityCallAndroid.CheckReadMediaImagesPermission());

        // Without RECORD_AUDIO granted, StartRecording gives null instead of a path.
        assertNull("no permission", UnityCallAndroid.StartRecording("v.m4a"));
        UnityCallAndroid.RequestRecordPermission();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void recordingRules() throws Exception {
        // Android 13 and later (35 here) never grant the storage permission
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertNull("stop without start", UnityCallAndroid.StopRecording());
        String path = UnityCallAndroid.StartRecording("v.m4a");
        assertNotNull(path);
        assertTrue(UnityCallAndroid.IsRecording());
        // A start while recording is refused with null, and the first recording carries on.
        assertNull("second start", UnityCallAndroid.StartRecording("w.m4a"));
        assertEquals(0, UnityCallAndroid.GetMaxAmplitude());
        // The test creates the file itself; createNewFile returning true shows nothing was at that
        // path yet.
        assertTrue(new File(path).createNewFile());
        UnityCallAndroid.CancelRecording();
        // Cancel deletes the file at the recording path and clears the current path.
        assertFalse("cancel deletes", new File(path).exists());
        assertNull(UnityCallAndroid.GetCurrentRecordPath());

        path = UnityCallAndroid.StartRecording("v.m4a");
        // Stop returns the path of the recording it ended, and unlike cancel it leaves that path
        // as the current one.
        assertEquals(path, UnityCallAndroid.StopRecording());
        assertFalse(UnityCallAndroid.IsRecording());
        assertEquals(path, UnityCallAndroid.GetCurrentRecordPath());
    }

    /** As a device's recorder does when stop comes before any audio was captured. */
    @Implements(MediaRecorder.class)
    public static class StopBeforeAudio extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // Every stop throws, so StopRecording meets the failure on each call.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = StopBeforeAudio.class)
    public void failedStopEndsTheRecording() {
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertNotNull(UnityCallAndroid.StartRecording("v.m4a"));
        // A failing stop gives null from StopRecording but still ends the recording, so
        // IsRecording is false and a fresh start succeeds.
        assertNull(UnityCallAndroid.StopRecording());
        assertFalse(UnityCallAndroid.IsRecording());
        assertNotNull("a new start", UnityCallAndroid.StartRecording("w.m4a"));
        // Ends the second recording so none outlives the test.
        UnityCallAndroid.CancelRecording();
    }
}
