/*
 * Callback interface for billing events: setup completion with a subscribed flag, service
 * disconnection, updated purchases and returned SKU details.
 */
package com.bellevan.zonemoddingmods.Action;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingListener {
    void onSetupFinished(boolean subscribed);

    void onServiceDisconnected();

    void onPurchasesUpdated(List<Purchase> purchases);

    void onSkuDetailsResponse(List<SkuDetails> skuDetails);

}
