/*
 * Source-retained annotation grouping two string read-source constants: "history" and "chapter".
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReadSourceType {
    String HISTORY_TYPE="history";
    String CHAPTER_TYPE="chapter";
}
