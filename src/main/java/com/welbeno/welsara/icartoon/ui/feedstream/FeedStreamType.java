/*
 * Source-retained int constants for feed stream types: 0 is the default type and 1 is the
 * alternate.
 */
package com.welbeno.welsara.icartoon.ui.feedstream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FeedStreamType {

    int TYPE_DEFAULT = 0;
    int TYPE_ALT = 1;

}
