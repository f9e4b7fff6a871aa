/*
 * Wraps a public list of ShopUserAddress entries, accessed directly without getters.
 */
package com.welbeno.welsara.shop.bean;

import java.util.List;

public class ShopAddressListResponse {
    public List<ShopUserAddress> list;
}
