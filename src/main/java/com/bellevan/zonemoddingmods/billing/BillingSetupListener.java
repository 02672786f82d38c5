/*
 * Handles the result of the billing connection started by BillingManager.connect. On OK it starts
 * an asynchronous query for three subscription ids and, without waiting for it, reports the
 * current status through BillingListener.onSetupFinished; the details come back later through
 * SkuDetailsListener. A setup result other than OK produces no callback, while a disconnect is
 * logged, counted in analytics and forwarded.
 */
package com.bellevan.zonemoddingmods.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.bellevan.zonemoddingmods.Action.BillingListener;
import com.bellevan.zonemoddingmods.analytics.AnalyticsLogger;

import java.util.Arrays;
import java.util.List;

class BillingSetupListener implements BillingClientStateListener {
    final BillingManager manager;
    final BillingListener listener;

    BillingSetupListener(BillingManager manager,BillingListener listener) {
        this.manager = manager;
        this.listener = listener;
    }


    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int code = billingResult.getResponseCode();
        if (code== BillingClient.BillingResponseCode.OK) {
            Log.d(manager.tag, "onBillingSetupFinished: billingClient đã sẵn sàng");
            // These ids decide which products can reach skuDetailsList and so be passed to
            // launchPurchaseFlow.
            List skuList = Arrays.asList("sub_0503", "sub_0503_quarter", "sub_0503_year");
            SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
            skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            manager.billingClient.querySkuDetailsAsync(skuDetailsParams.build(),new SkuDetailsListener(this));
            // isSubscribed runs synchronously here, usually before the details query has answered.
            listener.onSetupFinished(manager.isSubscribed());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        AnalyticsLogger.getInstance(manager.context).logEvent("sub_onBillingServiceDisconnected");
        Log.d(manager.tag,"onBillingServiceDisconnected : Không thể bind vào service của Google Play được");
        listener.onServiceDisconnected();
    }
}
