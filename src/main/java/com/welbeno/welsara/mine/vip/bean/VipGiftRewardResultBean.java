/*
 * Holds the title and content text of a gift reward result.
 */
package com.welbeno.welsara.mine.vip.bean;

import androidx.annotation.Keep;

@Keep
public class VipGiftRewardResultBean {

    public String title;
    public String content;
}
