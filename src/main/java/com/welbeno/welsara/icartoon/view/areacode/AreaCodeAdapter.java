package com.welbeno.welsara.icartoon.view.areacode;

/**
 * TODO
 */
public class AreaCodeAdapter {
}
