/*
 * Two callbacks: a payment was selected, and the dialog closed.
 */
package com.welbeno.welsara.purchase.dialog;

public interface RechargeDialogCallback {

    void onPaySelected();

    void onDialogClose();
}
