package com.welbeno.welsara.icartoon.helper;

/**
 * TODO
 */
public class ScreenHelper {
}
