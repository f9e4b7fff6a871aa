/*
 * Connects CachePicSwitchDialog's view fields and click handler to the views under a given source
 * view and clears them again in unbind. ButterKnife.bind finds this class by name and uses the
 * (target, source) constructor, which the dialog calls with its inflated content view.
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

public class CachePicSwitchDialog_ViewBinding implements Unbinder {
    private CachePicSwitchDialog target;

    private View llDialogView;
    private View flMainView;

    @UiThread
    public CachePicSwitchDialog_ViewBinding(CachePicSwitchDialog target) {
        // The dialog itself is passed as the source View, so this overload searches the dialog's
        // own view tree instead of a window.
        this(target, target);
    }

    @UiThread
    public CachePicSwitchDialog_ViewBinding(final CachePicSwitchDialog target, View source) {
        this.target = target;

        View view;
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
        target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", RadioButton.class);
        target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'rb3'", RadioButton.class);
        target.rgPic = Utils.findRequiredViewAsType(source, R.id.rg_pic, "field 'rgPic'", RadioGroup.class);
        // ll_dialog and fl_main share one handler, and click tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.ll_dialog, "method 'click'");
        llDialogView = view;
        // Each listener debounces, so rapid repeat taps reach click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_main, "method 'click'");
        flMainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CachePicSwitchDialog target = this.target;
        // unbind can run once. After that, target is null and another call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.rb1 = null;
        target.rb2 = null;
        target.rb3 = null;
        target.rgPic = null;

        // Listeners are detached before the references are dropped, so neither view keeps the
        // dialog reachable.
        llDialogView.setOnClickListener(null);
        llDialogView = null;
        flMainView.setOnClickListener(null);
        flMainView = null;
    }
}
