/*
 * Runs the launch sequence as a chain of LoadDataTask callbacks. Device metrics are saved first.
 * Then each onSuccess starts the next request by request code: 4, then 1, then one type-2 request
 * per link. pendingLinks counts the type-2 requests still outstanding, and the home screen opens
 * only when it falls back to zero. Every callback arrives through RequestListener on the main
 * thread, so the counter is touched from one thread. Any failure, whatever its request code, shows
 * the cancel dialog.
 */
package com.bellevan.zonemoddingmods.Activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.zonemoddingmods.Action.CancelListener;
import com.bellevan.zonemoddingmods.Action.DialogUtils;
import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.bellevan.zonemoddingmods.f.LoadDataTask;
import com.bellevan.zonemoddingmods.g.CategoryKeys;
import com.bellevan.zonemoddingmods.g.JsonKeys;
import com.bellevan.zonemoddingmods.util.IntentUtils;
import com.gokugame.mcpeaddonsmods.R;

import java.util.ArrayList;

import core.data.storage.model.AddonItem;
import lib.common.core.task.RequestListener;
import lib.common.core.task.TaskParams;
import lib.common.core.util.LocalStorage;

/**
 * The launcher: loads the settings (type 4), the categories (type 1), then each category's items
 * and top items (type 2), stores them and opens the home screen. A failed load shows the error
 * dialog, whose button closes the app.
 */
public class SplashActivity extends AppCompatActivity implements RequestListener {
    /**
     * Categories in tab order (0 maps, 1 mods) and the keys their link and link_top are kept under.
     */
    private static final String[][] CATEGORY_KEYS = {
            {CategoryKeys.mapsKey, CategoryKeys.mapsTopKey},
            {CategoryKeys.modsKey, CategoryKeys.modsTopKey}};

    /**
     * Number of type-2 loads started but not yet answered; loadLink raises it and onSuccess case 2
     * lowers it.
     */
    int pendingLinks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        IntentUtils.hideSystemUi(this);

        // Saved before the first request, so these preferences are stored whatever the loads do.
        saveDeviceInfo();
        // Request code 4 fetches the settings; onSuccess case 4 continues the chain from there.
        new LoadDataTask(this, 4, this).execute();
    }

    private void saveDeviceInfo() {
        // Looks up the platform's status bar height resource by name. getIdentifier returns 0 when
        // that resource is absent, and then nothing is stored.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            AppPrefs.setStatusBarHeight(getResources().getDimensionPixelSize(statusBarId), this);
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is the device's total memory in bytes.
        AppPrefs.setRam(memoryInfo.totalMem, this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppPrefs.setWidthScreen(metrics.widthPixels, this);
        AppPrefs.setHeightScreen(metrics.heightPixels, this);
    }

    private void loadLink(String link, String key) {
        // Raised before execute, so the counter cannot reach zero while a started load is still
        // pending.
        pendingLinks++;
        // The link and the key it is stored under travel as task params, which the task reads back
        // with getParam.
        new LoadDataTask(this, 2, this)
                .setParams(new TaskParams().put("link", link).put("key", key))
                .execute();
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With no version name, any non-empty checkVersion counts as an update.
            return "";
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launcher from the back stack, so pressing back on the home screen
        // does not return here.
        finish();
    }

    @Override
    public void onSuccess(int requestCode, Object data, String message) {
        switch (requestCode) {
            case 4: {
                // Every setting is kept as text under its own name, where AppPrefs reads it.
                AddonItem settings = (AddonItem) data;
                for (String key : settings.getChildren()) {
                    LocalStorage.put(key, settings.getValue(key), this);
                }
                // apply updates the in-memory preferences at once, so the settings just stored are
                // already readable here.
                String checkVersion = AppPrefs.getCheckVersion(this);
                // An update is flagged only when the server names a version and that version
                // differs from the installed name; an empty checkVersion always gives false.
                AppPrefs.setUpdate(!checkVersion.isEmpty() && !checkVersion.equals(getVersionName()), this);
                // Categories are fetched only after the settings are stored.
                new LoadDataTask(this, 1, this).execute();
                break;
            }
            case 1: {
                ArrayList<AddonItem> categories = (ArrayList<AddonItem>) data;
                // Only as many categories as CATEGORY_KEYS has are used. With 5 categories, only
                // the first 2 start loads, 4 in all; with 1 category, only the maps pair starts, 2
                // loads.
                for (int i = 0; i < Math.min(categories.size(), CATEGORY_KEYS.length); i++) {
                    // Each category starts two loads, its link and its link_top, so pendingLinks
                    // rises by 2 per category.
                    loadLink(categories.get(i).getValue(JsonKeys.linkKey), CATEGORY_KEYS[i][0]);
                    loadLink(categories.get(i).getValue(JsonKeys.linkTopKey), CATEGORY_KEYS[i][1]);
                }
                // With no categories, no type-2 answer will ever come, so home must open here.
                if (pendingLinks == 0) {
                    openMain();
                }
                break;
            }
            case 2: {
                // The result data is not read here. With 4 loads started, the fourth answer brings
                // the count from 1 to 0 and opens home.
                pendingLinks--;
                if (pendingLinks == 0) {
                    openMain();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // Shown for any request code, including a single type-2 failure while other loads are
        // pending; the listener closes the launcher.
        DialogUtils.showCancelDialog(this, message, new CancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
