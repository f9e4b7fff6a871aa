/*
 * Binder that ButterKnife uses for AdvanceCouponTransBottomView. Its constructor looks up each
 * annotated child in the source view by id and assigns it to the matching field, and unbind sets
 * those fields back to null. Each child must exist and have the declared type, or the lookup
 * throws an exception naming the field. The binder holds the target only until unbind, so a second
 * unbind throws.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class AdvanceCouponTransBottomView_ViewBinding implements Unbinder {

    private AdvanceCouponTransBottomView target;

    /**
     * Used when the view is its own source, as with bind(this, this), so the children are searched
     * inside the target itself.
     */
    @UiThread
    public AdvanceCouponTransBottomView_ViewBinding(AdvanceCouponTransBottomView target) {
        this(target, target);
    }

    @UiThread
    public AdvanceCouponTransBottomView_ViewBinding(AdvanceCouponTransBottomView target,
            View source) {
        this.target = target;

        // The quoted description appears only in the error raised when the id is missing or the
        // view has the wrong type.
        target.tvAdvanceCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_advance_coupon_count , "field 'tvAdvanceCouponCount'" , TextView.class);
        target.tvAdvanceCouponCost = Utils.findRequiredViewAsType(source, R.id.tv_advance_coupon_cost , "field 'tvAdvanceCouponCost'" , TextView.class);
        target.tvCostType = Utils.findRequiredViewAsType(source, R.id.tv_cost_type , "field 'tvCostType'" , TextView.class);
        target.llContent1 = Utils.findRequiredViewAsType(source, R.id.ll_content_1 , "field 'llContent1'" , LinearLayout.class);
        target.tvTransCount = Utils.findRequiredViewAsType(source, R.id.tv_trans_count , "field 'tvTransCount'" , TextView.class);
        target.llContent2 = Utils.findRequiredViewAsType(source, R.id.ll_content_2 , "field 'llContent2'" , LinearLayout.class);
        target.tvStartTrans = Utils.findRequiredViewAsType(source, R.id.tv_start_trans , "field 'tvStartTrans'" , TextView.class);
        // vLine and layoutUserAccountInfo are plain View fields, so they are found without a type
        // check.
        target.vLine = Utils.findRequiredView(source, R.id.v_line , "field 'vLine'");
        target.tvCostTypeInfo = Utils.findRequiredViewAsType(source, R.id.tv_cost_type_info , "field 'tvCostTypeInfo'" , TextView.class);
        target.tvUserCoin = Utils.findRequiredViewAsType(source, R.id.tv_user_coin , "field 'tvUserCoin'" , TextView.class);
        target.layoutUserAccountInfo = Utils.findRequiredView(source, R.id.ll_user_account_info , "field 'layoutUserAccountInfo'");
        target.tv_start_coin = Utils.findRequiredViewAsType(source, R.id.tv_start_coin , "field 'tv_start_coin'" , TextView.class);
        target.tv_gold_coin = Utils.findRequiredViewAsType(source, R.id.tv_gold_coin , "field 'tv_gold_coin'" , TextView.class);
        target.ivGoldCoin = Utils.findRequiredViewAsType(source, R.id.iv_gold_coin , "field 'ivGoldCoin'" , ImageView.class);
        target.ivStartCoin = Utils.findRequiredViewAsType(source, R.id.iv_start_coin , "field 'ivStartCoin'" , ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field cleared before the views are nulled, so a repeated
        // call hits the check and throws instead of clearing twice.
        AdvanceCouponTransBottomView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvAdvanceCouponCount = null;
        target.tvAdvanceCouponCost = null;
        target.tvCostType = null;
        target.llContent1 = null;
        target.tvTransCount = null;
        target.llContent2 = null;
        target.tvStartTrans = null;
        target.vLine = null;
        target.tvCostTypeInfo = null;
        target.tvUserCoin = null;
        target.layoutUserAccountInfo = null;
        target.tv_start_coin = null;
        target.tv_gold_coin = null;
        target.ivGoldCoin = null;
        target.ivStartCoin = null;
    }
}
