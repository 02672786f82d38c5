/*
 * Subscription screen assembled in onCreate: a benefit pager with a page indicator, a plan list
 * fed through BillingManager, and a subscribe button. BillingManager reports back through the
 * BillingListener methods. SkuAdapter reports each tapped plan through onSkuSelected, which stores
 * it in selectedSku. The button starts the purchase flow for whichever plan was selected last. The
 * screen finishes itself when setup reports an active subscription, or when AppPrefs shows the
 * user as subscribed after a purchase update.
 */
package com.bellevan.zonemoddingmods.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bellevan.zonemoddingmods.Action.BillingListener;
import com.bellevan.zonemoddingmods.adapter.BenefitAdapter;
import com.bellevan.zonemoddingmods.adapter.SkuAdapter;
import com.bellevan.zonemoddingmods.billing.BillingManager;
import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.bellevan.zonemoddingmods.g.BenefitItem;
import com.gokugame.mcpeaddonsmods.R;
import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.option.IndicatorOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription screen: the benefits, the plans billing offers and a subscribe button. An
 * active subscription or a completed purchase closes it.
 */
public class UpgradeMemberActivity extends BaseActivity implements BillingListener, SkuAdapter.OnSkuSelectedListener {
    Toolbar toolbar;
    ViewPager2 benefitPager;
    IndicatorView indicatorView;
    RecyclerView skuRecycler;
    Button subscribeButton;

    BenefitAdapter benefitAdapter;
    SkuAdapter skuAdapter;
    BillingManager billingManager;
    /**
     * Null until the user picks a plan; while it is null, the subscribe button does nothing.
     */
    SkuDetails selectedSku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_member);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so getSupportActionBar returns this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves exactly like the back button.
                onBackPressed();
            }
        });
        benefitPager = findViewById(R.id.pagerBenefit);
        indicatorView = findViewById(R.id.indicatorView);
        skuRecycler = findViewById(R.id.recycSku);
        subscribeButton = findViewById(R.id.btnSubscribe);

        ArrayList<BenefitItem> benefits = new ArrayList<>();
        benefits.add(new BenefitItem(getString(R.string.benefit_no_ads), R.drawable.img_benefit_ads));
        benefits.add(new BenefitItem(getString(R.string.benefit_all_content), R.drawable.img_benefit_content));
        benefits.add(new BenefitItem(getString(R.string.benefit_updates), R.drawable.img_benefit_updates));
        benefitAdapter = new BenefitAdapter(this, benefitPager);
        benefitPager.setAdapter(benefitAdapter);
        benefitAdapter.setItems(benefits);

        IndicatorOptions options = new IndicatorOptions();
        options.setSliderColor(Color.LTGRAY, Color.RED);
        options.setSliderWidth(25);
        options.setSliderGap(20);
        // The page count is taken from the list, so the number of indicator dots matches the three
        // benefits.
        options.setPageSize(benefits.size());
        indicatorView.setIndicatorOptions(options);
        // Attached after the options are set, so the indicator draws with them and follows swipes
        // on the pager.
        indicatorView.setupWithViewPager(benefitPager);

        // connect is given this screen, whose BillingListener methods receive the billing results.
        // The client it returns is the one the plan adapter uses.
        billingManager = BillingManager.getInstance(this);
        BillingClient billingClient = billingManager.connect(this);
        skuAdapter = new SkuAdapter(this, billingClient, billingManager);
        // Set before the adapter is attached, so even the first tapped plan reaches onSkuSelected.
        skuAdapter.listener = this;
        skuRecycler.setLayoutManager(new LinearLayoutManager(this));
        skuRecycler.setAdapter(skuAdapter);

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any plan is chosen is ignored.
                if (selectedSku != null) {
                    billingManager.launchPurchaseFlow(UpgradeMemberActivity.this, selectedSku);
                }
            }
        });
    }

    @Override
    public void onSetupFinished(boolean subscribed) {
        // Already subscribed when setup finishes: there is nothing to sell, so the screen closes.
        if (subscribed) {
            finish();
        }
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // The purchases list itself is not inspected. The subscribed flag in AppPrefs decides, and
        // the screen closes only if that flag is already set when this runs.
        if (AppPrefs.isSubscribed(this)) {
            finish();
        }
    }

    @Override
    public void onSkuDetailsResponse(final List<SkuDetails> skuDetails) {
        // A null list leaves the plan list as it was.
        if (skuDetails == null) {
            return;
        }
        // The response may arrive off the main thread, and RecyclerView adapter changes have to be
        // made on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skuAdapter.setSkus(skuDetails);
            }
        });
    }

    @Override
    public void onSkuSelected(SkuDetails skuDetails) {
        // Replaced on every selection, so only the last selected plan is bought.
        selectedSku = skuDetails;
    }
}
