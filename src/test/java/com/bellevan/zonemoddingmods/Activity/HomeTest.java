/*
 * Exercises the home screen. The tests cover search in the current tab, persistence of list or
 * grid mode, favorite hearts on cards and in the carousel, results coming back from the detail
 * screen, paging, addons without images, rotation and the navigation drawer. Each test serves
 * content, starts home, then works through the activity's views and adapters. Asynchronous loads
 * are awaited with waitFor rather than fixed sleeps. Tests that rewrite the served JSON files do
 * so before startHome, because home reads the content as it starts.
 */
package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.gokugame.mcpeaddonsmods.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import core.data.storage.database.AddonDatabase;

public class HomeTest extends AppTest {

    @Test
    public void searchFiltersTheCurrentTabByTitle() throws Exception {
        serve();
        MainActivity main = startHome();
        SearchView search = (SearchView) main.optionsMenu.findItem(R.id.action_search).getActionView();

        // Search ignores case and matches titles: "CASTLE" finds one item. The results go into a
        // separate recycler that becomes visible.
        search.setQuery("CASTLE", true);
        waitFor(() -> main.recyclerAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, main.recyclerView.getVisibility());
        assertEquals("Castle Island", main.recyclerAdapter.getItem(0).getValue("title"));

        // After switching to tab 1, the query only searches that tab, so the single match must be
        // id 203.
        main.viewPager.setCurrentItem(1);
        search.setQuery("torch", true);
        waitFor(() -> main.recyclerAdapter.getItemCount() == 1 && main.recyclerAdapter.getItem(0).getValue("id").equals("203"));
        assertEquals("Bright Torches", main.recyclerAdapter.getItem(0).getValue("title"));
        // An empty query brings back all three items of the current tab.
        search.setQuery("", false);
        waitFor(() -> main.recyclerAdapter.getItemCount() == 3);
        assertEquals(3, main.recyclerAdapter.getItemCount());

        // With the search view expanded, back collapses the search and hides the results list
        // instead of leaving the screen.
        search.setIconified(false);
        main.onBackPressed();
        assertEquals(View.GONE, main.recyclerView.getVisibility());
    }

