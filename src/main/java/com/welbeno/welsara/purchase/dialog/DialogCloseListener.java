/*
 * Two callbacks that a dialog fires on close and on dismiss.
 */
package com.welbeno.welsara.purchase.dialog;

public interface DialogCloseListener {


    public void onClose();

    public void onDismiss();

}
