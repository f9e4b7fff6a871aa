/*
 * Callback interface for clicks on a view inside an XnToast.
 */
package com.welbeno.welsara.icartoon.view.toast.xntoast;

import android.view.View;

/**
 * 监听Toast的子View点击事件
 */
public interface ToastViewClickListener<V extends View> {

    void onViewClick(XnToast toast, V toastView);
}
