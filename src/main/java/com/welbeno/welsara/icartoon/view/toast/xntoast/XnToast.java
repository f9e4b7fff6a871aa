package com.welbeno.welsara.icartoon.view.toast.xntoast;

/**
 * TODO
 */
public class XnToast {
}
