/*
 * Binding class that ButterKnife.bind looks up for the card view: it fills the five annotated
 * fields from the inflated layout and can clear them again. A missing id or a view of the wrong
 * type fails at bind time, with a message naming the field.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdvanceCouponDrawMultiCardView_ViewBinding implements Unbinder {
    private AdvanceCouponDrawMultiCardView target;

    @UiThread
    public AdvanceCouponDrawMultiCardView_ViewBinding(AdvanceCouponDrawMultiCardView target) {
        this(target, target);
    }

    @UiThread
    public AdvanceCouponDrawMultiCardView_ViewBinding(AdvanceCouponDrawMultiCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the given field description if the id is absent or
        // the view has another type, so a layout mismatch shows up at construction.
        target.imgCard = Utils.findRequiredViewAsType(source, R.id.imgCard, "field 'imgCard'", SimpleDraweeView.class);
        target.lottieViewBias = Utils.findRequiredViewAsType(source, R.id.lottieViewBias, "field 'lottieViewBias'", LottieAnimationView.class);
        target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
        target.bgCard = Utils.findRequiredView(source, R.id.bgCard, "field 'bgCard'");
        target.flCard = Utils.findRequiredView(source, R.id.flCard, "field 'flCard'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceCouponDrawMultiCardView target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the card's own null checks, such as the one in
        // onDetachedFromWindow, skip views that were released.
        target.imgCard = null;
        target.lottieViewBias = null;
        target.tvComicName = null;
        target.bgCard = null;
        target.flCard = null;
    }
}
