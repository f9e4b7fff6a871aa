/*
 * Static helpers that treat a null list, collection, map or array as empty or of size 0 instead of
 * throwing, together with bounded lookups, set-like list operations and joining items to text.
 * Many methods only forward to one implementation, such as isEmpty to isCollectionEmpty or getItem
 * and getSafely to safeGet, so a change of behaviour belongs in the method that does the work. The
 * list-building methods return new ArrayList instances, except truncateList, which can hand back
 * its own argument or null. The set-like operations compare items with equals through contains.
 */
package com.cytatro.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for lists, collections, maps and arrays.
 */
public class CollectionUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        return !isCollectionEmpty(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return isMapEmpty(map);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isCollectionEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isMapEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return !isMapEmpty(map);
    }

    public static int sizeOfList(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int sizeOfCollection(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Collection<?> collection) {
        return sizeOfCollection(collection);
    }

    /** The item at the index, or null when the list is null or the index is out of range. */
    public static <T> T safeGet(List<T> list, int index) {
        // A null stored at a valid index is also returned as null, so callers cannot tell it apart
        // from an index that is out of range.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return safeGet(list, index);
    }

    public static <T> T getSafely(List<T> list, int index) {
        return safeGet(list, index);
    }

    public static <T> T safeArrayGet(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    public static <T> T getLastElement(List<T> list) {
        // Null for a null or empty list, as well as for a list whose last item is null.
        return isListEmpty(list) ? null : list.get(list.size() - 1);
    }

    public static int indexOf(List<?> list, Object item) {
        return list == null ? -1 : list.indexOf(item);
    }

    public static int indexOfElement(Object item, List<?> list) {
        return indexOf(list, item);
    }

    /** The index of the item, 0 when it is not in the list. */
    public static int indexOfOrZero(List<?> list, Object item) {
        // indexOf gives -1 for a missing item or a null list; the max turns that into 0, so a
        // missing item cannot be told from one at index 0.
        return Math.max(indexOf(list, item), 0);
    }

    /** A copy of the items from start to end, both included, clamped to the list's bounds. */
    public static <T> List<T> subListInclusive(List<T> list, int start, int end) {
        List<T> result = new ArrayList<>();
        if (isListEmpty(list)) {
            return result;
        }
        // Bounds are clamped rather than checked, for example on a list of 5 items start -2 and
        // end 10 give indexes 0 to 4; a start past the end gives an empty list.
        int from = Math.max(start, 0);
        int to = Math.min(end, list.size() - 1);
        for (int i = from; i <= to; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    /** The first count items; a count of 0 or less gives an empty list. */
    public static <T> List<T> truncateList(List<T> list, int count) {
        if (list == null) {
            return null;
        }
        if (count <= 0) {
            return new ArrayList<>();
        }
        // When the list already has count items or fewer it is returned itself, not copied, so
        // changes to the result reach the argument; a longer list is copied, so the result no
        // longer depends on the original.
        return list.size() <= count ? list : new ArrayList<>(list.subList(0, count));
    }

    public static boolean containsAllElements(Collection<?> collection, Collection<?> elements) {
        // A null on either side gives false; an empty elements collection with a non-null
        // collection gives true, as containsAll does.
        if (collection == null || elements == null) {
            return false;
        }
        return collection.containsAll(elements);
    }

    public static boolean containsAllElements(Collection<?> collection, Object[] elements) {
        return elements != null && containsAllElements(collection, java.util.Arrays.asList(elements));
    }

    public static void clearList(Collection<?> collection) {
        if (collection != null) {
            collection.clear();
        }
    }

    /** The items of the first list, then the items of the second that the first lacks. */
    public static <T> List<T> unionList(List<T> first, List<T> second) {
        List<T> result = new ArrayList<>();
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            for (T item : second) {
                // contains is a linear search for each item of second, so the cost grows with the
                // product of both sizes. Duplicates already in first stay, while those only in
                // second are added once: [a, a] and [a, b, b] give [a, a, b].
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The items of the first list that the second lacks. */
    public static <T> List<T> difference(List<T> first, Collection<?> second) {
        List<T> result = new ArrayList<>();
        if (first != null) {
            for (T item : first) {
                // A null second removes nothing, so the result is a copy of first.
                if (second == null || !second.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The items that are in only one of the two lists. */
    public static <T> List<T> symmetricDifference(List<T> first, List<T> second) {
        // Duplicates inside one list are kept when the other list lacks them, for example [1, 2,
        // 2] and [2, 3] give [1, 3].
        List<T> result = difference(first, second);
        result.addAll(difference(second, first));
        return result;
    }

    public static <T> List<T> listOf(T item) {
        List<T> result = new ArrayList<>();
        result.add(item);
        return result;
    }

    public static String join(Collection<?> collection) {
        return joinWithComma(collection);
    }

    public static String join(Collection<?> collection, String separator) {
        return joinWithSeparator(collection, separator);
    }

    public static String joinWithComma(Collection<?> collection) {
        return joinWithSeparator(collection, ",");
    }

    public static String listToString(Collection<?> collection) {
        return joinWithComma(collection);
    }

    public static String joinWithSeparator(Collection<?> collection, String separator) {
        // A null collection gives an empty string, the same as an empty one.
        if (collection == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : collection) {
            // The separator goes only between items, so [1, 2, 3] with "," gives "1,2,3". A null
            // item is appended as the text "null".
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }
}
