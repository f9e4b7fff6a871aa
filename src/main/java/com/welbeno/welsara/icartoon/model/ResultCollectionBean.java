/*
 * Reply to a collect action. It holds status and message, and its data carries the total collect
 * count, an inner status and a paid flag.
 */
package com.welbeno.welsara.icartoon.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ResultCollectionBean implements Serializable {
    public String message;

    public boolean status;

    public CollectCountBean data;

    @Keep
    public static class CollectCountBean {
        public int collect_total_num;
        public int status;

        // 用户是否支付过
        public boolean payed = false;
    }
}
