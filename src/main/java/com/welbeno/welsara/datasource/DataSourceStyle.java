/*
 * Limits int style parameters to the three data source style constants; the check runs only at
 * compile time because the annotation is kept only in source.
 */
package com.welbeno.welsara.datasource;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        DataSourceStyle.STYLE_FIRST,
        DataSourceStyle.STYLE_SECOND,
        DataSourceStyle.STYLE_THIRD
})
@Retention(RetentionPolicy.SOURCE)
public @interface DataSourceStyle {
    int STYLE_FIRST = 0;
    int STYLE_SECOND = 1;
    int STYLE_THIRD = 2;
}
