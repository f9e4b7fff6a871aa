/*
 * Shows a toast pinned near the top centre for five seconds, with a fixed "auto-renew closed"
 * title, a caller-supplied message and a close button. show delegates to showToast, which builds
 * an XnToast around the view from createToastView and stores it in the toast field. The close
 * button cancels whatever toast that field holds when it is tapped. The dismiss callback clears
 * the field, so a close tap after dismissal does nothing.
 */
package com.welbeno.welsara.mine.vip.component;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toast.xntoast.ToastLifecycleCallback;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;

import com.cytatro.utils.DensityUtils;

import annotations.NonNullParam;

public class VipAutoRenewToast {

    /**
     * The toast now on screen, or null before the first show and after its dismiss callback has
     * run; the close button reads it.
     */
    private XnToast toast;

    /**
     * Inflates the layout with no parent, sets the fixed title and the given message, and wires
     * the close icon. The click reads the toast field only when it happens, because the toast is
     * assigned after this view is built.
     */
    @NonNullParam
    private View createToastView(Activity activity, String message) {
        View view = View.inflate(activity, R.layout.toast_recharge_order_list, null);

        TextView txtTitle = view.findViewById(R.id.tv_title);
        TextView txtContent = view.findViewById(R.id.tv_content);

        txtTitle.setText(R.string.vip_auto_renew_closed);
        txtContent.setText(message);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toast != null) {
                    toast.cancel();
                }
            }
        });

        return view;
    }

    private void showToast(Activity activity, String message) {
        // A null or finishing activity produces no toast, and the field keeps its previous value.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Overwrites any earlier reference without cancelling that toast. The offset is 67 dp from
        // the top, and the duration is 5 * 1000 = 5000 ms.
        toast = new XnToast<>(activity)
                .setYOffset(DensityUtils.dp2px(67.0F))
                .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .setView(createToastView(activity, message))
                .setDuration(5 * 1000)
                .setLifecycleCallback(new ToastLifecycleCallback() {
                    @Override
                    public void onShow(XnToast toast) {
                    }

                    @Override
                    public void onDismiss(XnToast toast) {
                        // Clearing the reference turns a later close tap into a no-op.
                        VipAutoRenewToast.this.toast = null;
                    }
                })
                .show();
    }

    /**
     * Returns this for chaining, even when nothing was shown because the activity was null or
     * finishing.
     */
    public VipAutoRenewToast show(Activity activity, String message) {
        showToast(activity, message);
        return this;
    }

}
