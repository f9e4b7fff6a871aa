package com.cytatro.utils;

import java.util.List;

/**
 * List helpers: those of {@link CollectionUtils}, and isEmptyList.
 */
public class ListUtils extends CollectionUtils {

    public static boolean isEmptyList(List<?> list) {
        return isListEmpty(list);
    }
}
