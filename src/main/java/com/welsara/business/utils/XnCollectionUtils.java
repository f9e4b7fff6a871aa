/*
 * Null-tolerant collection helpers, where null counts as empty, plus a joiner that turns any
 * collection into a comma-separated string.
 */
package com.welsara.business.utils;

import java.util.Collection;

/**
 * 集合判空等小工具
 */
public class XnCollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 把集合元素按迭代顺序用英文逗号连成一个字符串，空集合为 ""
     */
    public static String transIntoStrForm(Collection<?> collection) {
        if (isEmpty(collection)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : collection) {
            // Adds a comma before every item after the first, so [1, 2, 3] gives "1,2,3". The test
            // uses the builder's length, so after a first item that prints as "" no comma is
            // added: ["", "a"] gives "a". A null item prints as "null".
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
