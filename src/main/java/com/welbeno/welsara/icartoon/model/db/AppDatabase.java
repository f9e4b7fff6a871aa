/*
 * Declares constants for the local database: its schema version, file name, sync provider
 * authority and content URI scheme.
 */
package com.welbeno.welsara.icartoon.model.db;

public class AppDatabase {
    public static final int VERSION = 39;
    public static final String NAME = "app";
    public static final String AUTHORITY = "com.welbeno.welsara.icartoon.sync.provider";
    public static final String BASE_CONTENT_URI = "content://";
}
