/*
 * A list item holding the pay-method picker, the pay button, a feedback link and an optional
 * description block. bind captures the views each time it runs and re-applies the last description
 * given. Because of that, bindDescription can be called before or after the views exist. Clicking
 * the pay button sends a report, sends logged-out users to login, and otherwise passes the chosen
 * pay type to the RechargeListener.
 */
package com.welbeno.welsara.recharge.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bean.RechargeDescriptionBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class StarCoinRechargeFooter extends DefaultMulItem implements View.OnClickListener {
    private PaySelectLayout paySelectLayout;
    /**
     * The last bean given to bindDescription, kept so a later bind can show it.
     */
    private RechargeDescriptionBean description;
    private LinearLayout descLayout;
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView descriptionView;
    private RechargeListener listener;

    @Override
    public void bind(ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        paySelectLayout = holder.getView(R.id.pay_select_layout);
        holder.getView(R.id.pay_btn_view).setOnClickListener(this);
        holder.getView(R.id.tv_pay_feedback).setOnClickListener(this);

        descLayout = holder.getView(R.id.layout_desc);
        imageView = holder.getView(R.id.image);
        titleView = holder.getView(R.id.title);
        descriptionView = holder.getView(R.id.description);
        bindDescription(description);
    }

    /**
     * The bean is stored before the view checks. A call made before bind still takes effect when
     * bind runs. A null bean hides the whole block.
     */
    public void bindDescription(RechargeDescriptionBean descriptionBean) {
        this.description = descriptionBean;
        if (null == descLayout || null == imageView || null == titleView || null == descriptionView) {
            return;
        }
        if (null == descriptionBean) {
            descLayout.setVisibility(View.GONE);
            return;
        }
        descLayout.setVisibility(View.VISIBLE);
        // The image is requested at the view's current width and height, which are whatever the
        // layout has given it at this moment.
        ImageLoader.getInstance().setImage(imageView, descriptionBean.imageUrl, imageView.getWidth(), imageView.getHeight());
        titleView.setText(descriptionBean.title);
        descriptionView.setText(descriptionBean.description);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_star_coin_recharge;
    }


    @Override
    public void onClick(View view) {
        ChannelUtils.disableViewBriefly(view);
        int id = view.getId();
        if (id == R.id.pay_btn_view) {
            // The report is sent before the login check, so it fires for logged-out users too.
            ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                    .setResultType("RechargeStarCoin")
                    .setExtraInfo("立即充值")
                    .build());
            if (!UserManager.getInstance().isLoggedIn()) {
                // Logged-out users get the login dialog, with 6 as its argument, and no pay
                // callback.
                LoginDialogFragment.start(view.getContext(), 6);
                return;
            }
            // Falls back to "3" when bind has not yet captured the picker.
            String payType = paySelectLayout != null ? paySelectLayout.getPayType() : "3";
            // With no listener set, a pay click does nothing beyond the report.
            if (null != listener) {
                listener.onPay(payType);
            }
        } else if (id == R.id.tv_pay_feedback) {
            UserFeedBackActivity.startActivity(view.getContext());
        }
    }

    public void setOnRechargeListener(RechargeListener listener) {
        this.listener = listener;
    }

}
