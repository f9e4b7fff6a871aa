/*
 * Receives the current password text and whether it has reached full length.
 */
package com.welbeno.welsara.teenager.view;

public interface TeenagerPassWordCallBack {
    void onPassWordChanged(String passWord, boolean isPassWordOk);
}
