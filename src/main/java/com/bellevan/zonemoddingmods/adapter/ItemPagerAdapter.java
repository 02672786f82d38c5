package com.bellevan.zonemoddingmods.adapter;

import android.content.Context;

import androidx.fragment.app.n;
import androidx.fragment.app.v;

import com.bellevan.zonemoddingmods.fragment.BaseFragment;
import com.bellevan.zonemoddingmods.fragment.CategoryFragment;

import java.util.ArrayList;

import lib.data.core.model.AddonItem;

/**
 * Builds one CategoryFragment page per AddonItem. Each page is titled by the item's "name" field,
 * or "" when that field is absent.
 */
public class ItemPagerAdapter extends v
{
    private final ArrayList<AddonItem> mItems = new ArrayList<>();

    public ItemPagerAdapter(n fragmentManager, Context context)
    {
        super(fragmentManager);
    }

    @Override
    public int c()
    {
        return mItems.size();
    }

    @Override public int d(Object object)
    {
        // Returns -2 for every object.
        return -2;
    }

    @Override
    public CharSequence e(int position)
    {
        return mItems.get(position).optString("name", "");
    }

    @Override
    public BaseFragment q(int position)
    {
        // Each call builds a new fragment holding that position's item.
        return new CategoryFragment(mItems.get(position));
    }

    public void setItems(final ArrayList<AddonItem> items)
    {
        mItems.clear();
        mItems.addAll(items);
        i();
    }
}
