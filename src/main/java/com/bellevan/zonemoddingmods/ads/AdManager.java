/*
 * Loads and shows AdMob ads of three kinds: native, banner and interstitial. Each kind is gated by
 * flags and ad unit ids read from AppPrefs. loadNativeAd fills the ad_unified layout through
 * populateNativeAdView and keeps the newest native ad in a static field, so the previous ad is
 * destroyed when a new one replaces it. Interstitials follow a load-then-show cycle:
 * loadInterstitialAd stores the loaded ad, showInterstitialAd shows it if one is ready, and every
 * dismissal or show failure clears it and starts a new load, so a load has to run before the first
 * show can succeed. Results reach callers through AdCallback and ActionCallback.
 */
package com.bellevan.zonemoddingmods.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gokugame.mcpeaddonsmods.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.bellevan.zonemoddingmods.Action.AdCallback;
import com.bellevan.zonemoddingmods.Action.ActionCallback;
import com.bellevan.zonemoddingmods.Action.DialogUtils;
import com.bellevan.zonemoddingmods.f.AppPrefs;

public class AdManager {

    /**
     * One native ad shared by every call, static so that the static loadNativeAd can destroy the
     * old ad before it keeps the new one; at most one native ad is held at a time.
     */
    static NativeAd nativeAd;
    /**
     * Set only by the load callback and cleared after each dismissal or show failure; null means
     * no ad is ready, and showInterstitialAd then starts a load instead of showing.
     */
    InterstitialAd interstitialAd;
    public static AdManager instance;
    public String tag = "DevLog";
    Context context;

