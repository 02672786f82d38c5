/*
 * Lists purchasable SkuDetails as selectable rows, with the check icon on the row at
 * selectedPosition. setSkus copies the list, sorts it with IntentUtils.sortSkus, reports the first
 * entry to the listener as the initial choice and then redraws. A row click moves
 * selectedPosition, redraws the old and new rows and reports the new choice. The public listener
 * field is called in both places without a null check, so it needs to be assigned before setSkus
 * runs or any row is clicked.
 */
package com.bellevan.zonemoddingmods.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClient;
import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.billing.BillingManager;
import com.bellevan.zonemoddingmods.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuHolder>
{
    private ArrayList<SkuDetails> skus = new ArrayList<>();

    Activity activity;
    LayoutInflater inflater;

    /**
     * Index of the checked row; it starts at 0 to match the first sorted SKU that setSkus reports.
     */
    private int selectedPosition = 0;
    /**
     * The row that was checked before the latest click, kept so that row can be redrawn without
     * its check.
     */
    private int previousPosition = 0;

    /**
     * billingClient and billingManager are accepted but not kept; the activity is stored for the
     * inflater and for reading app_name during binding.
     */
    public SkuAdapter(Activity activity, BillingClient billingClient, BillingManager billingManager)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public SkuDetails getItem(int position)
    {
        return skus.get(position);
    }

    @Override
    public void onBindViewHolder(final SkuHolder holder, final int position)
    {
        // Removes the suffix " (" + app_name + ")" from getTitle()'s text. For example, with app_name
        // "X", "Pro (X)" becomes "Pro".
        holder.productName.setText(getItem(position).getTitle().replace(" (" + activity.getResources().getString(R.string.app_name) + ")", ""));
        // getPrice() and getSubscriptionPeriod() are joined with a single space.
        holder.priceText.setText(getItem(position).getPrice() + " " + getItem(position).getSubscriptionPeriod());

        // With selectedPosition 1, row 1 gets ic_circle_check and rows 0 and 2 get ic_circle.
        int checkId = (position == selectedPosition) ? R.drawable.ic_circle_check : R.drawable.ic_circle;
        holder.checkIcon.setImageResource(checkId);
    }

    @Override
    public SkuHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = inflater.inflate(R.layout.item_upgrade_member, parent, false);
        return new SkuHolder(v);
    }

    public void setSkus(List<SkuDetails> items)
    {
        this.skus.clear();
        this.skus.addAll(items);
        IntentUtils.sortSkus(skus);
        // On an empty list the method returns before the listener call, so no SKU is ever reported
        // as selected from an empty list.
        if(skus.size() == 0)
        {
            return;
        }
        listener.onSkuSelected(skus.get(0));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return skus.size();
    }

    public class SkuHolder extends RecyclerView.ViewHolder
    {
        AutofitTextView productName;
        AutofitTextView priceText;
        ImageView checkIcon;

        public SkuHolder(View v)
        {
            super(v);
            productName = v.findViewById(R.id.txtNameProduct);
            priceText = v.findViewById(R.id.txtPrice);
            checkIcon = v.findViewById(R.id.imgCheck);

            // Lets the name and price text shrink to fit their views.
            AutofitHelper.create(productName);
            AutofitHelper.create(priceText);

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicking the already selected row does nothing. Otherwise the old and new
                    // positions both go to notifyItemChanged(), and the listener receives the newly selected item.
                    if(getAdapterPosition() == selectedPosition)
                    {
                        return;
                    }

                    previousPosition = selectedPosition;
                    selectedPosition = getAdapterPosition();

                    notifyItemChanged(previousPosition);
                    notifyItemChanged(selectedPosition);

                    listener.onSkuSelected(getItem(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnSkuSelectedListener
    {
        void onSkuSelected(SkuDetails skuDetails);
    }

    public OnSkuSelectedListener listener;

    /**
     * Returning the position gives each row its own view type, so RecyclerView does not reuse a
     * holder across positions.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }
}
