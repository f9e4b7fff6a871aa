/*
 * Serializable holder for a chapter's like count and the ispraize flag.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ChapterLikeBean implements Serializable {

    public long num;
    public boolean ispraize;

}
