/*
 * Shows a row of images for one add-on. Each url is built from the folder given at construction
 * and the entry's url value, and a shimmer shows until loading ends. A tap on any image calls the
 * single listener field unless clicks are disabled. That check runs at tap time, so
 * setClickDisabled affects rows already shown. setItems replaces the entries and refreshes every
 * row.
 */
package com.bellevan.zonemoddingmods.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gokugame.mcpeaddonsmods.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellevan.zonemoddingmods.MyApplication;
import com.bellevan.zonemoddingmods.g.JsonKeys;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import core.data.storage.model.AddonItem;

import java.util.ArrayList;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder> {
    private ArrayList<AddonItem> items = new ArrayList<>();
    /**
     * The folder segment placed between the base path and each entry's url: folder "42" with url
     * "a.png" ends in "/42/a.png".
     */
    String addonFolder;
    /**
     * Read on each tap, not at bind time.
     */
    boolean clickDisabled = false;

    /**
     * Must be assigned before any tap while clicks are enabled, since the click calls it directly.
     */
    public OnThumbClickListener listener;
    /**
     * Made once from the activity in the constructor and used for every row.
     */
    LayoutInflater inflater;

    class ThumbViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView thumbView;
        ShimmerFrameLayout loadingView;

        public ThumbViewHolder(View v) {
            super(v);
            thumbView = v.findViewById(R.id.imgThumb);
            loadingView = v.findViewById(R.id.shimmerItem);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled tap does nothing and does not reach the listener.
                    if(clickDisabled) return;

                    listener.onThumbClick();
                }
            });
        }
    }

    /**
     * Only the folder and an inflater built from the activity are kept.
     */
    public ThumbAdapter(Activity activity, ViewPager2 pager, String addonFolder){
        this.addonFolder = addonFolder;
        inflater = LayoutInflater.from(activity);
    }

    public AddonItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        // Each bind starts a new load for the position's url, whatever this holder showed before.
        ImageLoader.getInstance().displayImage(
                "http://203.0.113.1/ftp/addons/" + addonFolder + "/" + getItem(position).getValue(JsonKeys.urlKey),
                holder.thumbView,
                MyApplication.getImageOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The shimmer is stopped and hidden, and the image view is shown. The
                        // failed and cancelled callbacks do the same, so the view appears even
                        // when no image loaded.
                        holder.loadingView.stopShimmer();
                        holder.loadingView.setVisibility(View.GONE);
                        holder.thumbView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        holder.loadingView.startShimmer();
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.loadingView.stopShimmer();
                        holder.loadingView.setVisibility(View.GONE);
                        holder.thumbView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        holder.loadingView.stopShimmer();
                        holder.loadingView.setVisibility(View.GONE);
                        holder.thumbView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_thumb, parent, false);
        return new ThumbViewHolder(itemView);
    }

    /**
     * The entries are copied in, so later changes to the caller's list do not reach the rows until
     * setItems runs again.
     */
    public void setItems(ArrayList<AddonItem> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next tap, with no rebind needed.
     */
    public void setClickDisabled(boolean clickDisabled){
        this.clickDisabled = clickDisabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnThumbClickListener{
        void onThumbClick();
    }
}
