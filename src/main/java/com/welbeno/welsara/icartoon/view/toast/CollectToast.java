/*
 * Shows short confirmation toasts after a favourite is added or removed, built from the
 * toast_textview layout and shown through ZyToast. The gravity argument picks the placement: TOP
 * and BOTTOM offset the toast by a dimension resource, and any other value centres it, which is
 * what the no-argument forms pass.
 */
package com.welbeno.welsara.icartoon.view.toast;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

public class CollectToast {

    /**
     * 添加收藏成功
     */
    public static void showAddCollectSuccessAt(int gravity) {
        // Inflates against the application instance, so no activity is needed here.
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_textview, null);
        TextView tv = view.findViewById(R.id.message);
        tv.setText(R.string.tips_add_collect_success);
        // Adds an icon at the start of the text; the removal toast passes 0 to leave it off.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_add_success, 0, 0, 0);
        ZyToast zyToast = ZyToast.create(App.getInstance(), view, Toast.LENGTH_SHORT);
        // The comparison is exact, so a combined value such as TOP | CENTER_HORIZONTAL does not
        // match and falls through to the centred case.
        if (Gravity.TOP == gravity) {
            zyToast.setToastGravity(Gravity.TOP, 0, App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_120));
        } else if (Gravity.BOTTOM == gravity) {
            zyToast.setToastGravity(Gravity.BOTTOM, 0, App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_164));
        } else {
            zyToast.setToastGravity(Gravity.CENTER, 0, 0);
        }
        zyToast.show();
    }

    /**
     * 删除收藏
     */
    public static void showDelCollectSuccessAt(int gravity) {
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_textview, null);
        TextView tv = view.findViewById(R.id.message);
        tv.setText(R.string.tips_del_collect_success);
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        ZyToast zyToast = ZyToast.create(App.getInstance(), view, Toast.LENGTH_SHORT);
        if (Gravity.TOP == gravity) {
            zyToast.setToastGravity(Gravity.TOP, 0, App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_120));
        } else if (Gravity.BOTTOM == gravity) {
            zyToast.setToastGravity(Gravity.BOTTOM, 0, App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_164));
        } else {
            zyToast.setToastGravity(Gravity.CENTER, 0, 0);
        }
        zyToast.show();
    }

    /**
     * 添加收藏成功  默认居中展示
     */
    public static void showAddCollectSuccess() {
        showAddCollectSuccessAt(Gravity.CENTER);
    }

    /**
     * 删除收藏
     */
    public static void showDelCollectSuccess() {
        showDelCollectSuccessAt(Gravity.CENTER);
    }
}
