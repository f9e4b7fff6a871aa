package com.welbeno.welsara.mine.chasing.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only int constants that pick which text set ChasingConfirmDialog shows.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChasingConfirmStatus {
    int BIND_COMIC = 0;
    int BIND_COMIC_SUCCESS = 1;
    int CHANGE_COMIC = 2;
    int CHANGE_COMIC_SUCCESS = 3;
}
