/*
 * Shows a fixed layout as a general dialog. bindViews wires nothing, and the content width is
 * taken from the notch helper.
 */
package com.welbeno.welsara.shop.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import annotations.NonNullParam;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

/**
 * ClassName  ShopKeFuDialog
 */
public class ShopKeFuDialog extends BaseGeneralDialog {
    public ShopKeFuDialog(@NonNull @NonNullParam Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_shop_ke_fu;
    }

    /**
     * Nothing is wired; the layout is displayed as inflated.
     */
    @Override
    protected void bindViews(View view) {

    }
    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }
}
