package com.welbeno.welsara.icartoon.service;

import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;

/**
 * Reads the local collection table, through CollectionSync.
 */
public class CollectionDbHelper {

    /**
     * The collection record of the comic, or null when it is not collected.
     */
    public static ComicCollection getCollection(String comicId) {
        return CollectionSync.getCollection(comicId);
    }
}
