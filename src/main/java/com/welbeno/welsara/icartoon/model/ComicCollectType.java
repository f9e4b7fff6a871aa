/*
 * Annotation whose runtime-retained int constants name a comic's collect states: not collected,
 * collected, and over the limit.
 */
package com.welbeno.welsara.icartoon.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ComicCollectType {
    int TYPE_NOT_COLLECT = 0;
    int TYPE_COLLECT = 1;
    int TYPE_BEYOND_NUMBER = 2;
}
