package com.welbeno.welsara.icartoon.ui.read;

/**
 * TODO
 */
public class ReadActivity {
}
