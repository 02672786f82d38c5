/*
 * Shows one add-on item received as the "data" intent extra: an auto-sliding image pager with an
 * indicator, the name and description, a download list, a guide overlay, a favorite toggle stored
 * in AddonDatabase, and a native ad. onCreate runs initViews to find views and load animations,
 * then setupContent, which registers listeners, parses the item's image and download JSON and
 * attaches adapters. One ThumbAdapter is shared by the inline pager and the full-screen dialog
 * pager, and one DownloadAdapter feeds both the download and guide lists. Back returns RESULT_OK
 * with the received intent.
 */
package com.bellevan.zonemoddingmods.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.Action.AdCallback;
import com.bellevan.zonemoddingmods.adapter.DownloadAdapter;
import com.bellevan.zonemoddingmods.adapter.ThumbAdapter;
import com.bellevan.zonemoddingmods.ads.AdManager;
import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.bellevan.zonemoddingmods.g.JsonKeys;
import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.option.IndicatorOptions;

import java.util.ArrayList;

import org.json.JSONException;

import core.data.storage.database.AddonDatabase;
import core.data.storage.model.AddonItem;
import core.data.storage.parser.JsonItemParser;

public class DetailItemActivity extends BaseActivity implements ThumbAdapter.OnThumbClickListener {
    Toolbar toolbar;

    View guideLayout;
    RelativeLayout mainLayout;
    ImageView instructionButton;
    ImageView favoriteButton;
    ImageView closeButton;

    NestedScrollView scrollView;
    ViewPager2 imagePager;
    IndicatorView indicator;
    TextView nameText;
    TextView descriptionText;
    RecyclerView downloadRecycler;
    RecyclerView guideRecycler;

    LinearLayout adsLayout;

    ThumbAdapter imageAdapter;
    Animation inAnimation;
    Animation outAnimation;
    Dialog thumbDialog;

    /**
     * Handler() binds to the looper of the thread that creates the activity, the main thread, so
     * slideRunnable may touch imagePager.
     */
    public Handler handler = new Handler();

    /**
     * Placeholder until setupContent replaces it with the parcelable "data" extra.
     */
    AddonItem item = new AddonItem();
    /**
     * imageList and downloadList stay empty if their JSON fails to parse in setupContent.
     */
    ArrayList<AddonItem> imageList = new ArrayList<>();
    ArrayList<AddonItem> downloadList = new ArrayList<>();
    ArrayList<AddonItem> favoriteList = new ArrayList<>();

    /**
     * True while the item's id is in the favorites table; it is set in setupContent and flipped by
     * the favorite button.
     */
    boolean isFavorite = false;

