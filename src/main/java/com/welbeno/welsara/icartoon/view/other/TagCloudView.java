package com.welbeno.welsara.icartoon.view.other;

/**
 * TODO
 */
public class TagCloudView {
}
