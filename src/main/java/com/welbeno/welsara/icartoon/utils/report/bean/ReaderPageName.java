/*
 * String constants for reader page names. SOURCE retention drops the annotation after compiling,
 * but the constants remain usable as fields.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 阅读
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface ReaderPageName {

    String readFloat = "read_floatting_layer";
    String quickRead = "QuickRead";
    String read = "Read";
}
