/*
 * Callback contract for how a full-screen ad ended: it was closed after showing, it was shown, or
 * it was never shown.
 */
package com.bellevan.zonemoddingmods.Action;

/**
 * How a full-screen ad ended, reported by AdManager.showInterstitialAd.
 */
public interface ActionCallback {
    void onAdClosed();

    void onAdShown();

    void onAdNotShown();
}
