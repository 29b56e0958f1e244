/*
 * Drives the settings screen under Robolectric, reaching it by clicking the main menu's settings
 * button and then building the started activity from the captured intent. One test checks the
 * native ad view and how the rate dialog reacts to the star count. Two tests build the splash
 * against a local HTTP server, pointed at it through a static base URL, and check what reaches the
 * static more-apps list and the settings RecyclerView. That static list on Splash_Screen is the
 * state shared between fetch and screen, so the fetch has to finish before openSettings is called.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Setting_Activity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.promo.RateUsDialog;
import server.AppListServer;

/** Settings from the main menu: its ad, rate-us, and the more-apps list from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Going through the menu also proves that the button's intent targets Setting_Activity; the
     * same intent then builds the activity, and idling the main looper runs work posted during
     * setup before the caller inspects views.
     */
    private Setting_Activity openSettings() {
        Activity_Main menu = Robolectric.buildActivity(Activity_Main.class).setup().get();
        menu.findViewById(R.id.btn_settings).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Setting_Activity.class.getName(), intent.getComponent().getClassName());
        Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private RateUsDialog rate(Setting_Activity settings, float stars) {
        settings.findViewById(R.id.tv_rate_us).performClick();
        // The cast depends on the rate click having shown a RateUsDialog as the latest dialog.
        RateUsDialog dialog = (RateUsDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_1)).setRating(stars);
        dialog.findViewById(R.id.tv_ok).performClick();
        // The dialog is returned so callers can read its review text and its preferences after the
        // confirm click.
        return dialog;
    }

    @Test
    public void settingsShowsItsAdAndRateUsFollowsTheStars() {
        Setting_Activity settings = openSettings();
        assertTrue(settings.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);

        // Two stars: the review label reads "Not Good", a thanks toast appears and no activity
        // starts, so a low rating stays inside the app.
        RateUsDialog low = rate(settings, 2f);
        assertEquals("Not Good", ((TextView) low.findViewById(R.id.tv_review)).getText().toString());
        assertEquals("Thanks For Rating", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Four stars instead start a view of the store details URI for this package; the
        // "firsttime" preference, read through the first dialog, holds 1 after both ratings.
        rate(settings, 4f);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
        assertEquals(1, low.prefs.getInt("firsttime", 0));
    }

    /**
     * Both storage permissions are granted before the splash is built, and the static base URL is
     * set first too, so the splash sees it from its first lifecycle call.
     */
    private void splashFetches(String baseUrl) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Splash_Screen.baseUrl = baseUrl;
        Robolectric.buildActivity(Splash_Screen.class).setup();
    }

    @Test
    public void moreAppsListsTheAppsNotInstalled() throws Exception {
        File data = File.createTempFile("moreapps", ".json");
        try (FileWriter writer = new FileWriter(data)) {
            // Two apps are served; only the one whose package is not installed should survive the
            // filter.
            writer.write("{\"avaapps\":[{\"ID\":1,\"Name\":\"Installed One\",\"PackageName\":\"com.example.installed\",\"Icon\":\"\"},"
                    + "{\"ID\":2,\"Name\":\"Other One\",\"PackageName\":\"com.example.other\",\"Icon\":\"\"}]}");
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering this package with the shadow package manager makes it count as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Port 0 lets the system pick a free port, and the real port is read back from the server
        // address.
        HttpServer server = AppListServer.start(0, data);
        try {
            splashFetches("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // The fetch completes asynchronously, so this polls up to 100 times at 50 ms (about 5
            // s), idling the main looper each round so results posted back to it land in the list.
            for (int i = 0; i < 100 && Splash_Screen.moreAppList.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The finally block stops the server even if polling throws, with no wait for open
            // exchanges.
            server.stop(0);
        }
        // Of the two served apps, one remains after the installed one is dropped, and the settings
        // list shows its name in its first row.
        assertEquals(1, Splash_Screen.moreAppList.size());
        RecyclerView list = openSettings().findViewById(R.id.rv_more_apps);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Other One", ((TextView) list.getChildAt(0).findViewById(R.id.rv_textView)).getText().toString());
    }

    @Test
    public void serverDownLeavesTheListEmpty() throws Exception {
        // Starting and at once stopping a server yields a port with nothing listening, so the
        // splash's request cannot connect; the named file is never read.
        HttpServer server = AppListServer.start(0, new File("none.json"));
        int port = server.getAddress().getPort();
        server.stop(0);
        splashFetches("http://127.0.0.1:" + port + "/");
        // A fixed 500 ms wait gives the failing request time to end before idling; the list must
        // stay empty and the settings adapter must report zero items.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Splash_Screen.moreAppList.isEmpty());
        assertEquals(0, ((RecyclerView) openSettings().findViewById(R.id.rv_more_apps)).getAdapter().getItemCount());
    }
}
