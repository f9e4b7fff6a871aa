/*
 * A final class that declares no members, so it cannot be subclassed.
 */
package com.welbeno.welsara.shop.bean;

public final class ShopConstants {

}
