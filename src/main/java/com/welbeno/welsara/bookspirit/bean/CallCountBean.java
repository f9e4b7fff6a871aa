/*
 * Holds a uid together with its callElfCount and ticketLeftCount values.
 */
package com.welbeno.welsara.bookspirit.bean;

import androidx.annotation.Keep;

/**
 * Describe：精灵召唤次数
 */
@Keep
public class CallCountBean {
    public String uid;
    public int callElfCount;
    public int ticketLeftCount;
}
