/*
 * Checks the settings screen. The clear-mode switch writes its state to AppPrefs, and a new screen
 * reads it back. The open-folder button sends a VIEW intent with a content URI for the addons
 * folder.
 */
package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bellevan.zonemoddingmods.f.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingTest extends AppTest {

    @Test
    public void clearModeIsKeptAndTheFolderOpens() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.clearSwitch.setChecked(true);
        assertTrue(AppPrefs.isClearMode(setting));
        assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get().clearSwitch.isChecked());

        // A file browser is registered that accepts VIEW of content URIs with application types.
        // checkActivities makes a start with no matching activity fail, so the button must build
        // an intent this filter matches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName files = new ComponentName("files.example", "files.example.Browse");
        IntentFilter opens = new IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataScheme("content");
        opens.addDataType("application/*");
        shadowOf(setting.getPackageManager()).addActivityIfNotPresent(files);
        shadowOf(setting.getPackageManager()).addIntentFilterForActivity(files, opens);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setting.openFolderButton.performClick();
        Intent folder = started(setting);
        assertEquals(Intent.ACTION_VIEW, folder.getAction());
        // The folder name contains spaces, so it appears percent-encoded in the URI.
        assertEquals("content://com.gokugame.mcpeaddonsmods/addons/MCPE%20Addons%20Mods", folder.getDataString());
    }
}
