/*
 * Binding class that ButterKnife.bind uses for the multi-draw view: it looks up the ten bound
 * views, assigns them to the view's fields, and attaches a click listener to the shop link and to
 * each of the five cards. Every listener forwards the clicked view to the view's single onClick,
 * which tells them apart by id. Each clicked view is also kept here, so unbind can detach its
 * listener and release it. unbind may run only once, and a second call throws.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class AdvanceCouponDrawMultiView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as released.
     */
    private AdvanceCouponDrawMultiView target;

    /**
     * These references are kept only so unbind can remove the listeners set in the constructor.
     */
    private View goShopClickView;
    private View cardView1ClickView;
    private View cardView2ClickView;
    private View cardView3ClickView;
    private View cardView4ClickView;
    private View cardView5ClickView;

    @UiThread
    public AdvanceCouponDrawMultiView_ViewBinding(AdvanceCouponDrawMultiView target) {
        // Uses the view itself as the root to search, matching a view that inflated its own layout
        // into itself before binding.
        this(target, target);
    }

    @UiThread
    public AdvanceCouponDrawMultiView_ViewBinding(AdvanceCouponDrawMultiView target, View source) {
        this.target = target;

        // Each lookup throws with a message naming the field if the id is missing; for click-bound
        // views the message also names onClick.
        target.imgHead = Utils.findRequiredView(source, R.id.imgHead, "field 'imgHead'");
        target.tvDrawExtra = Utils.findRequiredViewAsType(source, R.id.tvDrawExtra, "field 'tvDrawExtra'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvDescMark = Utils.findRequiredViewAsType(source, R.id.tvDescMark, "field 'tvDescMark'", TextView.class);
        View viewtvGoShop = Utils.findRequiredView(source, R.id.tvGoShop, "field 'tvGoShop' and method 'onClick'");
        // The view is looked up as a plain View first so the same instance can get the listener;
        // castView then checks that it is a TextView.
        target.tvGoShop = Utils.castView(viewtvGoShop, R.id.tvGoShop, "field 'tvGoShop'", TextView.class);
        goShopClickView = viewtvGoShop;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
        // step, so a fast double tap calls onClick once.
        viewtvGoShop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All six listeners call the same handler with the clicked view, and its id picks
                // the action.
                target.onClick(clickedView);
            }
        });
        View viewcardView1 = Utils.findRequiredView(source, R.id.cardView1, "field 'cardView1' and method 'onClick'");
        // Cards are cast to the custom card class so the parent can read the comic id and name
        // from them on click.
        target.cardView1 = Utils.castView(viewcardView1, R.id.cardView1, "field 'cardView1'", AdvanceCouponDrawMultiCardView.class);
        cardView1ClickView = viewcardView1;
        viewcardView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View viewcardView2 = Utils.findRequiredView(source, R.id.cardView2, "field 'cardView2' and method 'onClick'");
        target.cardView2 = Utils.castView(viewcardView2, R.id.cardView2, "field 'cardView2'", AdvanceCouponDrawMultiCardView.class);
        cardView2ClickView = viewcardView2;
        viewcardView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View viewcardView3 = Utils.findRequiredView(source, R.id.cardView3, "field 'cardView3' and method 'onClick'");
        target.cardView3 = Utils.castView(viewcardView3, R.id.cardView3, "field 'cardView3'", AdvanceCouponDrawMultiCardView.class);
        cardView3ClickView = viewcardView3;
        viewcardView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View viewcardView4 = Utils.findRequiredView(source, R.id.cardView4, "field 'cardView4' and method 'onClick'");
        target.cardView4 = Utils.castView(viewcardView4, R.id.cardView4, "field 'cardView4'", AdvanceCouponDrawMultiCardView.class);
        cardView4ClickView = viewcardView4;
        viewcardView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View viewcardView5 = Utils.findRequiredView(source, R.id.cardView5, "field 'cardView5' and method 'onClick'");
        target.cardView5 = Utils.castView(viewcardView5, R.id.cardView5, "field 'cardView5'", AdvanceCouponDrawMultiCardView.class);
        cardView5ClickView = viewcardView5;
        viewcardView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceCouponDrawMultiView target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the view's null checks in onDetachedFromWindow skip released
        // views.
        target.imgHead = null;
        target.tvDrawExtra = null;
        target.tvDesc = null;
        target.tvDescMark = null;
        target.tvGoShop = null;
        target.cardView1 = null;
        target.cardView2 = null;
        target.cardView3 = null;
        target.cardView4 = null;
        target.cardView5 = null;

        // Removing each listener stops clicks from reaching the view after unbind, and the stored
        // reference is then dropped.
        goShopClickView.setOnClickListener(null);
        goShopClickView = null;
        cardView1ClickView.setOnClickListener(null);
        cardView1ClickView = null;
        cardView2ClickView.setOnClickListener(null);
        cardView2ClickView = null;
        cardView3ClickView.setOnClickListener(null);
        cardView3ClickView = null;
        cardView4ClickView.setOnClickListener(null);
        cardView4ClickView = null;
        cardView5ClickView.setOnClickListener(null);
        cardView5ClickView = null;
    }
}
