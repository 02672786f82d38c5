/*
 * Wraps lib.common.core.util.LocalStorage so each app setting is read or written through one
 * static method with a fixed key. Each call takes a Context and goes straight to storage, and
 * nothing is cached in this class. Some flags are stored as booleans, while is_ads, is_lock,
 * is_sub_setting and time_check are read as strings and parsed, with a default used when the key
 * is absent. RemoteData.fetchMainData writes the raw main data through setCategories, and
 * getCategories reads it back.
 */
package com.bellevan.zonemoddingmods.f;

import android.content.Context;

import com.bellevan.zonemoddingmods.g.CategoryKeys;

import java.util.Calendar;

public class AppPrefs {
    /**
     * Mutable static key. Reassigning it moves where both getCategories and setCategories read and
     * write, including the write made by RemoteData.fetchMainData.
     */
    public static String categoriesKey = "s_categories";
    public static String getAppOpenId(Context context){
        return lib.common.core.util.LocalStorage.getString("app_open_id",context);
    }

    public static String getBannerListId(Context context){
        return lib.common.core.util.LocalStorage.getString("banner_list_id",context);
    }
    public static String getCheckVersion(Context context){
        return lib.common.core.util.LocalStorage.getString("check_version",context);
    }
    public static boolean isClearMode(Context context) {
        return lib.common.core.util.LocalStorage.getBoolean("clear_mode", context);
    }
    public static void setClearMode(boolean clear, Context context) {
        lib.common.core.util.LocalStorage.put("clear_mode", clear, context);

    }
    public static String getCategories(Context context) {
        return lib.common.core.util.LocalStorage.getString(categoriesKey, context);
    }
    public static String getMaps(Context context) {
        return lib.common.core.util.LocalStorage.getString(CategoryKeys.mapsKey, context);
    }
    public static String getMapsTop(Context context) {
        return lib.common.core.util.LocalStorage.getString(CategoryKeys.mapsTopKey, context);
    }
    public static String getMods(Context context) {
        return lib.common.core.util.LocalStorage.getString(CategoryKeys.modsKey, context);
    }
    public static void setCategories(String categories, Context context) {
        lib.common.core.util.LocalStorage.put(categoriesKey, categories, context);
    }
    public static void setGuideShown(boolean shown, Context context) {
        lib.common.core.util.LocalStorage.put("is_guide", shown, context);
    }

    public static String getDialogMessage(Context context){
        // Falls back to "Error !" when nothing is stored under dialog_message.
        return lib.common.core.util.LocalStorage.getString("dialog_message",context,"Error !");
    }
    public static String getFullId(Context context){
        return lib.common.core.util.LocalStorage.getString("full_id",context);
    }
    /**
     * Boolean.parseBoolean gives true only for the text "true" in any letter case. An absent key
     * (default "false") or any other text, such as "1" or "yes", gives false.
     */
    public static boolean isAds(Context context){
        String isAds = lib.common.core.util.LocalStorage.getString("is_ads", context,"false");
        return Boolean.parseBoolean(isAds);
    }
    /**
     * Reads the flag that setGuideShown writes under the same is_guide key.
     */
    public static boolean isGuideShown(Context context){
        return lib.common.core.util.LocalStorage.getBoolean("is_guide",context);
    }
    /**
     * Parsed the same way as isAds: only "true", ignoring case, turns the lock on.
     */
    public static boolean isLock(Context context){
        String value = lib.common.core.util.LocalStorage.getString("is_lock", context,"false");
        return Boolean.parseBoolean(value);
    }
    public static void setSubscribed(boolean isSub, Context context) {
        lib.common.core.util.LocalStorage.put("is_sub", isSub, context);
    }
    public static boolean isSubscribed(Context context) {
        return lib.common.core.util.LocalStorage.getBoolean("is_sub", context);
    }
    public static boolean isSubSetting(Context context){
        String value = lib.common.core.util.LocalStorage.getString("is_sub_setting", context,"false");
        return Boolean.parseBoolean(value);
    }

    public static void setUpdate(boolean update, Context context) {
        lib.common.core.util.LocalStorage.put("isUpdate", update, context);
    }
    public static boolean isUpdate(Context context) {
        return lib.common.core.util.LocalStorage.getBoolean("isUpdate", context);
    }
    public static void setListMode(boolean list, Context context) {
        lib.common.core.util.LocalStorage.put("list_mode", list, context);
    }
    public static boolean isListMode(Context context) {
        return lib.common.core.util.LocalStorage.getBoolean("list_mode", context);
    }

    public static String getNativeId(Context context){
        return lib.common.core.util.LocalStorage.getString("Native_id",context);
    }

    /**
     * Pairs with setRam under the ram key, and the value is stored as a long.
     */
    public static long getRam(Context context){
        return lib.common.core.util.LocalStorage.getLong("ram",context);

    }
    public static void setRam(long ram, Context context) {
        lib.common.core.util.LocalStorage.put("ram", ram, context);

    }

    public static String getSizeBanner(Context context) {
        // Returns LARGE_BANNER when no size has been stored.
        return lib.common.core.util.LocalStorage.getString("size_banner", context,"LARGE_BANNER");
    }
    public static int getStatusBarHeight(Context context) {
        return lib.common.core.util.LocalStorage.getInt("statusBarHeight", context);
    }
    public static void setStatusBarHeight(int statusBarHeight, Context context) {
        lib.common.core.util.LocalStorage.put("statusBarHeight", statusBarHeight, context);
    }
    public static long getTimeCurrent(Context context) {
        return lib.common.core.util.LocalStorage.getLong("time_current", context);
    }
    /**
     * Stored as text with default "3". Integer.parseInt throws NumberFormatException if the stored
     * text is not a whole number, for example "3.5" or an empty value.
     */
    public static int getTimeCheck(Context context){
        String value = lib.common.core.util.LocalStorage.getString("time_check", context,"3");
        return Integer.parseInt(value);
    }
    /**
     * Stores the current wall-clock time as milliseconds since the epoch, which getTimeCurrent
     * later reads back from time_current.
     */
    public static void saveCurrentTime(Context context) {
        Calendar calendar=Calendar.getInstance();
        lib.common.core.util.LocalStorage.put("time_current", calendar.getTimeInMillis(), context);
    }

    /**
     * No getter in this class reads heightScreen or widthScreen back.
     */
    public static void setHeightScreen(int heightScreen, Context context) {
        lib.common.core.util.LocalStorage.put("heightScreen", heightScreen, context);
    }

    public static void setWidthScreen(int widthScreen, Context context) {
        lib.common.core.util.LocalStorage.put("widthScreen", widthScreen, context);
    }

}
