/*
 * Connects an AccountSyncView to its inflated children. The constructor finds the four icon and
 * text views by id and assigns them into the target's fields. It also routes taps on both halves
 * through a debouncing listener to target.onClick. unbind undoes all of this and may run once
 * only.
 */
package com.welbeno.welsara.personal.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class AccountSyncView_ViewBinding implements Unbinder {
    private AccountSyncView target;

    private View leftView;
    private View rightView;

    @UiThread
    public AccountSyncView_ViewBinding(AccountSyncView target) {
        // The single-argument form searches the target view itself for the child ids.
        this(target, target);
    }

    @UiThread
    public AccountSyncView_ViewBinding(final AccountSyncView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name is used in that error message.
        target.imgLeft = Utils.findRequiredViewAsType(source, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.imgRight, "field 'imgRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.llLeft, "method 'onClick'");
        // The half views are kept so unbind can later remove their click listeners.
        leftView = view;
        // DebouncingOnClickListener ignores further taps until its re-enable has run on the main
        // thread, so a quick double tap yields one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRight, "method 'onClick'");
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSyncView target = this.target;
        // Clearing target right after this check makes a second unbind throw instead of acting
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLeft = null;
        target.tvLeft = null;
        target.imgRight = null;
        target.tvRight = null;

        // Removing the listeners drops the anonymous classes' hold on target.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
