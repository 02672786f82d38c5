/*
 * Static strings naming JSON fields such as name, link, title, url and images. They are mutable
 * statics, so reassigning one changes it for every reader.
 */
package com.bellevan.zonemoddingmods.g;

public class JsonKeys {
    public static String nameKey = "name";
    public static String linkKey = "link";
    public static String linkTopKey = "link_top";
    public static String downloadsKey = "downloads";
    public static String titleKey = "title";
    public static String urlKey = "url";
    public static String idKey = "id";
    public static String imagesKey = "images";
    public static String textKey = "text";
}
