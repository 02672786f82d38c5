/*
 * Lists add-on items as cards with a title, a remote thumbnail and a favorite heart, and opens a
 * detail screen after an interstitial ad when a card is tapped. Items come in through setItems,
 * which shuffles them unless sortMode is 2, or through appendItems. When showFiltered is true the
 * rows come from filteredItems, which only the filter's published result fills. Each bind reads
 * the favorites table to pick the heart, and the heart's tag holds the drawable id that the heart
 * click tests to choose between delete and insert. Every position has its own view type, so each
 * holder is made for one position and its favorite click uses that position.
 */
package com.bellevan.zonemoddingmods.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.Action.ActionCallback;
import com.bellevan.zonemoddingmods.Activity.DetailItemActivity;
import com.bellevan.zonemoddingmods.MyApplication;
import com.bellevan.zonemoddingmods.ads.AdManager;
import com.bellevan.zonemoddingmods.g.AppState;
import com.bellevan.zonemoddingmods.g.JsonKeys;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import core.data.storage.database.AddonDatabase;
import core.data.storage.model.AddonItem;
import core.data.storage.parser.JsonItemParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements Filterable {
    /**
     * The full list as set or appended. The filter reads from this list in both of its branches.
     */
    private ArrayList<AddonItem> items = new ArrayList<>();
    /**
     * Rows come from here when showFiltered is true. It is empty until a filter result is
     * published, so in that mode getItemCount is 0 until then.
     */
    private ArrayList<AddonItem> filteredItems = new ArrayList<>();
    /**
     * Picks which of the two lists getItem and getItemCount use.
     */
    boolean showFiltered = false;
    /**
     * Only the value 2 is tested; any other value makes setItems shuffle.
     */
    int sortMode = 0;
    /**
     * Replaced on every bind by a fresh read of the favorites table.
     */
    ArrayList<AddonItem> favorites = new ArrayList<>();

    Activity activity;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;
        ImageView favoriteView;
        RelativeLayout itemLayout;
        ShimmerFrameLayout loadingView;

        /**
         * Set by each bind whose images list parses and has a first entry. A bind that throws
         * first leaves the earlier value.
         */
        String thumbUrl = "";

        /**
         * viewType equals the position, because of getItemViewType. It is kept here for the
         * favorite click below.
         */
        public ItemViewHolder(View v, int viewType) {
            super(v);
            thumbView = v.findViewById(R.id.imgThumb);
            nameView = v.findViewById(R.id.txtName);
            favoriteView = v.findViewById(R.id.imgFavorite);
            itemLayout = v.findViewById(R.id.viewItem);
            loadingView = v.findViewById(R.id.shimmerItem);

            nameView.setSelected(true);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item goes in as an extra, so AddonItem must be Parcelable or
                    // Serializable. Its adapter position is sent along as an int.
                    Intent intent = new Intent(activity, DetailItemActivity.class);
                    intent.putExtra("data", getItem(getAdapterPosition()));
                    intent.putExtra("position", getAdapterPosition());

                    // The detail screen opens from onAdClosed or onAdNotShown. onAdShown does
                    // nothing, so while an ad is showing, the start waits for it to close. Both
                    // paths use AppState.currentIndex, read at that moment, as the request code.
                    AdManager.getInstance(activity).showInterstitialAd(activity, new ActionCallback() {
                        @Override
                        public void onAdClosed() {
                            activity.startActivityForResult(intent, AppState.currentIndex);
                        }

                        @Override
                        public void onAdShown() {
                        }

                        @Override
                        public void onAdNotShown() {
                            activity.startActivityForResult(intent, AppState.currentIndex);
                        }
                    });
                }
            });

            // The tag set by bind, or by the last tap, decides the action: the filled heart
            // deletes and any other tag inserts. The heart must be bound before a tap, since the
            // tag is cast to Integer.
            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the view type is the item position (see getItemViewType)
                    if((Integer)favoriteView.getTag() == R.drawable.ic_heart_choose){
                        // The table name comes from the table_string resource, and the row is
                        // matched on the id key with this item's id value.
                        AddonDatabase.deleteItem(
                                activity.getResources().getString(R.string.table_string),
                                JsonKeys.idKey,
                                getItem(viewType).getValue(JsonKeys.idKey));

                        // Icon and tag change together, without a rebind, so the next tap takes
                        // the other branch.
                        favoriteView.setImageResource(R.drawable.ic_heart);
                        favoriteView.setTag(R.drawable.ic_heart);
                    }
                    else{
                        // insertItems takes a list, so the single item is wrapped. This local list
                        // hides the adapter's items field.
                        ArrayList<AddonItem> items = new ArrayList<>();
                        // Uses the creation-time position, so this adds whatever item now sits at
                        // that position in the list getItem reads.
                        items.add(getItem(viewType));

                        AddonDatabase.insertItems(
                                items,
                                activity.getResources().getString(R.string.table_string));

                        favoriteView.setImageResource(R.drawable.ic_heart_choose);
                        favoriteView.setTag(R.drawable.ic_heart_choose);
                    }
                }
            });
        }
    }

    /**
     * No method in this class changes showFiltered or sortMode after this point.
     */
    public ItemAdapter(Activity activity, boolean showFiltered, int sortMode){
        this.activity = activity;
        this.showFiltered = showFiltered;
        this.sortMode = sortMode;
    }

    /**
     * Adds to the end without shuffling and announces only the new range. For example, with 10
     * items and 5 appended, the size becomes 15 and rows 10 to 14 are inserted. filteredItems is
     * not touched.
     */
    public void appendItems(List<AddonItem> items){
        this.items.addAll(items);
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public AddonItem getItem(int i) {
        // A position past the end of the chosen list throws IndexOutOfBoundsException.
        return (showFiltered ? filteredItems : items).get(i);
    }

    // one view type per position
    @Override
    public int getItemViewType(int position) {
        // RecyclerView then reuses a holder only for the same position, and onCreateViewHolder
        // receives the position as its viewType.
        return position;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The whole table is read on each bind, so a favorite changed elsewhere shows on this
        // row's next bind.
        favorites = AddonDatabase.getItems(activity.getResources().getString(R.string.table_string));

        // The heart is reset first because a reused holder can still show a filled heart from an
        // earlier bind. The loop below fills it only on an id match.
        holder.favoriteView.setImageResource(R.drawable.ic_heart);
        holder.favoriteView.setTag(R.drawable.ic_heart);

        for(int i = 0; i < favorites.size(); i++){
            // Ids are compared as strings with equals, and the first match ends the search.
            if(getItem(position).getValue(JsonKeys.idKey).equals(favorites.get(i).getValue(JsonKeys.idKey))){
                holder.favoriteView.setImageResource(R.drawable.ic_heart_choose);
                holder.favoriteView.setTag(R.drawable.ic_heart_choose);
                break;
            }
        }

        holder.nameView.setText(getItem(position).getValue(JsonKeys.titleKey));

        ArrayList<AddonItem> imageUrls = new ArrayList<>();

        try {
            // The images value is a JSON list. Its first entry's url goes under a folder named by
            // the item id, e.g. id "42" and url "a.png" end in "/42/a.png". An empty list makes
            // get(0) throw IndexOutOfBoundsException, which this catch covers too.
            imageUrls = JsonItemParser.parse(getItem(position).getValue(JsonKeys.imagesKey));
            holder.thumbUrl = "http://203.0.113.1/ftp/addons/"
                    + getItem(position).getValue(JsonKeys.idKey)
                    + "/"
                    + imageUrls.get(0).getValue(JsonKeys.urlKey);

            // Each way loading can end hides the shimmer and shows the item layout. The start
            // callback only runs the shimmer.
            ImageLoader.getInstance().displayImage(holder.thumbUrl, holder.thumbView, MyApplication.getImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.loadingView.startShimmer();
                    holder.loadingView.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.loadingView.startShimmer();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.loadingView.startShimmer();
                    holder.loadingView.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    holder.loadingView.startShimmer();
                    holder.loadingView.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                }
            });

        } catch (JSONException | IndexOutOfBoundsException e) {
            // On bad JSON or no images, no image is requested. The title and heart are still set.
            e.printStackTrace();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.item_view, parent, false);
        return new ItemViewHolder(itemView, viewType);
    }

    /**
     * The entries are copied in, then shuffled unless sortMode is 2, so each call can reorder the
     * rows. filteredItems is left as it was.
     */
    public void setItems(ArrayList<AddonItem> newItems) {
        this.items.clear();
        this.items.addAll(newItems);

        if(sortMode != 2)
            Collections.shuffle(this.items);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In filtered mode this is the size of the last published result.
        return (showFiltered ? filteredItems : items).size();
    }

    /**
     * Rebinds the row at position, so a favorite changed on the detail screen shows here. The bind
     * re-reads the favorites table. Positions outside 0..getItemCount()-1 are ignored.
     */
    public void toggleFavorite(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call, and it reads items when it runs.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android runs performFiltering on a worker thread and publishResults on the main
                // thread. Only publishResults assigns filteredItems, so the list stays as the
                // RecyclerView was last told until it is notified.
                String charString = constraint.toString();
                ArrayList<AddonItem> result;
                if (charString.isEmpty()) {
                    // An empty query publishes the items list object itself. filteredItems then
                    // shares it, so later setItems or appendItems changes show through it.
                    result = items;
                } else {
                    ArrayList<AddonItem> filteredList = new ArrayList<>();
                    for (AddonItem addon : items) {
                        // A case-folded substring test on the title: the query "cr" matches
                        // "Creeper Pack".
                        if (addon.getValue(JsonKeys.titleKey).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(addon);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Assigned on the main thread, then every row is rebound.
                filteredItems = (ArrayList<AddonItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
