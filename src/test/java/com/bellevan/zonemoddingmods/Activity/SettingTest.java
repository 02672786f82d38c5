package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.bellevan.zonemoddingmods.f.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingTest extends AppTest {

    @Test
    public void clearModeIsKeptAndTheFolderOpens() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.clearSwitch.setChecked(true);
        assertTrue(AppPrefs.isClearMode(setting));
        assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get().clearSwitch.isChecked());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setting.openFolderButton.performClick();
        Intent folder = started(setting);
        assertEquals(Intent.ACTION_VIEW, folder.getAction());
        assertEquals(setting.getExternalCacheDir().getPath() + "/MCPE Addons Mods/", folder.getDataString());
    }
}
