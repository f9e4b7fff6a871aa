/*
 * Callback interface for an XnToast being shown and dismissed.
 */
package com.welbeno.welsara.icartoon.view.toast.xntoast;

/**
 * Toast显示与销毁的监听回调
 */
public interface ToastLifecycleCallback {

    void onShow(XnToast toast);

    void onDismiss(XnToast toast);
}
