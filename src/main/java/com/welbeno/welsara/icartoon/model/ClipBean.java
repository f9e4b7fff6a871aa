package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * Serializable holder of a share-code flag, the code itself and a comic id.
 */
public class ClipBean implements Serializable {
    public boolean isShareCode;
    public String shareCode;
    public String comicId;
}
