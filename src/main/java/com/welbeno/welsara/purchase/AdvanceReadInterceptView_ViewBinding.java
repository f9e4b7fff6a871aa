/*
 * Wires an AdvanceReadInterceptView's fields to views found under a source view, and sends taps on
 * four of those views to the target's onViewClicked. The constructor looks up each required view
 * by id and casts it to the field's type. It also keeps its own reference to each clickable view,
 * so unbind can remove the listener after the target's fields are nulled. The constructor must run
 * first and unbind exactly once; a second unbind throws. The one-argument constructor searches the
 * target itself.
 */
package com.welbeno.welsara.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.purchase.intercept.InterceptTopView;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdvanceReadInterceptView_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; null afterwards marks the bindings as cleared and makes a repeat
     * unbind throw.
     */
    private AdvanceReadInterceptView target;

    /**
     * References to the four clickable views live here because ivClose and tvAdvanceReadTips have
     * no field on the target, and the other two target fields are nulled before unbind detaches
     * the listeners.
     */
    private View viewAction;
    private View viewGetAdvanceCoupon;
    private View viewClose;
    private View viewAdvanceReadTips;

    @UiThread
    public AdvanceReadInterceptView_ViewBinding(AdvanceReadInterceptView target) {
        // The target view is both the object to fill and the tree to search, so its layout must
        // already be inflated when this runs.
        this(target, target);
    }

    @UiThread
    public AdvanceReadInterceptView_ViewBinding(final AdvanceReadInterceptView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type, so a layout that drops one of these ids fails at bind time.
        target.sdvImageCover = Utils.findRequiredViewAsType(source, R.id.sdvImageCover, "field 'sdvImageCover'", SimpleDraweeView.class);
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.itvChapterInfo, "field 'mTopView'", InterceptTopView.class);
        target.mTvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'mTvChapterName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        // This view both fills a field and takes a click listener, so it is found once, cast, and
        // the same object is kept in viewAction.
        view = Utils.findRequiredView(source, R.id.tvAction, "field 'mActionView' and method 'onViewClicked'");
        target.mActionView = Utils.castView(view, R.id.tvAction, "field 'mActionView'", TextView.class);
        viewAction = view;
        // DebouncingOnClickListener drops rapid repeat taps. All four handlers call the same
        // onViewClicked, so that method has to tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvUpdateTime, "field 'mTvUpdateTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvGetAdvanceCoupon, "field 'mTvGetAdvanceCoupon' and method 'onViewClicked'");
        target.mTvGetAdvanceCoupon = Utils.castView(view, R.id.tvGetAdvanceCoupon, "field 'mTvGetAdvanceCoupon'", TextView.class);
        viewGetAdvanceCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivClose and tvAdvanceReadTips bind no field on the target; they are looked up only to
        // attach the click handler.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAdvanceReadTips, "method 'onViewClicked'");
        this.viewAdvanceReadTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceReadInterceptView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a second call hits the check above even if a later step
        // throws.
        this.target = null;

        target.sdvImageCover = null;
        target.mTopView = null;
        target.mTvChapterName = null;
        target.mRecyclerView = null;
        target.loadingView = null;
        target.mActionView = null;
        target.mTvUpdateTime = null;
        target.mTvGetAdvanceCoupon = null;

        // Listeners are removed through this class's own references; each anonymous listener holds
        // the target, so leaving it set would keep the target reachable from the view.
        viewAction.setOnClickListener(null);
        viewAction = null;
        viewGetAdvanceCoupon.setOnClickListener(null);
        viewGetAdvanceCoupon = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewAdvanceReadTips.setOnClickListener(null);
        viewAdvanceReadTips = null;
    }
}
