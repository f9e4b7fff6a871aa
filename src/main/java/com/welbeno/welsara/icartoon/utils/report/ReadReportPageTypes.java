/*
 * Declares a source-only @StringDef listing the three allowed reader report page type strings, so
 * lint flags annotated String values outside these constants.
 */
package com.welbeno.welsara.icartoon.utils.report;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ReadReportPageTypes.READ_PAGE, ReadReportPageTypes.READ_FLOAT_PAGE, ReadReportPageTypes.QUICK_READ_PAGE})
public @interface ReadReportPageTypes {
    String READ_PAGE = "read_page";
    String READ_FLOAT_PAGE = "read_float_page";
    String QUICK_READ_PAGE = "quick_read_page";
}
