/*
 * Static typed get and put wrappers over one private SharedPreferences file. Each getter has a
 * fixed default for a missing key: "", false or 0. Each put uses apply, which updates memory at
 * once and writes to disk in the background.
 */
package lib.common.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file named by the package.
 */
public class LocalStorage {
    private static SharedPreferences prefs(Context context) {
        // Looked up on each call; the framework returns the same cached instance for a given name
        // within a process.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return getString(key, context, "");
    }

    public static String getString(String key, Context context, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * Reading a key that was stored with a different type makes SharedPreferences throw
     * ClassCastException.
     */
    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static long getLong(String key, Context context) {
        return prefs(context).getLong(key, 0);
    }

    public static void put(String key, String value, Context context) {
        // apply rather than commit: readers see the value at once, but the disk write may finish
        // later.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
