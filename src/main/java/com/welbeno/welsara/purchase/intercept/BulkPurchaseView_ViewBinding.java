/*
 * Binds the child views of a BulkPurchaseView to its fields and sends all their clicks to the same
 * onViewClicked method, following ButterKnife's Unbinder contract. The two-argument constructor
 * looks up each required id under source and casts it to the field's type. For every clickable
 * view it also keeps the raw View in a private field, so that unbind can detach the listener
 * later. unbind clears each field that was bound and each listener once, and a second call throws.
 * Binding has to run on the UI thread, after the layout holding all these ids is in the tree.
 */
package com.welbeno.welsara.purchase.intercept;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.purchase.widget.PurchaseMultiItemView;

/**
 * 类描述：批量购买
 */
public class BulkPurchaseView_ViewBinding implements Unbinder {
    /**
     * The bound view. It is set to null by unbind, and that null is the marker that the bindings
     * are already cleared.
     */
    private BulkPurchaseView target;

    /**
     * Raw views that received click listeners, kept only so unbind can remove those listeners;
     * backView has no matching field on the target.
     */
    private View openVipView;
    private View multiItemView1Container;
    private View multiItemView2Container;
    private View multiItemView3Container;
    private View multiItemView4Container;
    private View multiActionView;
    private View backView;

    @UiThread
    public BulkPurchaseView_ViewBinding(BulkPurchaseView target) {
        // Uses the target itself as the root to search, because BulkPurchaseView is a View that
        // holds its own layout.
        this(target, target);
    }

    @UiThread
    public BulkPurchaseView_ViewBinding(final BulkPurchaseView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is absent or the view has
        // another type, and the quoted string names the field in that error.
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
        target.mTvVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvVipPriceTag, "field 'mTvVipPriceTag'", TextView.class);
        target.mTvVipPrice = Utils.findRequiredViewAsType(source, R.id.tvVipPrice, "field 'mTvVipPrice'", TextView.class);
        target.mTvAccountDiamond = Utils.findRequiredViewAsType(source, R.id.tvAccountDiamond, "field 'mTvAccountDiamond'", TextView.class);
        target.mLayoutVipDiscount = Utils.findRequiredView(source, R.id.layoutVipDiscount, "field 'mLayoutVipDiscount'");
        // The view is looked up once and then cast, so the same instance serves as both the target
        // field and the click source kept here.
        openVipView = Utils.findRequiredView(source, R.id.tvOpenVip, "field 'mTvOpenVip' and method 'onViewClicked'");
        target.mTvOpenVip = Utils.castView(openVipView, R.id.tvOpenVip, "field 'mTvOpenVip'", TextView.class);
        // All DebouncingOnClickListener instances share one enabled flag. Only the first of several
        // taps within the same frame, across all these views, reaches onViewClicked.
        openVipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layout ids carry a "Multi" prefix that the field names lack, so renaming either side
        // means editing this lookup by hand.
        target.mTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvMultiOriginalPrice, "field 'mTvOriginalPrice'", TextView.class);
        target.mTvVipDiscount = Utils.findRequiredViewAsType(source, R.id.tvMultiVipDiscount, "field 'mTvVipDiscount'", TextView.class);
        // All four item containers share one handler. The View passed to onViewClicked is the only
        // thing that tells them apart.
        multiItemView1Container = Utils.findRequiredView(source, R.id.multi_item_1, "field 'mMultiItemView1' and method 'onViewClicked'");
        target.mMultiItemView1 = Utils.castView(multiItemView1Container, R.id.multi_item_1, "field 'mMultiItemView1'", PurchaseMultiItemView.class);
        multiItemView1Container.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        multiItemView2Container = Utils.findRequiredView(source, R.id.multi_item_2, "field 'mMultiItemView2' and method 'onViewClicked'");
        target.mMultiItemView2 = Utils.castView(multiItemView2Container, R.id.multi_item_2, "field 'mMultiItemView2'", PurchaseMultiItemView.class);
        multiItemView2Container.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        multiItemView3Container = Utils.findRequiredView(source, R.id.multi_item_3, "field 'mMultiItemView3' and method 'onViewClicked'");
        target.mMultiItemView3 = Utils.castView(multiItemView3Container, R.id.multi_item_3, "field 'mMultiItemView3'", PurchaseMultiItemView.class);
        multiItemView3Container.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        multiItemView4Container = Utils.findRequiredView(source, R.id.multi_item_4, "field 'mMultiItemView4' and method 'onViewClicked'");
        target.mMultiItemView4 = Utils.castView(multiItemView4Container, R.id.multi_item_4, "field 'mMultiItemView4'", PurchaseMultiItemView.class);
        multiItemView4Container.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        multiActionView = Utils.findRequiredView(source, R.id.tvMultiAction, "field 'mTvMultiAction' and method 'onViewClicked'");
        target.mTvMultiAction = Utils.castView(multiActionView, R.id.tvMultiAction, "field 'mTvMultiAction'", TextView.class);
        multiActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button gets a click listener but no field on the target, so backView is its
        // only reference here.
        backView = Utils.findRequiredView(source, R.id.tvBack, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local before the field is nulled, so the fields below can
        // still be cleared through it.
        BulkPurchaseView target = this.target;
        // Guards against a second unbind, which would otherwise find every view field already
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before any clearing, so a repeat call fails at the check above.
        this.target = null;

        target.mTvPrice = null;
        target.mTvVipPriceTag = null;
        target.mTvVipPrice = null;
        target.mTvAccountDiamond = null;
        target.mLayoutVipDiscount = null;
        target.mTvOpenVip = null;
        target.mTvOriginalPrice = null;
        target.mTvVipDiscount = null;
        target.mMultiItemView1 = null;
        target.mMultiItemView2 = null;
        target.mMultiItemView3 = null;
        target.mMultiItemView4 = null;
        target.mTvMultiAction = null;

        // Each anonymous listener captures target. Detaching them stops views that outlive this
        // binding from keeping the target reachable.
        openVipView.setOnClickListener(null);
        openVipView = null;
        multiItemView1Container.setOnClickListener(null);
        multiItemView1Container = null;
        multiItemView2Container.setOnClickListener(null);
        multiItemView2Container = null;
        multiItemView3Container.setOnClickListener(null);
        multiItemView3Container = null;
        multiItemView4Container.setOnClickListener(null);
        multiItemView4Container = null;
        multiActionView.setOnClickListener(null);
        multiActionView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
