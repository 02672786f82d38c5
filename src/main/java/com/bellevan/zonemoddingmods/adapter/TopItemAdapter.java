/*
 * Shows AddonItem entries as rows with a title, a thumbnail and a favorite heart, backed by the
 * AddonDatabase table named by R.string.table_string. Each bind reloads that table, marks the
 * heart by comparing idKey values, sets the title and loads the thumbnail through ImageLoader
 * while a shimmer placeholder runs. A row click shows an interstitial through AdManager and then
 * opens DetailItemActivity. A heart click inserts the item into the table or deletes it from
 * there. The heart's tag holds the drawable id it currently shows, and that tag is the state the
 * click handler reads.
 */
package com.bellevan.zonemoddingmods.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.Activity.DetailItemActivity;
import com.bellevan.zonemoddingmods.Action.ActionCallback;
import com.bellevan.zonemoddingmods.MyApplication;
import com.bellevan.zonemoddingmods.ads.AdManager;
import com.bellevan.zonemoddingmods.g.AppState;
import com.bellevan.zonemoddingmods.g.JsonKeys;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import core.data.storage.database.AddonDatabase;
import core.data.storage.parser.JsonItemParser;
import core.data.storage.model.AddonItem;

import java.util.ArrayList;

import org.json.JSONException;

public class TopItemAdapter extends RecyclerView.Adapter<TopItemAdapter.TopItemHolder>
{
    private ArrayList<AddonItem> items = new ArrayList<>();

    Activity activity;
    LayoutInflater inflater;

    /**
     * Replaced by a fresh read of the favorites table on every bind; only onBindViewHolder reads
     * it.
     */
    ArrayList<AddonItem> favoriteItems = new ArrayList<>();

