/*
 * Callback that MessageCenter invokes with the sender, the message key and any payload.
 */
package com.cytatro.utils;

public interface MessageReceiver {
    void onMessageReceive(Object sender, int key, Object... data);
}
