/*
 * Static cache mapping ad ids to BaseAdInfo, kept in insertion order in one shared list without
 * locking. put replaces any entry with the same id and trims the oldest half once the list reaches
 * 20. get returns null for an unknown id.
 */
package app.core;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset Request Cache
 */
public class AdInfoCache {

    public static List<Entry> entries = new ArrayList<>();

    public static class Entry {

        public Entry(long adId, BaseAdInfo info) {
            this.adId = adId;
            this.info = info;
        }

        public long adId;

        public BaseAdInfo info;

        public long getAdId() {
            return adId;
        }

        public BaseAdInfo getInfo() {
            return info;
        }
    }

    /**
     * Linear scan by id that returns the first match, or -1 when the id is absent.
     */
    private static int indexOf(long adId) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry != null && entry.adId == adId) {
                return i;
            }
        }
        return -1;
    }

    public static void put(long id, BaseAdInfo info) {
        int index = indexOf(id);
        if (index >= 0) {
            entries.remove(index);
        }
        entries.add(new Entry(id, info));
        // Example: adding a 20th entry clears indices 0 to 9 and leaves 10 entries, so the list
        // never holds 20 once put returns.
        final int maxCount = 20;
        if (entries.size() >= maxCount) {
            entries.subList(0, maxCount / 2).clear();
        }
    }

    public static BaseAdInfo get(long id) {
        int index = indexOf(id);
        if (index < 0) {
            return null;
        } else {
            return entries.get(index).getInfo();
        }
    }
}
