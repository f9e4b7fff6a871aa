/*
 * Callbacks for the mode switching and the password check outcomes.
 */
package com.welbeno.welsara.teenager.presenter;

/**
 * 模式切换回调
 */
public interface TeenagerModelListener {

    void onOpen();

    void onClose();

    void onPassWordSuccess();

    void onPassWordFail();
}
