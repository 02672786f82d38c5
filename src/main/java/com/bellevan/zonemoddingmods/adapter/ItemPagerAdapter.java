/*
 * Turns a list of AddonItem entries into pages, one CategoryFragment per item, with each page's
 * title taken from the item's nameKey value. setItems replaces the list and notifies the pager,
 * which then asks getItem for fresh fragments for every position.
 */
package com.bellevan.zonemoddingmods.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellevan.zonemoddingmods.fragment.BaseFragment;
import com.bellevan.zonemoddingmods.fragment.CategoryFragment;
import com.bellevan.zonemoddingmods.g.JsonKeys;

import java.util.ArrayList;

import core.data.storage.model.AddonItem;

public class ItemPagerAdapter extends FragmentStatePagerAdapter
{
    private final ArrayList<AddonItem> mItems = new ArrayList<>();

    public ItemPagerAdapter(FragmentManager fragmentManager, Context context)
    {
        super(fragmentManager);
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override public int getItemPosition(Object object)
    {
        // Every page is rebuilt when the data set changes.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mItems.get(position).getValue(JsonKeys.nameKey);
    }

    /**
     * A new fragment is built on each call, wrapping the item at that position.
     */
    @Override
    public BaseFragment getItem(int position)
    {
        return new CategoryFragment(mItems.get(position));
    }

    public void setItems(final ArrayList<AddonItem> items)
    {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }
}
