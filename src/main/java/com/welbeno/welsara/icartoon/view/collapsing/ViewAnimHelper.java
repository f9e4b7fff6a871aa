package com.welbeno.welsara.icartoon.view.collapsing;

/**
 * TODO
 */
public class ViewAnimHelper {
}
