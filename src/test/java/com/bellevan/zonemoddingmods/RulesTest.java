/*
 * Unit checks of the rules the screens rest on, without starting any activity. They cover JSON
 * parsing into AddonItem, the favorites table's storage and delete-by-id, settings defaults read
 * through AppPrefs, banner id and size choice, the ads interval and plan sorting by price.
 */
package com.bellevan.zonemoddingmods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.bellevan.zonemoddingmods.ads.AdUtils;
import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.bellevan.zonemoddingmods.util.IntentUtils;
import com.gokugame.mcpeaddonsmods.R;
import com.google.android.gms.ads.AdSize;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.data.storage.database.AddonDatabase;
import core.data.storage.model.AddonItem;
import core.data.storage.parser.JsonItemParser;
import lib.common.core.util.LocalStorage;

/** The rules the screens rest on: parsing, the favorites table, settings, ads and plans. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parserKeepsFieldOrderAndNestedArraysAsText() throws Exception {
        AddonItem item = JsonItemParser.parse(
                "[{\"id\":\"7\",\"title\":\"Sky\",\"images\":[{\"url\":\"a.png\"},{\"url\":\"b.png\"}]}]").get(0);

        // Keys keep their JSON order, and a nested array is stored as its JSON text, which can be
        // parsed again.
        assertEquals(Arrays.asList("id", "title", "images"), item.getChildren());
        assertEquals("b.png", JsonItemParser.parse(item.getValue("images")).get(1).getValue("url"));
        // A missing key reads as an empty string, not null.
        assertEquals("", item.getValue("downloads"));
        assertEquals("false", JsonItemParser.parseSettingData("{\"is_ads\":\"false\"}").getValue("is_ads"));
        // Empty text, non-JSON text and a bare object instead of an array must all throw
        // JSONException.
        for (String bad : new String[]{"", "not json", "{\"id\":\"7\"}"}) {
            try {
                JsonItemParser.parse(bad);
                fail("parsed " + bad);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void favoritesTableKeepsEveryKeyAndDeletesById() {
        String table = context.getString(R.string.table_string);
        AddonDatabase.open(context, table);
        AddonItem item = new AddonItem();
        item.setValue("id", "1");
        item.setValue("title", "It's \"quoted\"");
        item.setValue("text", "x' OR '1'='1");
        item.setValue("images", "[{\"url\":\"a.png\"}]");
        item.setValue("downloads", "[{\"url\":\"a.mcpack\"}]");
        AddonItem other = new AddonItem();
        other.setValue("id", "2");
        // item is passed twice, yet the table ends with two rows, so a repeated id is stored once.
        AddonDatabase.insertItems(new ArrayList<>(Arrays.asList(item, other, item)), table);

        List<AddonItem> stored = AddonDatabase.getItems(table);
        assertEquals(2, stored.size());
        AddonItem back = stored.get(0).getValue("id").equals("1") ? stored.get(0) : stored.get(1);
        // Every key round-trips unchanged, including values with quotes.
        for (String key : item.getChildren()) {
            assertEquals(item.getValue(key), back.getValue(key));
        }
        // A quote-laden id deletes nothing, showing the value is matched as data and not spliced
        // into the SQL.
        AddonDatabase.deleteItem(table, "id", "x' OR '1'='1");
        assertEquals(2, AddonDatabase.getItems(table).size());
        AddonDatabase.deleteItem(table, "id", "1");
        assertEquals("2", AddonDatabase.getItems(table).get(0).getValue("id"));
        assertEquals(1, AddonDatabase.getItems(table).size());
    }

    @Test
    public void settingsDefaultWhenTheServerGaveNone() {
        // With nothing stored, ads and the subscription gate are off, the check interval is 3 and
        // the banner size is LARGE_BANNER.
        assertFalse(AppPrefs.isAds(context));
        assertFalse(AppPrefs.isSubSetting(context));
        assertEquals(3, AppPrefs.getTimeCheck(context));
        assertEquals("LARGE_BANNER", AppPrefs.getSizeBanner(context));
        // Values are stored as strings and parsed on read: "10" gives an interval of 10.
        LocalStorage.put("is_ads", "true", context);
        LocalStorage.put("time_check", "10", context);
        assertTrue(AppPrefs.isAds(context));
        assertEquals(10, AppPrefs.getTimeCheck(context));
    }

    @Test
    public void adRulesPickBannerIdSizeAndInterval() {
        // Banner ids are split on '#', so index 1 picks "detail". The out-of-range index 9 still
        // returns one of the ids, and a single id serves every index.
        LocalStorage.put("banner_list_id", "home#detail#other", context);
        assertEquals("detail", AdUtils.getBannerId(context, 1));
        assertTrue(Arrays.asList("home", "detail", "other").contains(AdUtils.getBannerId(context, 9)));
        LocalStorage.put("banner_list_id", "home", context);
        assertEquals("home", AdUtils.getBannerId(context, 1));
        assertEquals(AdSize.BANNER, AdUtils.getAdSize("BANNER"));
        // Unknown size names fall back to LARGE_BANNER.
        assertEquals(AdSize.LARGE_BANNER, AdUtils.getAdSize("unknown"));

        // With no saved time, ads are due. Right after the current time is saved they are not,
        // because the interval has not passed.
        assertTrue(AdUtils.isTimeToShowAds(context));
        AppPrefs.saveCurrentTime(context);
        assertFalse(AdUtils.isTimeToShowAds(context));
    }

    @Test
    public void plansAreSortedByPrice() throws Exception {
        List<SkuDetails> skus = new ArrayList<>();
        // Prices are in micros: 99, 19 and 49 units. Sorting must order them 19, 49, 99.
        for (long micros : new long[]{99000000, 19000000, 49000000}) {
            skus.add(new SkuDetails("{\"productId\":\"p" + micros + "\",\"type\":\"subs\",\"price_amount_micros\":" + micros + "}"));
        }
        IntentUtils.sortSkus(skus);
        assertEquals(19000000, skus.get(0).getPriceAmountMicros());
        assertEquals(49000000, skus.get(1).getPriceAmountMicros());
        assertEquals(99000000, skus.get(2).getPriceAmountMicros());
    }
}
