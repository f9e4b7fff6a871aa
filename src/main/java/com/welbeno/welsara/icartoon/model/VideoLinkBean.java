/*
 * Serializable pair of an stype string and a url.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class VideoLinkBean implements Serializable {
    public String stype;
    public String url;
}
