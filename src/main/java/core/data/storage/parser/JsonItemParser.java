/*
 * Turns response bodies into AddonItems. parse and parseMainData expect a top-level JSON array of
 * objects, and parseSettingData expects a single object. toItem flattens one object's members into
 * string fields. A malformed body throws JSONException to the caller.
 */
package core.data.storage.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import core.data.storage.model.AddonItem;

/**
 * Reads the content server's JSON into AddonItems. Every value is kept as text, so a nested
 * array ("images", "downloads") stays as its JSON and can be parsed again.
 */
public class JsonItemParser {
    public static ArrayList<AddonItem> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<AddonItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, so one bad entry fails the
            // whole list.
            items.add(toItem(array.getJSONObject(i)));
        }
        return items;
    }

    /**
     * The main data and each category's link are arrays of items.
     */
    public static ArrayList<AddonItem> parseMainData(String body) throws JSONException {
        return parse(body);
    }

    /**
     * The settings are one object; each of its keys becomes a field.
     */
    public static AddonItem parseSettingData(String body) throws JSONException {
        return toItem(new JSONObject(body));
    }

    private static AddonItem toItem(JSONObject object) throws JSONException {
        AddonItem item = new AddonItem();
        // Fields are set in the order keys() yields them.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // String.valueOf turns numbers and booleans into their text, nested arrays and objects
            // into JSON text, and JSON null into "null".
            item.setValue(key, String.valueOf(object.get(key)));
        }
        return item;
    }
}
