/*
 * Holds one public integer id, read and written directly without accessors.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

@Keep
public class AddressSaveSuccessBean {
    public int id;
}
