/*
 * Int constants marking where a character-group record came from: unknown, database or remote.
 */
package com.welbeno.welsara.icartoon.bean;

public @interface UerCharacterGroupSourceType {
    int source_from_unknown = 0;
    int source_from_db = 1;
    int source_from_remote = 2;
}
