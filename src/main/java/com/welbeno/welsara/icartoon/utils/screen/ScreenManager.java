package com.welbeno.welsara.icartoon.utils.screen;

/**
 * TODO
 */
public class ScreenManager {
}
