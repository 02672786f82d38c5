/*
 * Wraps the Play Billing client for subscriptions. connect must be called first: it builds the
 * client with a purchase-update listener and starts the connection. BillingSetupListener then
 * queries the subscription details and reports status through isSubscribed, and SkuDetailsListener
 * stores those details in skuDetailsList. Subscription state is mirrored into AppPrefs both on
 * status checks and after a successful purchase. launchPurchaseFlow expects a SkuDetails taken
 * from that list. Access goes through a lazy singleton.
 */
package com.bellevan.zonemoddingmods.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.bellevan.zonemoddingmods.Action.BillingListener;
import com.bellevan.zonemoddingmods.analytics.AnalyticsLogger;
import com.bellevan.zonemoddingmods.f.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    /**
     * Null until connect runs; every method except the constructor and hasCompletedPurchase uses
     * it.
     */
    BillingClient billingClient;
    /**
     * Empty until SkuDetailsListener replaces it with the result of the query.
     */
    List<SkuDetails> skuDetailsList = new ArrayList<>();
    String tag ="DevBilling";
    public Context context;

    public static BillingManager instance;

    public static BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    public BillingManager(Context context) {
        this.context = context;
    }


    /**
     * Reads the cached subscription purchases synchronously; one PURCHASED entry is enough. The
     * answer is written to AppPrefs in both cases, so the stored flag follows the latest check. It
     * relies on a ready client, which is why BillingSetupListener calls it only after setup
     * returns OK.
     */
    public boolean isSubscribed() {
        Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (hasCompletedPurchase(subscriptionResult.getPurchasesList())) {
            AppPrefs.setSubscribed(true,context);
            Log.d(tag,"Đã sub");
            return true;
        } else {
            Log.d(tag,"Chưa sub");
            AppPrefs.setSubscribed(false,context);
            return false;
        }
    }

    /**
     * Pending purchases do not count; a null list gives false.
     */
    private static boolean hasCompletedPurchase(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only completed purchases that are not yet acknowledged are sent; the response is ignored by
     * noOpListener.
     */
    public void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                // Acknowledge purchases.
                AcknowledgePurchaseParams.Builder ackPurchaseBuilder = AcknowledgePurchaseParams.newBuilder();
                ackPurchaseBuilder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams ackPurchase = ackPurchaseBuilder.build();
                billingClient.acknowledgePurchase(ackPurchase, noOpListener);
            }
        }
    }

    AcknowledgePurchaseResponseListener noOpListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * Each call builds a new client and overwrites billingClient, and the listener passed in
     * receives both setup and purchase events.
     */
    public BillingClient connect(final BillingListener listener) {

        // Implement a listener for purchase updates.
        final PurchasesUpdatedListener updateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                final int responseCode = billingResult.getResponseCode();
                // This branch only ever sets the subscribed flag to true; it is set back to false
                // only in isSubscribed.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    AnalyticsLogger.getInstance(context).logEvent("sub_OK");
                    if (hasCompletedPurchase(purchases)) {
                        AppPrefs.setSubscribed(true, context);
                    }
                    // Every purchase in the update is passed on; acknowledgePurchase itself skips
                    // those that are pending or already acknowledged.
                    for (Purchase purchase : purchases) {
                        acknowledgePurchase(purchase);
                    }
                    listener.onPurchasesUpdated(purchases);
                } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    AnalyticsLogger.getInstance(context).logEvent("sub_USER_CANCELED");
                    Log.i(tag, "onPurchasesUpdated() - Người dùng đã HỦY/BỎ QUA quy trình mua hàng");
                } else {
                    Log.w(tag, "onPurchasesUpdated() resultCode không xác định: " + responseCode);
                }
            }
        };

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // The library requires pending purchases to be enabled before build().
        builder.enablePendingPurchases();
        builder.setListener(updateListener);
        billingClient =builder.build();

        // Connect to google play
        billingClient.startConnection(new BillingSetupListener(this,listener));
        return billingClient;
    }

    /**
     * Returns only the immediate response code of the launch; the purchase outcome arrives later
     * through the listener set up in connect.
     */
    public int launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
        billingFlowParamsBuilder.setSkuDetails(skuDetails);
        BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        Log.d(tag, "onPuchase: " + billingResult.getDebugMessage() + " - " + billingResult.getResponseCode());
        return billingResult.getResponseCode();
    }
}
