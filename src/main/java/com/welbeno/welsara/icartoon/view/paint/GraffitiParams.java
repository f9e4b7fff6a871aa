package com.welbeno.welsara.icartoon.view.paint;

/**
 * TODO
 */
public class GraffitiParams {
}
