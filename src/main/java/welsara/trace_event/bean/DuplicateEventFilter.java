/*
 * Tells whether a string was already seen within the last minute, storing the first time each
 * value was seen in a map. A true result means the value is a repeat.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class DuplicateEventFilter implements StringMatcher {
    /**
     * The window is 60000 ms. A gap equal to it still counts as a repeat, and only a longer gap
     * resets the entry.
     */
    private long windowMillis;
    private HashMap<String, Long> lastSeen;

    public DuplicateEventFilter() {
        this.windowMillis = 60000L;
        this.lastSeen = new HashMap<>();
    }

    @Override
    public boolean matches(@NonNull String value) {
        // Keyed by the value itself, so only equal strings share one entry.
        String key = value;

        Long last = lastSeen.get(key);
        long now = System.currentTimeMillis();

        // A repeat does not refresh the stored time. A value seen at 0 ms returns true at 30000
        // ms; at 61000 ms its entry is replaced and the result is false.
        if (last != null) {
            long deltaMillis = now - last;
            if (deltaMillis > windowMillis) {
                lastSeen.remove(key);
            } else {
                return true;
            }
        }

        lastSeen.put(key, now);
        return false;
    }
}
