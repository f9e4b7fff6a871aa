package com.cytatro.utils;

import java.util.List;

/**
 * List helpers: those of {@link CollectionUtils2}, and isEmptyList.
 */
public class ListUtils extends CollectionUtils2 {

    public static boolean isEmptyList(List<?> list) {
        return isListEmpty(list);
    }
}
