/*
 * Shows a list of BenefitItem entries, each as a row with a description and an image resource.
 * setItems copies the given list into the adapter's own list and redraws every row.
 * onCreateViewHolder inflates a row whose views BenefitHolder looks up once, and onBindViewHolder
 * fills them through getItem. Because getItemViewType returns the position, each row has its own
 * view type, so holders are not shared between positions.
 */
package com.bellevan.zonemoddingmods.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gokugame.mcpeaddonsmods.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellevan.zonemoddingmods.g.BenefitItem;

import java.util.ArrayList;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitHolder>
{
    private ArrayList<BenefitItem> items = new ArrayList<>();

    LayoutInflater inflater;

    /**
     * The ViewPager2 argument is not stored; only the activity is used, to obtain the inflater.
     */
    public BenefitAdapter(Activity activity, ViewPager2 viewPage2)
    {
        inflater = LayoutInflater.from(activity);
    }

    public BenefitItem getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final BenefitHolder holder, final int position)
    {
        holder.description.setText(getItem(position).getDescription());
        holder.thumbnail.setImageResource(getItem(position).getImageRes());
    }

    @Override
    public BenefitHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = inflater.inflate(R.layout.item_upgrade_benefit, parent, false);
        return new BenefitHolder(v);
    }

    /**
     * The elements are copied rather than the caller's list being kept, so later changes to that
     * list don't show until setItems is called again; an empty list clears the display.
     */
    public void setItems(ArrayList<BenefitItem> items)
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

    class BenefitHolder extends RecyclerView.ViewHolder
    {
        RoundedImageView thumbnail;
        TextView description;

        public BenefitHolder(View v)
        {
            super(v);
            description = v.findViewById(R.id.txtDescription);
            thumbnail = v.findViewById(R.id.imgThumb);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }
}