    /**
     * The ViewPager2 argument is unused; the activity is kept for the inflater, resources, the
     * table name and starting the detail screen.
     */
    public TopItemAdapter(Activity activity, ViewPager2 viewPage2)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public AddonItem getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final TopItemHolder holder, final int position)
    {

        // The table is queried once per bound row, so favorites changed elsewhere show up the next
        // time a row is bound.
        favoriteItems = AddonDatabase.getItems(activity.getResources().getString(R.string.table_string));
        // Resetting to the empty heart first means a rebound row whose item is no longer a
        // favorite loses its filled heart.
        holder.favoriteButton.setImageResource(R.drawable.ic_heart);
        holder.favoriteButton.setTag(R.drawable.ic_heart);
        // Linear scan that stops at the first favorite with the same idKey; if the favorites hold
        // ids a and b and this item's id is b, the loop stops at i = 1 with the filled heart.
        for(int i = 0; i < favoriteItems.size(); i++)
        {
            if(getItem(position).getValue(JsonKeys.idKey).equals(favoriteItems.get(i).getValue(JsonKeys.idKey)))
            {
                holder.favoriteButton.setImageResource(R.drawable.ic_heart_choose);
                holder.favoriteButton.setTag(R.drawable.ic_heart_choose);
                break;
            }
        }

        holder.nameText.setText(getItem(position).getValue(JsonKeys.titleKey));

        ArrayList<AddonItem> imageArray = new ArrayList<>();
        try
        {
            // imagesKey holds a JSON array. Only its first entry's urlKey is used, joined with the item
            // ID to build the thumbnail path.
            imageArray = JsonItemParser.parse(getItem(position).getValue(JsonKeys.imagesKey));
            // For an item with id 42 whose first image has urlKey shot.png, the path ends in
            // /42/shot.png.
            holder.imageUrl = "http://203.0.113.10/ftp/addons/" + getItem(position).getValue(JsonKeys.idKey) + "/" + imageArray.get(0).getValue(JsonKeys.urlKey);

            // Three of the four callbacks call startShimmer() on the shimmer, hide it and reveal itemLayout.
            // onLoadingStarted only calls startShimmer() and leaves visibility unchanged.
            ImageLoader.getInstance().displayImage(holder.imageUrl, holder.thumbnail, MyApplication.getImageOptions(), new ImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String str, View view, Bitmap bitmap)
                {
                    holder.shimmerLayout.startShimmer();
                    holder.shimmerLayout.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingStarted(String str, View view)
                {
                    holder.shimmerLayout.startShimmer();
                }

                @Override
                public void onLoadingFailed(String str, View view, FailReason fail)
                {
                    holder.shimmerLayout.startShimmer();
                    holder.shimmerLayout.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String str, View view)
                {
                    holder.shimmerLayout.startShimmer();
                    holder.shimmerLayout.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        catch (JSONException | IndexOutOfBoundsException e)
        {
            // If imagesKey can't be parsed or holds no entries, the exception is printed and the
            // thumbnail load is skipped, leaving the shimmer and item layout as they were; the
            // title and heart are already set by then.
            e.printStackTrace();
        }
    }

    @Override
    public TopItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = inflater.inflate(R.layout.item_top_view, parent, false);
        // viewType here equals the position, and the heart handler uses it to find its item.
        return new TopItemHolder(v, viewType);
    }

    /**
     * Copies into the adapter's own list and redraws all rows.
     */
    public void setItems(ArrayList<AddonItem> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    class TopItemHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbnail;
        ImageView favoriteButton;
        TextView nameText;

        RelativeLayout itemLayout;
        ShimmerFrameLayout shimmerLayout;

        /**
         * Set during binding to the URL passed to ImageLoader; stays empty until a bind parses an
         * image.
         */
        String imageUrl = "";

        public TopItemHolder(View v, int viewType)
        {
            super(v);
            thumbnail = v.findViewById(R.id.imgThumb);
            nameText = v.findViewById(R.id.txtName);
            favoriteButton = v.findViewById(R.id.imgFavorite);

            itemLayout = v.findViewById(R.id.viewItem);
            shimmerLayout = v.findViewById(R.id.shimmerItem);

            // Selecting the TextView is what lets a marquee ellipsize scroll, if the layout sets
            // one.
            nameText.setSelected(true);

            // The extras carry the item and the value of getAdapterPosition(). The detail screen starts with
            // request code AppState.currentIndex after the interstitial closes or fails.
            // onAdShown starts nothing.
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final Intent intent = new Intent(activity, DetailItemActivity.class);
                    // The item is put in as an extra object, so AddonItem has to be Parcelable or
                    // Serializable for this putExtra call.
                    intent.putExtra("data", getItem(getAdapterPosition()));
                    intent.putExtra("position", getAdapterPosition());
                    AdManager.getInstance(activity).showInterstitialAd(activity, new ActionCallback()
                    {
                        @Override
                        public void onAdClosed()
                        {
                            // AppState.currentIndex is read when the ad closes, not when the row
                            // was clicked.
                            activity.startActivityForResult(intent, AppState.currentIndex);
                        }

                        @Override
                        public void onAdShown()
                        {

                        }

                        @Override
                        public void onAdNotShown()
                        {
                            activity.startActivityForResult(intent, AppState.currentIndex);
                        }
                    });
                }
            });

            // viewType equals the item's position (see getItemViewType)
            favoriteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tag is set during binding and updated after each toggle, so a second
                    // click reverses the first; the int cast relies on only drawable ids being
                    // stored as the tag.
                    if((int)favoriteButton.getTag() == R.drawable.ic_heart_choose)
                    {
                        // Removal matches on the item's idKey value, the same key used for the
                        // favorite check in binding.
                        AddonDatabase.deleteItem(activity.getResources().getString(R.string.table_string),
                                JsonKeys.idKey, getItem(viewType).getValue(JsonKeys.idKey));
                        favoriteButton.setImageResource(R.drawable.ic_heart);
                        favoriteButton.setTag(R.drawable.ic_heart);
                    }
                    else
                    {
                        // insertItems takes a list, so the single item is wrapped in a one-element
                        // list.
                        ArrayList<AddonItem> array = new ArrayList<>();
                        array.add(getItem(viewType));
                        AddonDatabase.insertItems(array, activity.getResources().getString(R.string.table_string));
                        favoriteButton.setImageResource(R.drawable.ic_heart_choose);
                        favoriteButton.setTag(R.drawable.ic_heart_choose);
                    }
                }
            });
        }
    }

    // Each position gets its own view type, so holders receive their position as viewType
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }
}
