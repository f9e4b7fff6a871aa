package com.cytatro.utils;

/**
 * The older name of {@link CollectionUtils2}; it takes all of its helpers.
 */
public class CollectionUtils extends CollectionUtils2 {
}
