/*
 * Shows a category's addons in a RecyclerView and picks the source from the category name. Maps
 * and Mods are parsed from stored JSON, shuffled, and shown in pages of 20 that are appended
 * whenever the list reaches its bottom. Any other name (mode 2) reads the whole AddonDatabase
 * table and reloads it on resume and whenever the page becomes visible. onCreateView binds the
 * views, then loadData wires listeners, builds both adapters and fills them. The two adapters
 * always get the same items, but only one is attached, chosen by the stored RAM value.
 */
package com.bellevan.zonemoddingmods.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.adapter.ItemAdapter;
import com.bellevan.zonemoddingmods.adapter.ItemListAdapter;
import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.bellevan.zonemoddingmods.g.AppState;
import com.bellevan.zonemoddingmods.g.JsonKeys;
import core.data.storage.database.AddonDatabase;
import core.data.storage.model.AddonItem;
import core.data.storage.parser.JsonItemParser;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class CategoryFragment extends BaseFragment {

    RecyclerView recyclerView;
    ItemAdapter adapter;
    ItemListAdapter gridAdapter;
    TextView emptyText;
    /**
     * Replaced by the constructor argument. loadData returns before building any adapter if the
     * category is null or has no children.
     */
    AddonItem category = new AddonItem();
    /**
     * Items currently shown: the pages loaded so far for Maps and Mods, or the whole database
     * table in mode 2.
     */
    ArrayList<AddonItem> mods = new ArrayList<>();
    /**
     * Full parsed list for Maps and Mods, shuffled once; pages are cut from it.
     */
    ArrayList<AddonItem> allMods = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    /**
     * The visible window of allMods is [pageStart, pageEnd). Each time the bottom is reached it
     * moves by pageSize, e.g. 0–20, then 20–40.
     */
    int pageSize=20;
    int pageStart=0;
    int pageEnd=pageSize;
    /**
     * 0 for Maps, 1 for Mods, 2 for any other name (database). It is passed to both adapters, and
     * mode 2 turns off paging.
     */
    int mode=0;


    public CategoryFragment() {

    }

    @SuppressLint("ValidFragment")
    public CategoryFragment( AddonItem category) {
        this.category = category;
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recycListItem);
        emptyText = rootView.findViewById(R.id.txtEmptyText);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);



    }
    /**
     * Pull-to-refresh does not reload anything. It sets the current mods list on both adapters
     * again and stops the spinner at once.
     */
    private void setupListeners(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapters are missing when the page has no category (see loadData).
                if (adapter != null) {
                    adapter.setItems(mods);
                    gridAdapter.setItems(mods);
                }
                swipeRefresh.setRefreshing(false);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Database lists are shown whole, so there is nothing to page.
                if(mode==2) return;

                // canScrollVertically(1) is false only at the bottom of the list. Each
                // scroll-state change there moves the window forward by one page.
                if (!recyclerView.canScrollVertically(1)) {


                    pageStart=pageStart+pageSize;
                    pageEnd=pageEnd+pageSize;
                    // The end is clamped to the list size. With 45 items, the third page 40–60
                    // becomes 40–45. A fourth try gives start 60 and end 45, so nothing is
                    // appended, but both counters still grow.
                    int end = Math.min(pageEnd, allMods.size());
                    if (pageStart < end) {
                        gridAdapter.appendItems(allMods.subList(pageStart,end));
                        adapter.appendItems(allMods.subList(pageStart,end));
                    }

                }

            }
        });
    }
    /**
     * In mode 2, reloads the database list each time the page becomes visible. Before loadData has
     * built the adapters it does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            if (adapter == null) return;
            if (mode == 2) {

                mods = AddonDatabase.getItems(getContext().getResources().getString(R.string.table_string));
                gridAdapter.setItems(mods);
                adapter.setItems(mods);
                // Hidden first, and shown again only when the table is empty.
                emptyText.setVisibility(View.GONE);
                if (mods.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Must run after bindViews, because it uses swipeRefresh, recyclerView and emptyText.
     * Listeners are attached before the early return, so they exist even when no adapters are
     * built.
     */
    private void loadData() {
        setupListeners();

        swipeRefresh.setColorSchemeResources(
                R.color.blue_300,
                R.color.green_300,
                R.color.orange_300,
                R.color.purple_600);
        try {
            // No adapters are created on this path, which is why the refresh listener,
            // setUserVisibleHint and onActivityResult check adapter for null.
            if(category==null || category.getChildren().size()==0)return;

            // The category name picks the source; mode stays 0 for Maps.
            if(category.getValue(JsonKeys.nameKey).equals("Maps")) {
                allMods = JsonItemParser.parse(AppPrefs.getMaps(getContext()));
            }
            else if(category.getValue(JsonKeys.nameKey).equals("Mods")){
                mode=1;
                allMods = JsonItemParser.parse(AppPrefs.getMods(getContext()));
            }
            else {
                mode=2;
                mods = AddonDatabase.getItems(getContext().getResources().getString(R.string.table_string));
                if(mods.size()==0){
                    emptyText.setVisibility(View.VISIBLE);
                }

            }



        } catch (JSONException e) {
            // A parse failure is only logged. allMods keeps its earlier content (empty at first)
            // and loading continues with it.
            e.printStackTrace();
        }
        // Shuffled on every load, so paging walks a new random order each time the view is
        // created.
        Collections.shuffle(allMods);
        adapter = new ItemAdapter(getActivity(), false,mode);
        gridAdapter= new ItemListAdapter(getActivity(), false,mode);
        recyclerView.setHasFixedSize(true);
        // A two-column grid by default, replaced by a single-column list when the list-mode
        // preference is set.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if(AppPrefs.isListMode(getContext())){
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        recyclerView.setItemViewCacheSize(0);
        // Devices whose stored RAM value is above the fixed threshold get ItemAdapter, others get
        // ItemListAdapter. Both still receive every update, so either one shows the same data.
        if(AppPrefs.getRam(getContext())>2922377216l ) {

            recyclerView.setAdapter(adapter);
        }
        else{

            recyclerView.setAdapter(gridAdapter);
        }

        // Favorite shows allMods as it is, with no paging. Other names copy the first page, from 0
        // to min(20, size), into mods.
        if(category.getValue(JsonKeys.nameKey).equals("Favorite")){
            adapter.setItems(allMods);
            gridAdapter.setItems(allMods);
        }
        else {

            // In mode 2 allMods is still empty, so this adds nothing and mods keeps the database
            // items.
            mods.addAll(allMods.subList(pageStart,Math.min(pageEnd, allMods.size())));
            gridAdapter.setItems(mods);
            adapter.setItems(mods);

        }





    }
    @Override
    public void onResume() {
        super.onResume();
        // Only the database list is reloaded on resume. The paged JSON lists keep their current
        // state.
        if (mode == 2) {
            mods = AddonDatabase.getItems(getContext().getResources().getString(R.string.table_string));
            gridAdapter.setItems(mods);
            adapter.setItems(mods);
            emptyText.setVisibility(View.GONE);
            if(mods.size()==0){
                emptyText.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of a screen started with request code AppState.currentIndex. A
        // RESULT_OK result carries a "position" extra (default 0), and that item's favorite flag
        // is flipped in both adapters.
        if (adapter != null && requestCode == AppState.currentIndex && resultCode == Activity.RESULT_OK) {
            int pos = data.getIntExtra("position", 0);
            gridAdapter.toggleFavorite(pos);
            adapter.toggleFavorite(pos);
        }

    }
    /**
     * Inflates the layout, binds views and loads data before returning the root, so the list is
     * filled while the view is being created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        bindViews();


        loadData();


        return rootView;
    }



}
