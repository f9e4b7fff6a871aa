/*
 * Callback receiving the clicked button's code, its view and optional extras.
 */
package com.cytatro.inteface;

import android.view.View;

/**
 * 对话框按钮点击回调，which为按钮序号
 */
public interface OnDialogButtonClickListener {
    void onDialogButtonClick(int which, View view, Object... objects);
}
