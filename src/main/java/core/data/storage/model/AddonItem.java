/*
 * String-to-string record that keeps its fields in insertion order. Parsers, the database and the
 * screens read and write it through getValue and setValue. It is Parcelable, so it can be passed
 * in a Bundle or an Intent.
 */
package core.data.storage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record of the content: string fields in the order they were read. Nested JSON arrays are
 * kept as their JSON text.
 */
public class AddonItem implements Parcelable {
    /**
     * A LinkedHashMap keeps the order in which fields were set. Setting an existing key again
     * keeps its first position and only replaces the value.
     */
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public AddonItem() {
    }

    /**
     * Returns "" when the item has no such field.
     */
    public String getValue(String key) {
        String value = fields.get(key);
        // A field stored as null also reads as "".
        return value == null ? "" : value;
    }

    public void setValue(String key, String value) {
        fields.put(key, value);
    }

    /**
     * The names of the item's fields, in order.
     */
    public List<String> getChildren() {
        // Returns a copy, so changes to the returned list do not touch the item.
        return new ArrayList<>(fields.keySet());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count first, then alternating keys and values; createFromParcel must read
        // them back in the same order.
        dest.writeInt(fields.size());
        for (Map.Entry<String, String> field : fields.entrySet()) {
            dest.writeString(field.getKey());
            dest.writeString(field.getValue());
        }
    }

    public static final Creator<AddonItem> CREATOR = new Creator<AddonItem>() {
        @Override
        public AddonItem createFromParcel(Parcel source) {
            AddonItem item = new AddonItem();
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the first string read becomes the key
                // and the second the value.
                item.setValue(source.readString(), source.readString());
            }
            return item;
        }

        @Override
        public AddonItem[] newArray(int size) {
            return new AddonItem[size];
        }
    };
}
