/*
 * Connects the record fragment's three TextView fields to layout views by id and sends clicks from
 * five views to its onViewClicked. Each click goes through a debouncing listener. A reference to
 * each clicked view is kept so unbind can detach the listeners. unbind then clears the fields and
 * may be called once.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class AdvanceCouponRecordFragment_ViewBinding implements Unbinder {
    private AdvanceCouponRecordFragment target;

    private View viewAvailable;

    private View viewUsed;

    private View viewFilter;

    private View viewBottomRight;

    private View viewBottom;

    @UiThread
    public AdvanceCouponRecordFragment_ViewBinding(final AdvanceCouponRecordFragment target, View source) {
        this.target = target;

        View view;
        // If the id is not found, findRequiredView throws and the description string names the
        // missing field and method.
        view = Utils.findRequiredView(source, R.id.tv_available, "field 'tvAvailable' and method 'onViewClicked'");
        target.tvAvailable = Utils.castView(view, R.id.tv_available, "field 'tvAvailable'", TextView.class);
        viewAvailable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_used, "field 'tvUsed' and method 'onViewClicked'");
        target.tvUsed = Utils.castView(view, R.id.tv_used, "field 'tvUsed'", TextView.class);
        viewUsed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
        target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        viewFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_bottom and tv_bottom_right have no field on the fragment. Only their clicks are
        // bound.
        view = Utils.findRequiredView(source, R.id.tv_bottom, "method 'onViewClicked'");
        viewBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_right, "method 'onViewClicked'");
        viewBottomRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceCouponRecordFragment target = this.target;
        // A second unbind call fails here because target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvAvailable = null;
        target.tvUsed = null;
        target.tvFilter = null;

        // Removing the listeners stops the views from holding references back to the fragment.
        viewAvailable.setOnClickListener(null);
        viewAvailable = null;
        viewUsed.setOnClickListener(null);
        viewUsed = null;
        viewFilter.setOnClickListener(null);
        viewFilter = null;
        viewBottom.setOnClickListener(null);
        viewBottom = null;
        viewBottomRight.setOnClickListener(null);
        viewBottomRight = null;
    }
}
