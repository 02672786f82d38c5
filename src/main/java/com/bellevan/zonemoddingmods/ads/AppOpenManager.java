/*
 * Keeps one app-open ad loaded and shows it when the whole app comes to the foreground. The
 * constructor registers for activity callbacks, which keep currentActivity pointing at the latest
 * started or resumed activity, and for process lifecycle events, whose ON_START calls
 * showAdIfAvailable. A loaded ad counts as usable for four hours; once dismissed it is dropped and
 * a new one is requested. Nothing loads when AppPrefs.isAds returns false.
 */
package com.bellevan.zonemoddingmods.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.bellevan.zonemoddingmods.MyApplication;
import com.bellevan.zonemoddingmods.f.AppPrefs;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks
{
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private AppOpenAd appOpenAd = null;
    /**
     * Static, so the flag is shared by every instance; it is set when the ad appears and cleared
     * on dismissal, which blocks a second show while one is on screen.
     */
    private static boolean isShowingAd = false;

    /**
     * Milliseconds since the epoch when the current ad loaded; 0 until the first load.
     */
    private long loadTime = 0;

    private final MyApplication myApplication;
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication)
    {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest()
    {
        return new AdRequest.Builder().build();
    }

    /**
     * With numHours 4 the limit is 14,400,000 ms, so an ad loaded 3 hours (10,800,000 ms) ago
     * passes and one loaded 5 hours ago fails.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours)
    {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void loadAd()
    {
        if(!AppPrefs.isAds(myApplication))
        {
            return;
        }

        // A fresh ad already held stops a duplicate request; a stale one falls through and is
        // replaced when the new load succeeds.
        if (isAdAvailable())
        {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {

            }

            @Override
            public void onAdLoaded(AppOpenAd ad)
            {
                AppOpenManager.this.appOpenAd = ad;
                // Recording the time here gives isAdAvailable the reference point for its
                // four-hour check.
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(myApplication, AppPrefs.getAppOpenId(myApplication), request, 1, loadCallback);
    }

    public boolean isAdAvailable()
    {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable()
    {
        // If an ad is on screen or none is usable, control falls to loadAd, which itself returns
        // early while a fresh ad is held.
        if (!isShowingAd && isAdAvailable())
        {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    // Clearing the ad before loadAd matters: isAdAvailable would otherwise still
                    // see the old ad and loadAd would return without requesting a new one.
                    AppOpenManager.this.appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {

                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    isShowingAd = true;
                }
            };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is null after any activity is destroyed, until another one starts or
            // resumes.
            appOpenAd.show(currentActivity);
        } else
        {
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivityPaused(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Cleared when any activity is destroyed, even one other than the stored activity.
        currentActivity = null;
    }
}