    public AdManager(Context context) {
        // The application context is kept, so the singleton does not hold on to whichever Activity
        // created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy singleton: only the context passed on the first call is used, and later contexts are
     * ignored.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Requests one native ad into container. The container is hidden and onAdFailed is called when
     * ads are off, when the id is empty or when loading fails; it is shown and onAdLoaded is
     * called when the loader reports success.
     */
    public static void loadNativeAd(final Activity activity, final ViewGroup container, final AdCallback callback) {
        if (!AppPrefs.isAds(activity)) {
            callback.onAdFailed();
            container.setVisibility(View.GONE);
            return;
        }


        String adUnitId = AppPrefs.getNativeId(activity);
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);

        if (adUnitId.isEmpty()) {
            callback.onAdFailed();
            container.setVisibility(View.GONE);
            return;
        }

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativead) {

                // Activity.isDestroyed exists only from API 17, so on older devices this stays
                // false and only the finishing and configuration-change checks apply.
                boolean isDestroyed = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroyed = activity.isDestroyed();
                }
                // An ad that arrives after the activity has gone, or while it is being recreated,
                // is destroyed at once instead of being attached to a dead view hierarchy.
                if (isDestroyed || activity.isFinishing() || activity.isChangingConfigurations()) {
                    nativead.destroy();
                    return;
                }
                // Releases the ad shown before, because the static field is about to drop its only
                // reference here.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = nativead;
                NativeAdView adView =
                        (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativead, adView);
                // Clearing first makes a repeated load replace the old ad view rather than stack a
                // second one under it.
                container.removeAllViews();
                container.addView(adView);

            }
        });

        // Video native ads start playing with sound on.
        VideoOptions.Builder videoOptions = new VideoOptions.Builder().setStartMuted(false);


        NativeAdOptions.Builder nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions.build());

        builder.withNativeAdOptions(nativeAdOptions.build());

        // This listener only toggles the container and reports to the callback; the ad view itself
        // is attached in onNativeAdLoaded above.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Handle the failure by logging, altering the UI, and so on.
                container.setVisibility(View.GONE);
                callback.onAdFailed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
                callback.onAdLoaded();
            }

        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds child views of ad_unified to the native ad's asset slots, then fills them. Missing
     * optional assets are hidden: body, call to action, rating and advertiser become INVISIBLE and
     * keep their space, while the icon becomes GONE and collapses its space.
     */
    private static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Tells the Google Mobile Ads SDK that the native ad view has been populated with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Pass a VideoLifecycleCallbacks object to the VideoController.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // Only delegates to super, so the end of a video triggers nothing extra.
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
    }

    /**
     * Starts an asynchronous load with the interstitial id from AppPrefs. The result is only
     * stored in interstitialAd and nothing is shown here. It does not check the ads flag; that
     * check happens in showInterstitialAd.
     */
    public void loadInterstitialAd( final Activity activity){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                activity,AppPrefs.getFullId(context), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(tag, loadAdError.getMessage());
                        // Left null so the next show attempt starts a fresh load.
                        interstitialAd = null;
                        String error =
                                "domain: " + loadAdError.getDomain()
                                        + "code: " + loadAdError.getCode()
                                        + "message: " + loadAdError.getMessage();
                        Log.d(tag, "onAdFailedToLoad full: " + error);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.d(tag, "onAdLoaded");

                    }
                });
    }


    /**
     * Inflates the activity_ads wrapper into container, picks a banner id by bannerIndex through
     * AdUtils.getBannerId and loads an AdView into the wrapper's lnBannerView. A loading dialog
     * stays up until the listener reports success or failure. When the id is empty the wrapper is
     * still added, but no dialog is shown.
     */
    public void loadBannerAd( ViewGroup container, int bannerIndex, Activity activity, AdCallback callback) {
        if (!AppPrefs.isAds(context)) {
            callback.onAdFailed();
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.activity_ads, null);
        LinearLayout lnBannerView = view.findViewById(R.id.lnBannerView);
        container.addView(view);
        String id = AdUtils.getBannerId(context, bannerIndex);
        Log.d(tag, "bannerIndex: " + bannerIndex + ": " + id);
        if (id.isEmpty()) {
            Log.d(tag, "Id banner empty");
            callback.onAdFailed();
            return;
        }
        // Dismissed in both listener branches, so each load that gets this far closes it exactly
        // once.
        SweetAlertDialog pDialog = DialogUtils.showSuccessDialog(activity, "Loading ...");
        BaseAdView adView = new AdView(context);
        // The size name stored in AppPrefs is mapped by AdUtils.getAdSize; unknown names give
        // LARGE_BANNER.
        AdSize adSize = AdUtils.getAdSize(AppPrefs.getSizeBanner(context));
        adView.setAdSize(adSize);
        adView.setAdUnitId(id);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        lnBannerView.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                container.setVisibility(View.GONE);
                Log.d(tag, "onAdFailedToLoad");
                pDialog.dismissWithAnimation();
                callback.onAdFailed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
                Log.d(tag, "onAdLoaded");
                pDialog.dismissWithAnimation();
                callback.onAdLoaded();
            }
        });
    }


    /**
     * Checks run in order: if ads are off, or the cooldown from AdUtils.isTimeToShowAds has not
     * passed, or no ad is loaded, the caller gets onAdNotShown. In the last case a load is also
     * started so a later call can succeed. Otherwise the stored ad is shown and its callbacks
     * report the outcome.
     */
    public void showInterstitialAd(final Activity activity, final ActionCallback callback) {
        if (!AppPrefs.isAds(context)) {
            callback.onAdNotShown();
            return;
        }
        if(!AdUtils.isTimeToShowAds(context))
        {
            callback.onAdNotShown();
            return;
        }

        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // An interstitial can be shown only once, so every branch below that ends the show
            // clears the field and loads a replacement.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                    Log.d(tag, "Quảng cáo đã bị đóng");
                    loadInterstitialAd(activity);
                    // The cooldown timestamp is saved only after a dismissal, so a failed show
                    // does not restart the waiting period.
                    AppPrefs.saveCurrentTime( context);
                    callback.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    String error =
                            "domain: " + adError.getDomain()
                                    + "code: " + adError.getCode()
                                    + "message: " + adError.getMessage();
                    Log.d(tag, "Quảng cáo lỗi không hiện được : " + error);
                    loadInterstitialAd(activity);
                    callback.onAdNotShown();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    callback.onAdShown();
                    Log.d(tag, "Quảng cáo đã hiện");
                }
            });
        } else {
            // No ad is ready yet: a load is started for the next call, and the caller carries on
            // as if no ad was shown.
            Log.d(this.tag,"Quảng cáo xen kẽ chưa được load xong");
            loadInterstitialAd(activity);
            callback.onAdNotShown();

        }
    }
}
