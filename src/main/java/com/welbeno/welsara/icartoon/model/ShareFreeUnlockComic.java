/*
 * Carries one boolean field, first_shared, and has no behavior.
 */
package com.welbeno.welsara.icartoon.model;

public class ShareFreeUnlockComic {
    public boolean first_shared;
}
