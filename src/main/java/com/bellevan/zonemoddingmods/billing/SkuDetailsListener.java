/*
 * Stores the queried subscription details on the BillingManager, reached through the setup
 * listener, then forwards the same list to the app's BillingListener without checking the response
 * code.
 */
package com.bellevan.zonemoddingmods.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {

    final BillingSetupListener setupListener;

    SkuDetailsListener(BillingSetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Stored before forwarding, so the listener can already read manager.skuDetailsList when
        // it is called.
        setupListener.manager.skuDetailsList = skuDetailsList;
        setupListener.listener.onSkuDetailsResponse(skuDetailsList);
    }
}
