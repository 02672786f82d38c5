/*
 * Static helpers for intents and windows: hiding system bars, setting window flags, and opening a
 * link, preferably in an installed browser. Others open this app's store listing with a browser
 * fallback, show a folder through a FileProvider, and sort billing SKUs by price. openStoreListing
 * builds on buildBrowserIntent; the methods share no state.
 */
package com.bellevan.zonemoddingmods.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.SkuDetails;
import com.bellevan.zonemoddingmods.Action.PermissionHelper;

import java.io.File;
import java.util.List;

public class IntentUtils {
    /**
     * Above Honeycomb and below KitKat only the navigation bar is hidden. From KitKat on, sticky
     * immersive mode is added, so swiped-in bars hide again by themselves. On Honeycomb and older
     * nothing changes.
     */
    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Besides keeping the screen on, these flags let the window reach past the screen edges and
     * draw under a translucent navigation bar.
     */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns a VIEW intent for the link, aimed at the first installed package from a fixed
     * browser list tried in order. If none is installed, it falls back to a plain VIEW intent that
     * any handler may take.
     */
    public static Intent buildBrowserIntent(Context context, String link_str) {

        Uri uri_link = Uri.parse(link_str);
        Log.d("BrowserLog", "uri_link: " + uri_link);

        if (uri_link == null) return null;
        Intent intent = null;
        String[] browserPackages = new String[]{"com.android.browser"
                , "com.android.chrome"
                , "com.opera.browser"
                , "com.opera.mini.native"
                , "com.opera.mini.native.beta"
                , "com.opera.browser.beta"
                , "org.mozilla.firefox"
                , "com.UCMobile.intl"
                , "com.uc.browser.en"
                , "com.coccoc.trinhduyet"
                , "org.mozilla.rocket"
                , "com.sec.android.app.sbrowser"
        };

        for (int i = 0; i < browserPackages.length; i++) {
            String pkg = browserPackages[i];
            // getLaunchIntentForPackage gives null for a package that is not installed, so the
            // loop stops at the first one that is.
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                break;
            }
        }

        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
        } else {
            // Reusing the launch intent keeps its target component while the action is switched to
            // VIEW for the link.
            intent.setAction(Intent.ACTION_VIEW);
        }

        // NEW_TASK allows starting from a non-activity Context such as the application context
        // callers pass. Together with it, CLEAR_TASK clears the target task first, and NO_HISTORY
        // keeps the opened screen out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.setData(uri_link);
        return intent;

    }

    public static void openStoreListing(Activity activity) {


        // Tries the store app through the market scheme first. If no activity handles that, the
        // web listing opens through buildBrowserIntent with custom-tabs extras.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.gokugame.mcpeaddonsmods")));

        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = buildBrowserIntent(activity.getApplicationContext(),
                    "https://play.google.com/store/apps/details?id=com.gokugame.mcpeaddonsmods");
            intent.putExtra("android.support.customtabs.extra.SESSION", activity.getPackageName());
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            activity.startActivity(intent);

        }
    }

    public static void openFolder(String pathFolder, Activity activity) {
        // Returns at once if the permission request reports that storage access is not granted
        // yet.
        if(!PermissionHelper.getInstance(activity).requestStoragePermission()){
            return;
        }
        Log.d("FolderLog", "Location folder : " + pathFolder);
        File folder = new File(pathFolder);
        // mkdir creates only the last level, so the parent directory must already exist.
        if (!folder.exists()) {
            folder.mkdir();
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The FileProvider authority is the app's package name, so the provider declared in the
        // manifest must use that authority and cover this path.
        Uri folderUri = FileProvider.getUriForFile(activity, activity.getPackageName(), folder);
        intent.setDataAndType(folderUri, "application/*");
        activity.startActivity(intent);
    }


    // sort skus from lower to larger value
    public static List<SkuDetails> sortSkus(List<SkuDetails> skuDetailsList) {
        // Sorts the given list in place and returns that same list. For each position i it swaps
        // with any later item of lower getPriceAmountMicros, which takes O(n²) steps. Example
        // [300, 100, 200]: i=0 gives [100, 300, 200], then i=1 gives [100, 200, 300].
        for (int i = 0; i < skuDetailsList.size(); i++) {
            for (int j = i + 1; j < skuDetailsList.size(); j++) {
                if (skuDetailsList.get(i).getPriceAmountMicros() > skuDetailsList.get(j).getPriceAmountMicros()) {
                    SkuDetails swap = skuDetailsList.get(i);
                    skuDetailsList.set(i, skuDetailsList.get(j));
                    skuDetailsList.set(j, swap);
                }
            }
        }

        return skuDetailsList;
    }


}
