/*
 * Pairs a count with one ShareReadRewardItemBean that holds image and jump URLs.
 */
package com.welbeno.welsara.icartoon.model;

public class ShareReadRewardBean {

    public int count;
    public ShareReadRewardItemBean share_read;
}
