/*
 * Shows a full-screen, transparent, centred dialog that fades in and closes on any tap on its
 * content. Whenever it is dismissed, by tap, back key or code, the dismiss listener stores a false
 * dynamic-show setting through the context kept at construction. showIfNotShowing guards against
 * showing it twice.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;

/**
 * 全屏的动态提示弹窗，关闭后记录为不再显示
 */
public class OtherDynamicShowPop extends AppCompatDialog {

    /**
     * Kept for the dismiss listener, which writes the setting through it.
     */
    private Context context;

    public OtherDynamicShowPop(@NonNull Context context) {
        super(context, R.style.dynamic);
        View inflate = View.inflate(context, R.layout.pop_other_dynamic, null);
        setContentView(inflate);
        this.context = context;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            //居中显示
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setBackgroundDrawableResource(R.color.colorTransparent);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // MATCH_PARENT in both directions makes the window cover the whole screen, so the tap
            // listener on the content catches touches anywhere on it.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // 设置显示动画
            layoutParams.windowAnimations = R.style.FadeInPopWin;
        }
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                SetConfigBean.putDynamicShow(OtherDynamicShowPop.this.context, false);
            }
        });
    }

    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }
}
