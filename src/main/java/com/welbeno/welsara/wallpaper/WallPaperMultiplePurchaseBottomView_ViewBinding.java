/*
 * Connects a WallPaperMultiplePurchaseBottomView to its inflated layout. It looks up each
 * annotated view by id under the source view, writes the view into the matching field and attaches
 * debouncing click listeners that forward to the view's onClick. unbind undoes all of this once
 * and clears the fields and listeners.
 */
package com.welbeno.welsara.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class WallPaperMultiplePurchaseBottomView_ViewBinding implements Unbinder {
    private WallPaperMultiplePurchaseBottomView target;

    /**
     * Kept so that unbind can remove the click listener even after the target's field has been
     * cleared.
     */
    private View viewSelectAll;

    private View viewPayAction;

    @UiThread
    public WallPaperMultiplePurchaseBottomView_ViewBinding(WallPaperMultiplePurchaseBottomView target) {
        // The view acts as its own source, matching ButterKnife.bind(this, this) in initView.
        this(target, target);
    }

    @UiThread
    public WallPaperMultiplePurchaseBottomView_ViewBinding(final WallPaperMultiplePurchaseBottomView target, View source) {
        this.target = target;

        // A missing id or wrong type raises an exception, and the quoted description names the
        // field in its message.
        target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
        target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
        View view;
        // The lookup is split from the cast because this view needs both a field and a click
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onClick'");
        target.llSelectAll = Utils.castView(view, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
        viewSelectAll = view;
        // Both listeners call the same onClick, which chooses the branch by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
        target.tvPayCount = Utils.findRequiredViewAsType(source, R.id.tv_pay_count, "field 'tvPayCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay_action, "field 'tvPayAction' and method 'onClick'");
        target.tvPayAction = Utils.castView(view, R.id.tv_pay_action, "field 'tvPayAction'", TextView.class);
        viewPayAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WallPaperMultiplePurchaseBottomView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSelectAll = null;
        target.tvSelectAll = null;
        target.llSelectAll = null;
        target.tvSelectCount = null;
        target.tvPayCount = null;
        target.tvPayAction = null;

        // Removing the listeners drops the inner classes' hold on the target, so the view can be
        // released.
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewPayAction.setOnClickListener(null);
        viewPayAction = null;
    }
}
