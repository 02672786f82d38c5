/*
 * Static helpers for AdManager: a cooldown check for interstitials against the time saved in
 * AppPrefs, a mapping from a size name to an AdSize, and the choice of a banner id from a
 * '#'-separated list.
 */
package com.bellevan.zonemoddingmods.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdSize;
import com.bellevan.zonemoddingmods.f.AppPrefs;

import java.util.Calendar;
import java.util.Random;

public class AdUtils {


    // check xem có time load ads

    public static boolean isTimeToShowAds(Context context) {
        // Returns true once more than getTimeCheck minutes have passed since the saved time. For
        // example, with getTimeCheck 2 the limit is 120000 ms; with a saved time of 1000000 and a
        // current time of 1100000, elapsed is 100000 and the result is false, while at 1130000 it
        // is true.
        long timeCurrent = Calendar.getInstance().getTimeInMillis();
        long timeSave = 0;
        try {
            timeSave = AppPrefs.getTimeCurrent(context);
            // A negative saved time counts as "never shown", so the ad may show at once.
            if (timeSave < 0) {
                return true;
            }
        } catch (Exception e) {
            // If reading fails, timeSave stays 0, so elapsed becomes the whole current epoch time
            // in milliseconds.
            Log.d("DevAds", "checkTimeShowAds error " + e.getMessage());
        }
        long elapsed = timeCurrent - timeSave;
        // The comparison is strict: an elapsed time exactly equal to the limit still returns
        // false.
        if (elapsed > AppPrefs.getTimeCheck(context)* 60 * 1000) {
            return true;
        }
        Log.d("DevAds", "Chưa tới giờ show Full :  " + elapsed + "/" + AppPrefs.getTimeCheck(context)* 60 * 1000);
        return false;
    }

    /**
     * Matches exact upper-case names of AdSize constants; any other string falls to the default
     * LARGE_BANNER.
     */
    public static AdSize getAdSize(String type) {
        AdSize size = AdSize.LARGE_BANNER;
        switch (type) {
            case "BANNER":
                size = AdSize.BANNER;
                break;
            case "FULL_BANNER":
                size = AdSize.FULL_BANNER;
                break;
            case "LEADERBOARD":
                size = AdSize.LEADERBOARD;
                break;
            case "MEDIUM_RECTANGLE":
                size = AdSize.MEDIUM_RECTANGLE;
                break;
            case "WIDE_SKYSCRAPER":
                size = AdSize.WIDE_SKYSCRAPER;
                break;
            case "SMART_BANNER":
                size = AdSize.SMART_BANNER;
                break;
            case "FLUID":
                size = AdSize.FLUID;
                break;
            case "INVALID":
                size = AdSize.INVALID;
                break;
            case "SEARCH":
                size = AdSize.SEARCH;
                break;
            default:
                size = AdSize.LARGE_BANNER;
                break;
        }
        return size;
    }

    /**
     * Splits the stored list on '#' and returns the id at index. For example, "a#b#c" with index 1
     * gives "b". Trailing empty parts are dropped by split, so a string made only of '#'
     * characters yields no ids and "".
     */
    public static String getBannerId(final Context context, final int index) {
        String str_id = AppPrefs.getBannerListId(context);
        String[] listId = str_id.split("#");
        if (listId.length == 0) {
            return "";
        }
        try {
            // An index past the end picks a random id instead of failing; for example, three ids
            // with index 5 return any of listId[0] to listId[2].
            if (index >= listId.length) {
                return listId[new Random().nextInt(listId.length)];
            }
        } catch (Exception e) {
            return "";
        }
        return listId[index];
    }

}
