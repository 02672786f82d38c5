/*
 * Covers app start: the splash screen loading content and opening home, an empty category list, a
 * failed load, a different version in the server settings, and the ads path with every ad failing.
 * The ad test replaces AppOpenAd.load with a Robolectric shadow that records unit ids and reports
 * a failure at once. This runs the app's no-fill handling without any network.
 */
package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.gokugame.mcpeaddonsmods.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import contentserver.ContentServer;

public class StartTest extends AppTest {

    @Test
    public void launcherLoadsContentAndOpensHome() throws Exception {
        serve();
        MainActivity main = startHome();

        assertEquals(3, main.tabLayout.getTabCount());
        assertEquals("Maps", main.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Mods", main.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Favorite", main.tabLayout.getTabAt(2).getText().toString());
        // Two carousel items and three maps come from the served files, and time_check is saved to
        // local storage as text.
        assertEquals(2, main.topAdapter.getItemCount());
        RecyclerView maps = main.viewPager.getChildAt(0).findViewById(R.id.recycListItem);
        assertEquals(3, maps.getAdapter().getItemCount());
        assertEquals("3", lib.common.core.util.LocalStorage.getString("time_check", main));
        assertFalse(AppPrefs.isUpdate(main));
        // Home asks for storage write as it starts.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void noCategoriesStillOpenHome() throws Exception {
        serve();
        // An empty category array yields no tabs, yet home still opens and its menu still works.
        write(new File(content, "modern/datas.json"), "[]");
        MainActivity main = startHome();

        assertEquals(0, main.tabLayout.getTabCount());
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_mode));
        assertTrue(AppPrefs.isListMode(main));
    }

    @Test
    public void failedLoadShowsTheErrorDialogThatClosesTheApp() throws Exception {
        // A server is started only to obtain a proxy port and is then stopped, so every request
        // hits a closed port and fails. The proxy properties are cleared in finally so later tests
        // are not routed through the dead port.
        ContentServer stopped = ContentServer.start(temp.newFolder());
        stopped.useAsProxy();
        String port = System.getProperty("http.proxyPort");
        stopped.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);

            SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The error dialog cannot be cancelled and no next screen starts; only its confirm
            // button closes the splash.
            assertFalse(shadowOf((Dialog) dialog).isCancelable());
            assertNull(shadowOf(splash).getNextStartedActivity());
            dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            assertTrue(splash.isFinishing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void anotherVersionInSettingsShowsTheUpdateDialog() throws Exception {
        // A server version different from the app's sets the update flag and shows a dialog whose
        // title contains that version.
        serve("check_version", "9.9");
        MainActivity main = startHome();

        assertTrue(AppPrefs.isUpdate(main));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getTitleText().contains("9.9"));
    }

    /** Records the app-open ads asked for; loads none, as the ads stand-in. */
    @Implements(AppOpenAd.class)
    public static class RecordingAppOpenAd {
        /**
         * Static and shared across tests, so the test clears it before starting home.
         */
        static final List<String> asked = new ArrayList<>();

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, int orientation,
                                   AppOpenAd.AppOpenAdLoadCallback callback) {
            asked.add(adUnitId);
            // Every load fails at once with code 3, so the app always takes its failure branch.
            callback.onAdFailedToLoad(new LoadAdError(3, "No ad", "test"));
        }
    }

    @Test
    @Config(shadows = RecordingAppOpenAd.class, instrumentedPackages = "com.google.android.gms.ads.appopen")
    public void adsOnLoadNoneAndTheAppRunsOn() throws Exception {
        // Ads are on with ids for every slot. When nothing fills, banners must still hide and the
        // loading dialog must close.
        serve("is_ads", "true", "banner_list_id", "banner-1#banner-2", "Native_id", "native-1", "full_id", "full-1",
                "app_open_id", "bar-open");
        RecordingAppOpenAd.asked.clear();
        MainActivity main = startHome();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> main.adsLayout.getVisibility() == View.GONE && !loading.isShowing());

        assertEquals(View.GONE, main.adsLayout.getVisibility());
        assertFalse(loading.isShowing());
        // Going to the background and back triggers the app-open request. The singleton list
        // asserts it was made exactly once, with the app-open id.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("bar-open"), RecordingAppOpenAd.asked);
        RecyclerView maps = main.viewPager.getChildAt(0).findViewById(R.id.recycListItem);
        // With ads on, opening a card must still start the detail screen directly.
        maps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = started(main);
        assertEquals(DetailItemActivity.class.getName(), open.getComponent().getClassName());
        DetailItemActivity detail = Robolectric.buildActivity(DetailItemActivity.class, open).setup().get();
        waitFor(() -> detail.adsLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.adsLayout.getVisibility());
    }
}
