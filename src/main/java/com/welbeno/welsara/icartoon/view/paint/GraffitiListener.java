package com.welbeno.welsara.icartoon.view.paint;

/**
 * TODO
 */
public interface GraffitiListener {
}
