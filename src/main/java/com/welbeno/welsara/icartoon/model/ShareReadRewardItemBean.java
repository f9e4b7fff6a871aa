/*
 * Holds two strings, an image URL and a jump URL, and no logic.
 */
package com.welbeno.welsara.icartoon.model;

public class ShareReadRewardItemBean {

    public String image_url;
    public String jump_url;
}
