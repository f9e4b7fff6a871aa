/*
 * Constant page names grouped in an annotation type; SOURCE retention drops the annotation after
 * compilation, leaving only these inlined string constants.
 */
package com.raldazo.icartoon.common.logic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GotoPageName {
    String SHELVES_BOOKS = "shelves_books";
    String SHELVES_COLLECT = "shelves_collection";
    String SHELVES_HISTORY = "shelves_history";
    String UPDATE_TODAY = "update_today";
    String UPDATE_RECOMMEND = "update_recommend";
}
