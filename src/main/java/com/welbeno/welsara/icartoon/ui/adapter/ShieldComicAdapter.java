package com.welbeno.welsara.icartoon.ui.adapter;

/**
 * TODO
 */
public class ShieldComicAdapter {
}
