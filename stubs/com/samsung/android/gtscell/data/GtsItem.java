// Stand-in for the GTS cell library's GtsItem (the vendor's library, not served by any registry):
// one shared setting, its typed value, version tags and embedded items. Written in Java so that
// callers may use both getKey()/getTypedValue<T>() and .key/.typedValue (a public field: a generic
// getter gives Kotlin no property).
package com.samsung.android.gtscell.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class GtsItem implements Parcelable {
    private final String key;
    public final Object typedValue;
    private final Map<String, String> tags;
    private final Map<String, GtsItem> embeddedItems;

    public GtsItem(String key, Object typedValue, Map<String, String> tags, Map<String, GtsItem> embeddedItems) {
        this.key = key;
        this.typedValue = typedValue;
        this.tags = tags;
        this.embeddedItems = embeddedItems;
    }

    public String getKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTypedValue() {
        return (T) typedValue;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public Map<String, GtsItem> getEmbeddedItems() {
        return embeddedItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeValue(typedValue);
        dest.writeInt(tags.size());
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            dest.writeString(tag.getKey());
            dest.writeString(tag.getValue());
        }
        dest.writeInt(embeddedItems == null ? -1 : embeddedItems.size());
        if (embeddedItems != null) {
            for (GtsItem item : embeddedItems.values()) {
                item.writeToParcel(dest, flags);
            }
        }
    }

    public static final Creator<GtsItem> CREATOR = new Creator<GtsItem>() {
        @Override
        public GtsItem createFromParcel(Parcel source) {
            String key = source.readString();
            Object value = source.readValue(GtsItem.class.getClassLoader());
            Map<String, String> tags = new LinkedHashMap<>();
            for (int i = source.readInt(); i > 0; i--) {
                tags.put(source.readString(), source.readString());
            }
            int embeddedCount = source.readInt();
            Map<String, GtsItem> embedded = embeddedCount < 0 ? null : new LinkedHashMap<>();
            for (int i = 0; i < embeddedCount; i++) {
                GtsItem item = createFromParcel(source);
                embedded.put(item.getKey(), item);
            }
            return new GtsItem(key, value, tags, embedded);
        }

        @Override
        public GtsItem[] newArray(int size) {
            return new GtsItem[size];
        }
    };
}
