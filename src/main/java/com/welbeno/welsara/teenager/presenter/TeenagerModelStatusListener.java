/*
 * Receives the new teenager mode state after it has changed.
 */
package com.welbeno.welsara.teenager.presenter;

public interface TeenagerModelStatusListener {
    void onModelStatusChanged(boolean isOpen);
}
