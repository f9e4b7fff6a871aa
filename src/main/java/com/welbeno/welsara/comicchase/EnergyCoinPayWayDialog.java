/*
 * Lets the user pick one of three payment options for an energy-coin package and reports the
 * choice. show fills in the coin count and price from the EnergyCoinSkuData set beforehand and
 * marks the selected option. Tapping an option row changes payWayType and refreshes the three
 * selector icons. The pay button passes payWayType to the callback and closes the dialog.
 * setSkuData must be called before show, and setPayListener before the pay button is tapped, as
 * both fields are used without checks.
 */
package com.welbeno.welsara.comicchase;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import annotations.NonNullParam;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.bean.EnergyCoinSkuData;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.DecimalUtils;

import java.util.Objects;

public class EnergyCoinPayWayDialog extends BaseGeneralDialog implements View.OnClickListener {

    private TextView tvEnergyCoin;
    private TextView tvPrice;
    private TextView tvPay;
    private ImageView ivClose;

    private View rlWxRoot;
    private View rlAliRoot;
    private View rlQqRoot;

    private ImageView ivWxSelector;
    private ImageView ivAliSelector;
    private ImageView ivQqSelector;

    /**
     * 默认支付方式
     */
    private String payWayType = "9";
    /**
     * Read only in show; it has no default, so show fails if setSkuData was not called first.
     */
    private EnergyCoinSkuData skuData;
    /**
     * Invoked with the selected code string when the pay button is tapped; the close button
     * dismisses without invoking it.
     */
    private ResultCallback<String> payListener;

    public EnergyCoinPayWayDialog(@NonNull @NonNullParam Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_comic_energy_coin_payway_dialog;
    }

    @Override
    protected void bindViews(View rootView) {
        tvEnergyCoin = rootView.findViewById(R.id.tv_energy_coin);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tvPay = rootView.findViewById(R.id.tv_pay);
        ivClose = rootView.findViewById(R.id.iv_close);

        rlWxRoot = rootView.findViewById(R.id.rl_wx_root);
        rlAliRoot = rootView.findViewById(R.id.rl_ali_root);
        rlQqRoot = rootView.findViewById(R.id.rl_qq_root);

        ivWxSelector = rootView.findViewById(R.id.iv_wx_selector);
        ivAliSelector = rootView.findViewById(R.id.iv_ali_selector);
        ivQqSelector = rootView.findViewById(R.id.iv_qq_selector);

        // Only the close button, the pay button and the three option rows react to taps; the
        // selector icons change only through updateSelectorState.
        ivClose.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        rlWxRoot.setOnClickListener(this);
        rlAliRoot.setOnClickListener(this);
        rlQqRoot.setOnClickListener(this);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    /**
     * Each row stores its own code in payWayType: rlWxRoot sets "9", rlAliRoot "3", rlQqRoot "16".
     * Tapping rlAliRoot and then tv_pay therefore calls onSuccess("3") and closes the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_close == id) {
            dismiss();
        } else if (R.id.tv_pay == id) {
            payListener.onSuccess(payWayType);
            dismiss();
        } else if (R.id.rl_wx_root == id) {
            payWayType = "9";
            updateSelectorState();
        } else if (R.id.rl_ali_root == id) {
            payWayType = "3";
            updateSelectorState();
        } else if (R.id.rl_qq_root == id) {
            payWayType = "16";
            updateSelectorState();
        }
    }

    @Override
    public void show() {
        super.show();
        // payWayType is never reset, so a dialog shown again marks the option chosen last time
        // rather than the default "9".
        updateSelectorState();
        tvEnergyCoin.setText(ChannelUtils.formatCountDefault(skuData.getEnergy_coins()) + ResourceUtils.getString(R.string.txt_energy_coin));
        tvPrice.setText(DecimalUtils.formatLong(skuData.getPrice(), 2, 2));
    }

    /**
     * Compares against the same three codes that onClick assigns, so exactly one icon is selected
     * for any of those codes and none for any other value.
     */
    private void updateSelectorState() {
        ivWxSelector.setSelected(Objects.equals(payWayType, "9"));
        ivAliSelector.setSelected(Objects.equals(payWayType, "3"));
        ivQqSelector.setSelected(Objects.equals(payWayType, "16"));
    }

    public void setSkuData(EnergyCoinSkuData skuData) {
        this.skuData = skuData;
    }

    public void setPayListener(ResultCallback<String> payListener) {
        this.payListener = payListener;
    }
}
