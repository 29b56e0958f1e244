/*
 * Runs the app's opening flow under Robolectric: the splash with its storage-permission dialogs
 * and its remote config, the home screen's online and offline ad layouts, and the menu and exit
 * screens. Splash_Screen keeps static fields (native ad id, ad-showing flag) that setUp resets
 * before each test. The remote config file is passed through a system property that tearDown
 * clears. Timed navigation is checked by advancing the paused main looper with idleFor and reading
 * the next started intent from the shadow application.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.promo.UnityAdsHelper;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash with permissions and remote config, home, main menu and exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The two storage permissions are granted together and answered together; their order matches
     * the two-element result arrays passed to onRequestPermissionsResult.
     */
    private final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // Static fields outlive a single activity, so they are reset here; the remote-config test
        // compares the native id against this exact value when the online-ids flag is 0.
        Splash_Screen.nativeAdId = "YOUR_NATIVE_AD_UNIT_ID";
        Splash_Screen.isAdShowing = false;
    }

    @After
    public void tearDown() {
        // Clears the config path so a later splash does not read the temp file written by an
        // earlier test.
        System.clearProperty("remoteconfig.file");
    }

    private void idle(int seconds) {
        // Moves the paused looper's clock forward, running every delayed post that falls due
        // within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void grantedStorageOpensHomeAfterFiveSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        assertNotNull(splash.findViewById(R.id.image));
        // After 4 s nothing has started; 2 s more (6 s in all) and home has started and the splash
        // is finishing, so the launch delay lies between 4 and 6 seconds.
        idle(4);
        assertEquals(null, nextStarted());
        idle(2);
        assertEquals(first_activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rotatingTheSplashOpensHomeOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        ActivityController<Splash_Screen> splash = Robolectric.buildActivity(Splash_Screen.class).setup();
        idle(2);
        // The splash is recreated 2 s in and then given 6 s more: exactly one home intent appears
        // and the next read is null, so the rotation does not launch home twice.
        splash.recreate();
        idle(6);
        assertEquals(first_activity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(null, nextStarted());
    }

    @Test
    public void unityVideoWithNoAdReadyLeavesNoAdShowing() {
        // No storage permission is granted here; with no video ready, the helper must leave the
        // static ad-showing flag false.
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        UnityAdsHelper.showUnityVideo(splash);
        assertFalse(Splash_Screen.isAdShowing);
    }

    @Test
    public void refusedStorageAsksAgainThenSendsToSettings() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // Without granted permissions, setup requests them with request code 1.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Both results are -1, the platform's denied value; with the rationale flag on, the
        // refusal shows an explanation whose positive button requests again with code 1.
        splash.onRequestPermissionsResult(1, storage, new int[]{-1, -1});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);

        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // With the rationale flag off, a second refusal shows a different dialog, and its negative
        // button finishes the splash.
        splash.onRequestPermissionsResult(1, storage, new int[]{-1, -1});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings != rationale && settings.isShowing());
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    /**
     * Writes the given properties text to a temp file, passes its path through the system
     * property, grants storage and builds a splash that picks the file up as remote config.
     */
    private Splash_Screen splashWithRemoteConfig(String values) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        System.setProperty("remoteconfig.file", file.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        return Robolectric.buildActivity(Splash_Screen.class).setup().get();
    }

    @Test
    public void remoteConfigStoresTheAdsFlagAndSwitchesIdsOnlyWhenOnline() throws Exception {
        // The ads flag at 0 turns ads off, and the online-ids flag at 0 keeps the id from setUp
        // even though a remote native id is supplied.
        splashWithRemoteConfig("AdmobAdsShow=0\nOnline_Ads_ID=0\ngoogle_native=remote-native\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fetch Succeeded", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplvideodowntion.isAdsEnabled());
        assertEquals("YOUR_NATIVE_AD_UNIT_ID", Splash_Screen.nativeAdId);

        // With both flags at 1 ads are enabled and the native id switches to the remote value.
        splashWithRemoteConfig("AdmobAdsShow=1\nOnline_Ads_ID=1\ngoogle_native=remote-native\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplvideodowntion.isAdsEnabled());
        assertEquals("remote-native", Splash_Screen.nativeAdId);
    }

    @Test
    public void nonNumericAdsFlagFailsInTheListener() throws Exception {
        // A non-numeric ads flag makes the parse throw NumberFormatException inside the fetch
        // listener, and it surfaces from the looper idle, so idle is kept inside the lambda.
        assertThrows(NumberFormatException.class, () -> {
            splashWithRemoteConfig("AdmobAdsShow=yes\n");
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void homeOnlineShowsNativeAdAndBannerOfflineTheStaticBanner() {
        // With the default connected network, home puts a native ad view in its container and a
        // visible banner whose first child is an AdView.
        first_activity home = Robolectric.buildActivity(first_activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.nativeAdContainer.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals(View.VISIBLE, home.llBanner.getVisibility());
        assertTrue(home.llBanner.getChildAt(0) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline; a new home then shows
        // the static banner image, hides the large template and adds no child to the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        first_activity offline = Robolectric.buildActivity(first_activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, offline.bannerImage.getVisibility());
        assertEquals(View.GONE, offline.lytTempBig.getVisibility());
        assertEquals(0, ((ViewGroup) offline.llBanner).getChildCount());
    }

    @Test
    public void menuAndExitScreen() {
        first_activity home = Robolectric.buildActivity(first_activity.class).setup().get();
        // The dot button opens the main menu and finishes home.
        home.btDot.performClick();
        assertEquals(Activity_Main.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());

        home = Robolectric.buildActivity(first_activity.class).setup().get();
        // Back on a fresh home starts the exit screen instead of finishing it.
        home.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
        Exit_Activity no = Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
        // No finishes only the exit screen and leaves home running; Yes, on a second instance
        // built from the same intent, finishes that instance.
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        assertFalse(home.isFinishing());
        Exit_Activity yes = Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());
    }
}
