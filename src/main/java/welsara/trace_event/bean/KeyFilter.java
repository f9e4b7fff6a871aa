/*
 * Matches a parameter map by joining the values of a configured key list into one string and
 * passing that string to a DuplicateEventFilter.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * <p>
 * 过滤器
 *
 */
public class KeyFilter implements MapMatcher {

    public static class Holder {
        /**
         * Every caller of of() shares this one instance, and with it a single
         * DuplicateEventFilter; each call to of() overwrites its keys.
         */
        private static KeyFilter INSTANCE = new KeyFilter();
    }

    private String[] keys;
    private DuplicateEventFilter matcher = new DuplicateEventFilter();
    public static KeyFilter of(String[] keys) {
        Holder.INSTANCE.keys = keys;
        return Holder.INSTANCE;
    }

    @Override
    public boolean matches(Map<String, Object> paramMap) {
        // Non-null values are appended in key order with no separator. For example, comic_id 12,
        // chapter_id null and section_id 3 give 123. If nothing is appended, the map does not
        // match.
        StringBuilder stringBuilder = new StringBuilder();
        if (null != keys) {
            for (String key : keys) {
                Object o = paramMap.get(key);
                if (null != o) {
                    stringBuilder.append(o);
                }
            }
        }
        String filterValues = stringBuilder.toString();
        if (TextUtils.isEmpty(filterValues)) {
            return false;
        }
        return matcher.matches(filterValues);
    }

    private KeyFilter() {
    }

}
