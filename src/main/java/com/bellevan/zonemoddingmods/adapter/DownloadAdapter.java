/*
 * Shows a list of add-on entries by their url value and, on a tap, passes the tapped entry to
 * ModInstaller. The install also gets the folder given at construction and a name made by cutting
 * that url value at its last dot. setItems replaces the whole list and refreshes every row.
 * Binding and the click handler read the same list, so the tapped position maps to the entry that
 * row shows.
 */
package com.bellevan.zonemoddingmods.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.g.JsonKeys;
import com.bellevan.zonemoddingmods.util.ModInstaller;
import com.bellevan.zonemoddingmods.f.AppPrefs;

import core.data.storage.model.AddonItem;

import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    /**
     * Filled only through setItems, and read by both binding and the click handler.
     */
    private ArrayList<AddonItem> items = new ArrayList<>();
    Activity activity;
    String targetDir;

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public DownloadViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.txtNameFile);
            nameView.setSelected(true);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When AppPrefs.isGuideShown returns true for the activity, the tap is dropped
                    // before any install starts.
                    if (AppPrefs.isGuideShown(activity)) return;

                    // The name is cut at the last dot, so "pack.v2.mcaddon" gives "pack.v2". A value
                    // with no dot is kept whole.
                    String linkName = getItem(getAdapterPosition()).getValue(JsonKeys.urlKey);
                    // file name without its extension
                    String fileName = linkName.contains(".") ? linkName.substring(0, linkName.lastIndexOf(".")) : linkName;
                    // The item is looked up again by the holder's current position rather than
                    // kept from the bind. targetDir is the same constructor value for every row.
                    ModInstaller.getInstance(activity).start(
                            activity,
                            getItem(getAdapterPosition()),
                            targetDir,
                            fileName);
                }
            });
        }
    }

    public DownloadAdapter(Activity activity, String targetDir){
        this.activity = activity;
        this.targetDir = targetDir;
    }

    public AddonItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        // The row shows the whole url value, extension included, unlike the name passed to the
        // installer.
        holder.nameView.setText(getItem(position).getValue(JsonKeys.urlKey));
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.item_download, parent, false);
        return new DownloadViewHolder(itemView);
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the rows until setItems runs again.
     */
    public void setItems(ArrayList<AddonItem> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
