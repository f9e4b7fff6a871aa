package com.cytatro.dialog;

/**
 * Layout settings a dialog gives for its window: the gravity (Gravity.NO_GRAVITY keeps the
 * default), the content width in pixels (0 or less keeps the default) and whether a touch
 * outside cancels it.
 */
public interface BindableDialog {

    int getGravity();

    int getDialogContentViewWidth();

    boolean isCanceledOnTouchOutside();
}
