/*
 * Callback with one success signal and one failure signal for a single ad load.
 */
package com.bellevan.zonemoddingmods.Action;

/**
 * Whether a banner or native ad loaded.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdFailed();
}
