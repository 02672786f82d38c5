/*
 * Storage keys for map and mod lists. AppPrefs reads the maps, mapsTop and mods entries through
 * them.
 */
package com.bellevan.zonemoddingmods.g;

public class CategoryKeys {
    public static String mapsKey = "maps";
    public static String mapsTopKey = "mapsTop";
    public static String modsKey = "mods";
    public static String modsTopKey = "modsTop";
}
