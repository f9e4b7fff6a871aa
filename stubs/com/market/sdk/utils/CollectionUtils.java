// Stand-in for the Xiaomi market SDK collection helper.
package com.market.sdk.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
