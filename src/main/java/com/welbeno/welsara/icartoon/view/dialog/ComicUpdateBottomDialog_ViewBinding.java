/*
 * Binds ComicUpdateBottomDialog's count text, recycler, action button and header views, and routes
 * action-button clicks to onViewClicked. ButterKnife.bind finds this class by the dialog's class
 * name. unbind clears every bound field and the one listener, and may run only once.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ComicUpdateBottomDialog_ViewBinding implements Unbinder {
    private ComicUpdateBottomDialog target;

    private View tvActionView;

    @UiThread
    public ComicUpdateBottomDialog_ViewBinding(ComicUpdateBottomDialog target) {
        // Without an explicit source, views are searched in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicUpdateBottomDialog_ViewBinding(final ComicUpdateBottomDialog target, View source) {
        this.target = target;

        View view;
        target.tvNumTips = Utils.findRequiredViewAsType(source, R.id.tv_num_tips, "field 'tvNumTips'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
        // One lookup fills the tvAction field and receives the debounced click listener; castView
        // throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // rlHead is kept as a plain View, so no cast is applied.
        target.rlHead = Utils.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicUpdateBottomDialog target = this.target;
        // Calling unbind a second time throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumTips = null;
        target.recycler = null;
        target.tvAction = null;
        target.rlHead = null;
        target.iv_head = null;

        // Only tv_action has a listener, so it is the only view that needs detaching.
        tvActionView.setOnClickListener(null);
        tvActionView = null;
    }
}
