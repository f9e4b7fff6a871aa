/*
 * Declares a source-retained @StringDef of reader report float type strings, so lint limits
 * annotated String values to read, float or quick_read.
 */
package com.welbeno.welsara.icartoon.utils.report;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ReadReportFloatTypes.READ, ReadReportFloatTypes.FLOAT, ReadReportFloatTypes.QUICK_READ})
public @interface ReadReportFloatTypes {
    String READ = "read";
    String FLOAT = "float";
    String QUICK_READ = "quick_read";
}
