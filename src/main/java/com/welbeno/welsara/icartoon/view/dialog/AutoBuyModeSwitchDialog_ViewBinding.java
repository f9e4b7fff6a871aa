/*
 * Connects AutoBuyModeSwitchDialog's fields to the views in its layout and routes taps on the four
 * radio buttons to its click method. The constructor looks up each view under source and fails if
 * one is missing or of the wrong type. unbind later clears both the dialog's fields and the click
 * listeners, so the views stop referencing the dialog.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class AutoBuyModeSwitchDialog_ViewBinding implements Unbinder {
    private AutoBuyModeSwitchDialog target;
    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View rb1View;
    private View rb2View;
    private View rb3View;
    private View rb4View;

    @UiThread
    public AutoBuyModeSwitchDialog_ViewBinding(AutoBuyModeSwitchDialog dialog) {
        // The dialog is itself the root view, so its views are looked up under it. The lookups in
        // the other constructor throw when a view is absent, so the content must already be set.
        this(dialog, dialog);
    }

    @UiThread
    public AutoBuyModeSwitchDialog_ViewBinding(final AutoBuyModeSwitchDialog dialog, View source) {
        this.target = dialog;
        dialog.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        rb1View = Utils.findRequiredView(source, R.id.rb_1, "field 'rb1' and method 'click'");
        dialog.rb1 = Utils.castView(rb1View, R.id.rb_1, "field 'rb1'", RadioButton.class);
        // A debouncing listener ignores further taps until the main thread runs its posted
        // re-enable, so a quick double tap does not call click twice and dismiss twice.
        rb1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.click(v);
            }
        });
        rb2View = Utils.findRequiredView(source, R.id.rb_2, "field 'rb2' and method 'click'");
        dialog.rb2 = Utils.castView(rb2View, R.id.rb_2, "field 'rb2'", RadioButton.class);
        rb2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.click(v);
            }
        });
        rb3View = Utils.findRequiredView(source, R.id.rb_3, "field 'rb3' and method 'click'");
        dialog.rb3 = Utils.castView(rb3View, R.id.rb_3, "field 'rb3'", RadioButton.class);
        rb3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.click(v);
            }
        });
        rb4View = Utils.findRequiredView(source, R.id.rb_4, "field 'rb4' and method 'click'");
        dialog.rb4 = Utils.castView(rb4View, R.id.rb_4, "field 'rb4'", RadioButton.class);
        rb4View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.click(v);
            }
        });
        // No listener is set on the group here; the dialog adds its own check-change listener
        // after binding.
        dialog.rgPic = Utils.findRequiredViewAsType(source, R.id.rg_pic, "field 'rgPic'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoBuyModeSwitchDialog dialog = this.target;
        // A second unbind throws rather than silently doing nothing, because target is nulled on
        // the first call.
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            dialog.tvMessage = null;
            dialog.rb1 = null;
            dialog.rb2 = null;
            dialog.rb3 = null;
            dialog.rb4 = null;
            dialog.rgPic = null;
            // Removing the listeners drops the anonymous classes that hold the dialog, so a view
            // that outlives the dialog no longer keeps it reachable.
            this.rb1View.setOnClickListener(null);
            this.rb1View = null;
            this.rb2View.setOnClickListener(null);
            this.rb2View = null;
            this.rb3View.setOnClickListener(null);
            this.rb3View = null;
            this.rb4View.setOnClickListener(null);
            this.rb4View = null;
        }
    }
}
