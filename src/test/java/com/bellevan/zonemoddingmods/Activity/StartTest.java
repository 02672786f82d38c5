package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.gokugame.mcpeaddonsmods.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        assertEquals(2, main.topAdapter.getItemCount());
        RecyclerView maps = main.viewPager.getChildAt(0).findViewById(R.id.recycListItem);
        assertEquals(3, maps.getAdapter().getItemCount());
        assertEquals("3", lib.common.core.util.LocalStorage.getString("time_check", main));
        assertFalse(AppPrefs.isUpdate(main));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void failedLoadShowsTheErrorDialogThatClosesTheApp() throws Exception {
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
        serve("check_version", "9.9");
        MainActivity main = startHome();

        assertTrue(AppPrefs.isUpdate(main));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getTitleText().contains("9.9"));
    }

    @Test
    public void adsOnLoadNoneAndTheAppRunsOn() throws Exception {
        serve("is_ads", "true", "banner_list_id", "banner-1#banner-2", "Native_id", "native-1", "full_id", "full-1");
        MainActivity main = startHome();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> main.adsLayout.getVisibility() == View.GONE && !loading.isShowing());

        assertEquals(View.GONE, main.adsLayout.getVisibility());
        assertFalse(loading.isShowing());
        RecyclerView maps = main.viewPager.getChildAt(0).findViewById(R.id.recycListItem);
        maps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = started(main);
        assertEquals(DetailItemActivity.class.getName(), open.getComponent().getClassName());
        DetailItemActivity detail = Robolectric.buildActivity(DetailItemActivity.class, open).setup().get();
        waitFor(() -> detail.adsLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.adsLayout.getVisibility());
    }
}
