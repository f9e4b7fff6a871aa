/*
 * Leaves the reader view untouched in configure and returns false from every query, so nothing is
 * hidden.
 */
package com.welbeno.welsara.icartoon.ui.read;

public class EmptyReadViewConfigurator implements ReadViewConfigurator {

    @Override
    public void configure(ReadController controller) {
        // no-op
    }

    @Override
    public boolean hidesShareAndDownload() {
        return false;
    }

    @Override
    public boolean hidesCollect() {
        return false;
    }

    @Override
    public boolean isTeenagerMode() {
        return false;
    }
}