    /**
     * Advances one page per tick and wraps from the last image back to the first. It is
     * rescheduled from onPageSelected, so it keeps looping until the screen is destroyed.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with 4 images: at index 3 the pager goes back to 0, and at index 1 it moves
            // to 2.
            if (imagePager.getCurrentItem() == imageList.size() - 1) {
                imagePager.setCurrentItem(0);
            } else {
                imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_item);

        // The guide flag starts cleared on every open, and showView and hideView keep it in step
        // with the overlay afterwards.
        AppPrefs.setGuideShown(false, this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        // getSupportActionBar() is non-null here because setSupportActionBar ran just above. The
        // up arrow is handled by the navigation listener in setupListeners.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        initViews();

        setupContent();
    }

    public void initViews() {
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.in_anim);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.out_anim);

        instructionButton = findViewById(R.id.imgInstruction);
        imagePager = findViewById(R.id.pagerImage);
        favoriteButton = findViewById(R.id.imgFavorite);
        nameText = findViewById(R.id.txtName);
        descriptionText = findViewById(R.id.txtDescription);
        scrollView = findViewById(R.id.viewMain);
        indicator = findViewById(R.id.indicatorView);
        downloadRecycler = findViewById(R.id.recycDownload);
        LinearLayout downloadView = findViewById(R.id.downloadView);
        adsLayout = findViewById(R.id.adsView);
        guideLayout = findViewById(R.id.guideLayout);
        mainLayout = findViewById(R.id.viewGuildMain);
        guideRecycler = guideLayout.findViewById(R.id.recycDownloadGuide);
        closeButton = guideLayout.findViewById(R.id.imgClose);

        setupWindow(this);
    }

    public void setupContent() {
        // Listeners go first so the page callback is registered before imagePager gets its adapter
        // and items further down.
        setupListeners();
        // The ad area is shown on load and removed on failure, and onAdLayoutChanged is called
        // after either change.
        AdManager.loadNativeAd(this, adsLayout, new AdCallback() {
            @Override
            public void onAdLoaded() {
                adsLayout.setVisibility(View.VISIBLE);
                onAdLayoutChanged();
            }

            @Override
            public void onAdFailed() {
                adsLayout.setVisibility(View.GONE);
                onAdLayoutChanged();
            }
        });

        // Top padding equal to the stored status bar height keeps the scroll content from starting
        // under the status bar.
        scrollView.setPadding(0, AppPrefs.getStatusBarHeight(this), 0, 0);
        favoriteList = AddonDatabase.getItems(getResources().getString(R.string.table_string));

        // lets the name text scroll as a marquee
        nameText.setSelected(true);

        // Precondition: the intent carries a non-null "data" AddonItem, since getValue is called
        // on it without a check.
        item = getIntent().getParcelableExtra("data");

        // Linear search by id over the saved favorites; the first match sets the filled heart and
        // stops the loop.
        for (int i = 0; i < favoriteList.size(); i++) {
            if (item.getValue(JsonKeys.idKey).equals(favoriteList.get(i).getValue(JsonKeys.idKey))) {
                favoriteButton.setImageResource(R.drawable.ic_heart_choose);
                isFavorite = true;
                break;
            }
        }

        // A JSONException leaves the list being parsed, and any later one, empty. The screen still
        // builds with whatever succeeded.
        try {
            imageList = JsonItemParser.parse(item.getValue(JsonKeys.imagesKey));
            downloadList = JsonItemParser.parse(item.getValue(JsonKeys.downloadsKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        imageAdapter = new ThumbAdapter(this, imagePager, item.getValue(JsonKeys.idKey));
        // Routes thumb taps from the adapter to onThumbClick, which opens the full-screen viewer.
        imageAdapter.listener = this;
        // Keeps every image page alive. ViewPager2 accepts only a positive limit, so an empty image
        // list still keeps one.
        imagePager.setOffscreenPageLimit(Math.max(1, imageList.size()));
        imagePager.setAdapter(imageAdapter);
        imageAdapter.setItems(imageList);

        nameText.setText(item.getValue(JsonKeys.titleKey));
        descriptionText.setText(item.getValue(JsonKeys.textKey));

        // Must follow setItems, since setupIndicator reads the page count from
        // imageAdapter.getItemCount().
        setupIndicator(indicator);
        // One adapter serves both recyclers, so the single setItems call below fills both the
        // download list and the guide list.
        DownloadAdapter downloadAdapter = new DownloadAdapter(this, item.getValue(JsonKeys.idKey));
        downloadRecycler.setHasFixedSize(true);
        downloadRecycler.setItemAnimator(new DefaultItemAnimator());
        downloadRecycler.setLayoutManager(new LinearLayoutManager(this));
        downloadRecycler.setAdapter(downloadAdapter);

        guideRecycler.setHasFixedSize(true);
        guideRecycler.setItemAnimator(new DefaultItemAnimator());
        guideRecycler.setLayoutManager(new LinearLayoutManager(this));
        guideRecycler.setAdapter(downloadAdapter);

        downloadAdapter.setItems(downloadList);

    }

    public void setupIndicator(IndicatorView indicatorView) {
        IndicatorOptions options = new IndicatorOptions();
        // White for unselected pages, red for the current one.
        options.setSliderColor(Color.WHITE, Color.RED);
        options.setSliderWidth(25);
        options.setSliderGap(20);
        options.setSlideMode(3);
        options.setIndicatorStyle(0);
        options.setPageSize(imageAdapter.getItemCount());
        indicatorView.setIndicatorOptions(options);
    }


    public void setupListeners() {
        // Tapping the guide overlay's background or its close button hides it.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView(mainLayout);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView(mainLayout);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailItemActivity.this.onBackPressed();
            }
        });
        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as hidden; VISIBLE or INVISIBLE both lead to hideView.
                if (mainLayout.getVisibility() == View.GONE) {
                    showView(mainLayout);
                } else {
                    hideView(mainLayout);
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the id column when favorited, otherwise inserts a one-item list into
                // the same table. The icon and flag change right after the database call.
                if (DetailItemActivity.this.isFavorite) {
                    AddonDatabase.deleteItem(getResources().getString(R.string.table_string), JsonKeys.idKey, item.getValue(JsonKeys.idKey));
                    favoriteButton.setImageResource(R.drawable.ic_heart);
                    isFavorite = false;
                } else {
                    ArrayList<AddonItem> addonItems = new ArrayList<>();
                    addonItems.add(item);
                    AddonDatabase.insertItems(addonItems, getResources().getString(R.string.table_string));
                    favoriteButton.setImageResource(R.drawable.ic_heart_choose);
                    isFavorite = true;
                }
            }
        });

        imagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // Forwarding scroll offsets lets the indicator move with a swipe, not only after
                // the swipe settles.
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Removing before posting keeps one pending slide and restarts the 3000 ms wait on
                // each page change. Example: a swipe to page 2 at 0 s moves the pager to page 3 at
                // 3 s, and that selection posts the next run, so the loop continues.
                handler.removeCallbacks(slideRunnable);
                handler.postDelayed(slideRunnable, 3000);

                indicator.onPageSelected(position);
            }
        });
    }

    @Override
    public void onThumbClick() {
        showFullScreenThumb(imagePager.getCurrentItem());
    }


    public void showFullScreenThumb(int position) {
        // A new dialog is built on each tap. It is not cancelable, so back does nothing and only a
        // tap on mainThumb closes it.
        thumbDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thumbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        thumbDialog.setCancelable(false);
        thumbDialog.setContentView(R.layout.thumb_full_view);

        LinearLayout mainThumb = thumbDialog.findViewById(R.id.mainThumb);
        ViewPager2 fullImagePager = thumbDialog.findViewById(R.id.pagerImage);
        IndicatorView fullScreenIndicator = thumbDialog.findViewById(R.id.indicatorView);

        fullImagePager.setOffscreenPageLimit(Math.max(1, imageList.size()));
        // Same adapter as the inline pager; setItems is repeated, then setCurrentItem opens the
        // viewer at the tapped page.
        fullImagePager.setAdapter(imageAdapter);
        imageAdapter.setItems(imageList);
        fullImagePager.setCurrentItem(position);

        setupIndicator(fullScreenIndicator);

        // Set while the viewer is open and cleared when mainThumb closes it.
        imageAdapter.setClickDisabled(true);
        // The full-screen callback only drives its own indicator and does not schedule
        // slideRunnable.
        fullImagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                fullScreenIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                fullScreenIndicator.onPageSelected(position);
            }
        });

        mainThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbDialog.dismiss();

                imageAdapter.setClickDisabled(false);
            }
        });

        thumbDialog.show();
    }

    public void hideView(View view) {
        // hideView and showView also store the guide flag, so it reflects the last toggle of the
        // overlay.
        AppPrefs.setGuideShown(false, this);

        view.startAnimation(outAnimation);
        view.setVisibility(View.GONE);


    }

    public void showView(View view) {
        AppPrefs.setGuideShown(true, this);

        view.startAnimation(inAnimation);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending slide so slideRunnable never runs against a destroyed screen's pager.
        handler.removeCallbacks(slideRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Writes back the received "position" extra, or 0 if it is absent, so the result intent
        // always carries it along with the original extras.
        getIntent().putExtra("position", getIntent().getIntExtra("position",0));
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }
}
