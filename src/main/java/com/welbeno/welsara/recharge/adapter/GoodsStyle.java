/*
 * Holds the two layout styles used by GemstoneGoodsAdapter.
 */
package com.welbeno.welsara.recharge.adapter;

/**
 * Desc：商品列表的空间样式：底部弹窗样式和页面样式
 */
public @interface GoodsStyle {
    int STYLE_PAGE = 1;
    int STYLE_DIALOG = 2;
}