    @Test
    public void listModeIsKeptAcrossStarts() throws Exception {
        serve();
        MainActivity main = startHome();
        // Toggling mode from the menu stores list mode and swaps the first tab's layout manager
        // away from the grid.
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_mode));
        waitFor(() -> !(list(main, 0).getLayoutManager() instanceof GridLayoutManager));

        assertTrue(AppPrefs.isListMode(main));
        assertFalse(list(main, 0).getLayoutManager() instanceof GridLayoutManager);
        // A fresh MainActivity reads the stored mode and starts in list layout. Its mode item,
        // menu index 2, shows the grid icon as the way back.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(list(again, 0).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_mode_grid, shadowOf(again.optionsMenu.getItem(2).getIcon()).getCreatedFromResId());
    }

    @Test
    public void heartsOnCardsAndCarouselFillTheFavoriteTab() throws Exception {
        serve();
        MainActivity main = startHome();
        // Favorites live in a database table whose name is a string resource; reading the table
        // directly checks what the hearts wrote.
        String table = main.getString(R.string.table_string);

        int shown = main.topPager.getCurrentItem();
        // The carousel heart of the shown page toggles: the first click inserts that item, and the
        // second removes it so the table is empty again.
        View topHeart = row((RecyclerView) main.topPager.getChildAt(0), shown).findViewById(R.id.imgFavorite);
        topHeart.performClick();
        assertEquals(main.topAdapter.getItem(shown).getValue("id"), AddonDatabase.getItems(table).get(0).getValue("id"));
        topHeart.performClick();
        assertTrue(AddonDatabase.getItems(table).isEmpty());

        View heart = row(list(main, 0), 0).findViewById(R.id.imgFavorite);
        heart.performClick();
        assertEquals(1, AddonDatabase.getItems(table).size());
        // The heart's tag holds the drawable id it displays, which is used here as the observable
        // filled state.
        assertEquals(R.drawable.ic_heart_choose, heart.getTag());
        // Selecting the Favorite tab (index 2) reloads it, so it lists the one saved item.
        main.viewPager.setCurrentItem(2);
        waitFor(() -> list(main, 2).getAdapter().getItemCount() == 1);
        assertEquals(1, list(main, 2).getAdapter().getItemCount());

        heart.performClick();
        assertTrue(AddonDatabase.getItems(table).isEmpty());
    }

    @Test
    public void favoriteChangedOnTheDetailScreenShowsOnTheCardAfterBack() throws Exception {
        serve();
        MainActivity main = startHome();
        DetailItemActivity detail = openDetail(main, 1);

        // The favorite set on the detail screen reaches the card only through the activity result,
        // which is delivered here by hand with the original intent.
        detail.favoriteButton.performClick();
        detail.onBackPressed();
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        // Card 1 was the one opened, so its heart must now show the filled drawable.
        assertEquals(R.drawable.ic_heart_choose, row(list(main, 0), 1).findViewById(R.id.imgFavorite).getTag());
    }

    @Test
    public void pagingShowsEveryItemTwentyAtATime() throws Exception {
        serve();
        // 45 maps split into pages of 20, 20 and 5.
        JSONArray maps = new JSONArray();
        for (int i = 0; i < 45; i++) {
            maps.put(new JSONObject().put("id", "m" + i).put("title", "Map " + i)
                    .put("images", "[{\"url\":\"1.png\"}]").put("downloads", "[{\"url\":\"m.mcworld\"}]"));
        }
        write(new File(content, "modern/maps.json"), maps.toString());
        MainActivity main = startHome();
        RecyclerView list = list(main, 0);
        // Only the first page of 20 is loaded at start.
        assertEquals(20, list.getAdapter().getItemCount());
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });

        // Each scroll to the end loads one more page, so two scrolls add the remaining 25. The
        // observer counts insertions to show the pages were appended rather than reloaded.
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(45, list.getAdapter().getItemCount());
        assertEquals(25, inserted[0]);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 45; i++) {
            ids.add(((com.bellevan.zonemoddingmods.adapter.ItemListAdapter) list.getAdapter()).getItem(i).getValue("id"));
        }
        // 45 distinct ids prove that no page was added twice.
        assertEquals(45, ids.size());
    }

    @Test
    public void addonsWithoutImagesShowOnTheListCarouselSearchAndDetail() throws Exception {
        serve();
        // Both the list file and the carousel file get empty images arrays. Titles must still show
        // and the detail pager must simply be empty.
        for (String file : new String[]{"modern/maps.json", "modern/maps_top.json"}) {
            JSONArray items = new JSONArray(read(new File(content, file)));
            for (int i = 0; i < items.length(); i++) {
                items.getJSONObject(i).put("images", new JSONArray());
            }
            write(new File(content, file), items.toString());
        }
        MainActivity main = startHome();
        assertEquals(View.VISIBLE, row(list(main, 0), 0).findViewById(R.id.txtName).getVisibility());
        RecyclerView carousel = (RecyclerView) main.topPager.getChildAt(0);
        assertEquals(View.VISIBLE, row(carousel, main.topPager.getCurrentItem()).findViewById(R.id.txtName).getVisibility());
        SearchView search = (SearchView) main.optionsMenu.findItem(R.id.action_search).getActionView();
        search.setQuery("castle", true);
        waitFor(() -> main.recyclerAdapter.getItemCount() == 1);
        assertEquals(1, main.recyclerView.getChildCount());

        DetailItemActivity detail = openDetail(main, 0);
        assertEquals(0, detail.imagePager.getAdapter().getItemCount());
        assertEquals(1, detail.downloadRecycler.getAdapter().getItemCount());
    }

    @Test
    public void afterRotationTheCarouselOfTheOldScreenStopsAndPagesRefresh() throws Exception {
        serve();
        MainActivity old = startHome();
        int shown = old.topPager.getCurrentItem();
        // recreate stands for a rotation. The old instance, still held in old, must not keep
        // turning its carousel over four seconds of clock time.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, old.topPager.getCurrentItem());

        MainActivity main = home.get();
        for (int tab = 0; tab < 3; tab++) {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) list(main, tab).getParent();
            // The refresh listener is private in SwipeRefreshLayout and is read by reflection, so
            // this line depends on the library's field name. Calling it directly must end with the
            // spinner off on each of the three tabs.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            assertFalse(swipe.isRefreshing());
        }
    }

    /**
     * Jumps to the last item, waits until the list cannot scroll further down, then nudges it one
     * pixel so a scroll event fires at the bottom. It then waits for the scroll to settle.
     */
    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        list.smoothScrollBy(0, 1);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        serve();
        MainActivity main = startHome();
        Menu drawer = main.navigationView.getMenu();

        // Each drawer item is checked right after its click, so each started intent belongs to
        // that item.
        drawer.performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
        drawer.performIdentifierAction(R.id.nav_rateus, 0);
        assertEquals("market://details?id=com.gokugame.mcpeaddonsmods", started(main).getDataString());
        drawer.performIdentifierAction(R.id.nav_contact, 0);
        // Contact and share are wrapped in a chooser, so the actual intent is read from
        // EXTRA_INTENT.
        Intent mail = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        drawer.performIdentifierAction(R.id.nav_privacy, 0);
        assertTrue(started(main).getDataString().endsWith("PRIVACY_POLICY_TOKEN"));
        drawer.performIdentifierAction(R.id.nav_term, 0);
        assertTrue(started(main).getDataString().endsWith("TERMS_TOKEN"));
        drawer.performIdentifierAction(R.id.nav_share, 0);
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }
}
