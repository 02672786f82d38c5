/*
 * Process-wide setup that runs once before any screen. The image loader is configured with shared
 * display options that cache in memory and on disk, and the app-open ad manager is created with
 * the application.
 */
package com.bellevan.zonemoddingmods;

import android.app.Application;

import com.bellevan.zonemoddingmods.ads.AppOpenManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
    /**
     * Built lazily and then shared, so the loader's default and every caller of getImageOptions
     * use the same instance.
     */
    private static DisplayImageOptions imageOptions;

    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getImageOptions())
                .build());
        // Kept in a field so the manager lives as long as the application does.
        appOpenManager = new AppOpenManager(this);
    }

    public static DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return imageOptions;
    }
}
