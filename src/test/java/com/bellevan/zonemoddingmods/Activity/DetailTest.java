/*
 * Drives the addon detail screen from start to finish under Robolectric. Each test serves content,
 * starts the home screen and opens a detail screen for one card. It then clicks the screen's views
 * and checks dialogs, result intents, saved files and started intents. The download test runs in
 * three stages on one detail screen, so the stages must stay in order: first the game is absent,
 * then a launcher entry is registered for the game's package, then the served file is removed. The
 * last two tests cover the subscription gate and the upgrade menu item.
 */
package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.gokugame.mcpeaddonsmods.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import core.data.storage.model.AddonItem;

public class DetailTest extends AppTest {

    @Test
    public void detailShowsTheItemItsGuideAndViewerAndReturnsThePosition() throws Exception {
        serve();
        MainActivity main = startHome();
        DetailItemActivity detail = openDetail(main, 1);
        // The item is read back from the intent that opened the screen, so every assertion
        // compares against exactly what the card passed in.
        AddonItem item = detailIntent.getParcelableExtra("data");

        assertEquals(item.getValue("title"), detail.nameText.getText().toString());
        assertEquals(item.getValue("text"), detail.descriptionText.getText().toString());
        // Card 1 carries two images and one download in the served content; the pager and the
        // download list must show one row for each.
        assertEquals(2, detail.imagePager.getAdapter().getItemCount());
        assertEquals(1, detail.downloadRecycler.getAdapter().getItemCount());

        // The guide panel is opened by one button and closed by another; its layout's visibility
        // is the only thing checked.
        detail.instructionButton.performClick();
        assertEquals(View.VISIBLE, detail.mainLayout.getVisibility());
        detail.closeButton.performClick();
        assertEquals(View.GONE, detail.mainLayout.getVisibility());

        // The pager's first child is its inner RecyclerView. Clicking the row at the current page
        // opens the full-size image dialog, and clicking the image inside closes it again.
        row((RecyclerView) detail.imagePager.getChildAt(0), detail.imagePager.getCurrentItem()).performClick();
        assertTrue(detail.thumbDialog.isShowing());
        detail.thumbDialog.findViewById(R.id.mainThumb).performClick();
        assertFalse(detail.thumbDialog.isShowing());

        // Back sets RESULT_OK with the opened card's position (1 here), so the home screen knows
        // which card to refresh.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
        // The shown page is recorded before the screen is destroyed. If it is unchanged after four
        // seconds of clock time, the carousel stopped auto-scrolling with the activity.
        int shown = detail.imagePager.getCurrentItem();
        detailScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, detail.imagePager.getCurrentItem());
    }

    @Test
    public void downloadSavesTheFileThenOpensItInTheGameOrOffersTheStore() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage write up front lets the download proceed without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startHome();
        DetailItemActivity detail = openDetail(main, 0);
        AddonItem item = detailIntent.getParcelableExtra("data");
        // The downloads field is JSON text. The url of its first entry is also the file name, both
        // on the server and in the cache folder.
        String url = new org.json.JSONArray(item.getValue("downloads")).getJSONObject(0).getString("url");

        row(detail.downloadRecycler, 0).performClick();
        // With no launcher entry for the game package, the finished download ends in this dialog.
        // The helper waits for it because the download runs asynchronously.
        SweetAlertDialog missing = dialogTitled("Minecraft not install");
        File saved = new File(detail.getExternalCacheDir(), "MCPE Addons Mods/" + url);
        File served = new File(content, "ftp/addons/" + item.getValue("id") + "/" + url);
        // Byte-for-byte equality of the served and saved files proves the whole body was written
        // under the cache folder's subdirectory.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
        missing.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the dialog opens the store page of the trial package.
        assertEquals("market://details?id=com.mojang.minecrafttrialpe", started(detail).getDataString());

        // Registering a launcher activity for the game package makes the game look installed, so
        // the second click takes the install branch.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.mojang.minecraftpe";
        game.activityInfo.name = "com.mojang.minecraftpe.MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mojang.minecraftpe"), game);
        row(detail.downloadRecycler, 0).performClick();
        dialogTitled("Install the mod and enjoy the game \uD83D\uDE0A")
                .findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The file is handed to the game as a content URI under the app's authority and ends with
        // the file name, rather than as a file path.
        Intent open = started(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.mojang.minecraftpe", open.getPackage());
        assertTrue(open.getDataString().startsWith("content://com.gokugame.mcpeaddonsmods/"));
        assertTrue(open.getDataString().endsWith(url));

        // Once the served file is deleted the request fails. The third click must then toast the
        // failure and leave no progress dialog showing.
        Files.delete(served.toPath());
        row(detail.downloadRecycler, 0).performClick();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subscriptionGateOpensTheUpgradeScreenForUnpaidUsers() throws Exception {
        // The subscription gate is on and no subscription is stored, so a download click starts
        // the upgrade screen and shows no dialog.
        serve("is_sub_setting", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startHome();
        DetailItemActivity detail = openDetail(main, 0);

        row(detail.downloadRecycler, 0).performClick();
        Intent upgrade = started(detail);
        assertEquals(UpgradeMemberActivity.class.getName(), upgrade.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        UpgradeMemberActivity screen = Robolectric.buildActivity(UpgradeMemberActivity.class, upgrade).setup().get();
        // Idling one second runs the screen's posted work before its adapters are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, screen.benefitPager.getAdapter().getItemCount());
        assertEquals(0, screen.skuRecycler.getAdapter().getItemCount());
        // With no plans listed, the subscribe button starts nothing, leaves the screen open and
        // stores no subscription.
        screen.subscribeButton.performClick();
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
        assertFalse(AppPrefs.isSubscribed(screen));
    }

    @Test
    public void upgradeItemOpensTheScreenAndHidesOnceSubscribed() throws Exception {
        serve();
        MainActivity main = startHome();
        // The upgrade menu item starts the upgrade screen and stays visible while unsubscribed;
        // menu index 1 is taken to be that item.
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_upgrade));
        assertEquals(UpgradeMemberActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.optionsMenu.getItem(1).isVisible());

        // After a subscription is stored, a pause and resume of the home screen is enough for the
        // item to hide.
        AppPrefs.setSubscribed(true, main);
        home.pause().resume();
        assertFalse(main.optionsMenu.getItem(1).isVisible());
    }

    /**
     * Waits until the latest dialog is a SweetAlertDialog with exactly this title, asserts it is
     * showing and returns it so its buttons can be clicked. Only the latest dialog is checked, so
     * earlier dialogs with other titles do not satisfy the wait.
     */
    private static SweetAlertDialog dialogTitled(String title) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, dialog.getTitleText());
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
