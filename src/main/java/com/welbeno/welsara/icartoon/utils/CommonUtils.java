package com.welbeno.welsara.icartoon.utils;

/**
 * TODO
 */
public class CommonUtils {
}
