/*
 * A vertical list of payment method rows, built once in the constructor from the global pay
 * switches, with at most one row selected. The chosen method is kept as a string code (9, 16, 3 or
 * 17) in payType, together with that row's display name. The code is read from preferences at
 * construction and written back when the user taps a different row. It is reported through
 * OnSelectPayTypeListener after the listener is set, after a tap and after a programmatic change.
 * The same code-to-row mapping is repeated in applyPayType, setItemEnabled and setSelectPayType.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.zenvorix.pushlibrary.PushUtils;

import app.api.AppConstants;

/**
 * 说明：支付方式选择布局
 *
 */

public class PaySelectLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Preference key for the last tapped pay code, which is read back on construction.
     */
    public static final String PAY_TYPE_KEY = "pay_type";
    /**
     * 支付方式
     */
    PaySelectItemLayout wechatItem, qqItem, alipayItem, huaweiItem;
    private OnSelectPayTypeListener selectListener;
    /**
     * 当前选择的支付方式
     */
    private String payType;
    private String payName;
    private boolean hasBeenVisible;

    public PaySelectLayout(Context context) {
        this(context, null);
    }

    public PaySelectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaySelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems(context, attrs);
    }

    /**
     * Does nothing while no listener is set. During construction none is set yet, so the first
     * report comes when setOnSelectPayTypeListener is called.
     */
    private void notifySelectListener() {
        if (selectListener != null) {
            selectListener.onPayTypeSelected(getPayType(), payName);
        }
    }

    /**
     * Called once per row from onClick. Each existing row is marked selected only if it is the
     * tapped row, and the tapped row's code and name become the current choice. Rows that were
     * never created are skipped.
     */
    private void updateItemState(PaySelectItemLayout selectedItem, PaySelectItemLayout compareItem, String payType) {
        if (compareItem != null) {
            boolean isSelected = selectedItem == compareItem;
            compareItem.updateSelected(isSelected);
            if (isSelected) {
                this.payType = payType;
                payName = compareItem.getPayName();
            }
        }
    }

    private void loadPayType() {
        // With nothing saved, the code defaults to 9, the WeChat row. If that row was not created
        // because its switch is off, nothing is marked selected and payName stays null, while
        // payType keeps the code.
        payType = PreferenceUtils.getString(PAY_TYPE_KEY, "9", getContext());
        applyPayType();
    }

    private void initItems(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PaySelectLayout);
        // Index 0 is the first attribute of the PaySelectLayout styleable. It gives 0 when the
        // attribute is absent, which makes every row use its default layout.
        int defStyleRes = array.getResourceId(0, 0);
        array.recycle();
        // Rows are added in the order WeChat, Alipay, QQ, Huawei. The Huawei row also needs
        // PushUtils.isHuaweiAvailable().
        if (AppConstants.wechatPaySwitch == 1) {
            wechatItem = new PaySelectItemLayout(context, defStyleRes, R.drawable.icon_pay_item_wechat, context.getString(R.string.pay_wechat));
            addView(wechatItem);
        }
        if (AppConstants.alipayPaySwitch == 1) {
            alipayItem = new PaySelectItemLayout(context, defStyleRes, R.drawable.icon_pay_item_alipay, context.getString(R.string.pay_alipay));
            addView(alipayItem);
        }
        if (AppConstants.qqPaySwitch == 1) {
            qqItem = new PaySelectItemLayout(context, defStyleRes, R.drawable.icon_pay_item_qq, context.getString(R.string.pay_qq));
            addView(qqItem);
        }
        if (AppConstants.huaweiPaySwitch == 1 && PushUtils.isHuaweiAvailable()) {
            huaweiItem = new PaySelectItemLayout(context, defStyleRes, R.drawable.icon_pay_item_huawei, context.getString(R.string.pay_huawei));
            addView(huaweiItem);
        }
        // Click listeners are bound before the saved choice is applied, and only to rows that
        // exist.
        bindClickListeners();
        loadPayType();
    }

    private void selectItem(PaySelectItemLayout payItem) {
        // Only marks the given row selected and does not clear the others, so setSelectPayType
        // clears the previous row first.
        if (payItem != null) {
            payItem.updateSelected(true);
            payName = payItem.getPayName();
        }
    }

    private void applyPayType() {
        // An empty code skips both the selection and the listener report. An unknown code selects
        // nothing but still reports.
        if (TextUtils.isEmpty(payType)) return;
        switch (payType) {
            case "9":
                selectItem(wechatItem);
                break;
            case "16":
                selectItem(qqItem);
                break;
            case "3":
                selectItem(alipayItem);
                break;
            case "17":
                selectItem(huaweiItem);
                break;
        }
        notifySelectListener();
    }

    /**
     * @param type    支付方式
     * @param enabled 是否启用，true是启用，false是禁用
     */
    private void setItemEnabled(String type, boolean enabled) {
        switch (type) {
            case "9":
                applyEnabled(wechatItem, enabled);
                break;
            case "16":
                applyEnabled(qqItem, enabled);
                break;
            case "3":
                applyEnabled(alipayItem, enabled);
                break;
            case "17":
                applyEnabled(huaweiItem, enabled);
                break;

        }
    }

    private void applyEnabled(PaySelectItemLayout payItem, boolean enabled) {
        if (payItem != null) {
            payItem.setEnabled(enabled);
            // Disabled rows are dimmed to 30% opacity, and setEnabled(false) keeps the framework
            // from performing clicks on them.
            payItem.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    private void bindClickListeners() {
        if (wechatItem != null) {
            wechatItem.setOnClickListener(this);
        }
        if (qqItem != null) {
            qqItem.setOnClickListener(this);
        }

        if (alipayItem != null) {
            alipayItem.setOnClickListener(this);
        }

        if (huaweiItem != null) {
            huaweiItem.setOnClickListener(this);
        }
    }


    public void setQqEnabled(boolean enabled) {
        setItemEnabled("16", enabled);
    }

    public void setWechatEnabled(boolean enabled) {
        setItemEnabled("9", enabled);
    }

    public String getPayType() {
        return payType;
    }

    private void deselectItem(PaySelectItemLayout payItem) {
        if (payItem != null && payItem.isSelected()) {
            payItem.updateSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only PaySelectItemLayout rows register this listener, so the cast holds.
        PaySelectItemLayout payItemLayout = (PaySelectItemLayout) v;
        // Tapping the row that is already selected only reports the choice again and saves
        // nothing.
        if (payItemLayout.isSelected()) {
            notifySelectListener();
            return;
        }
        updateItemState(payItemLayout, wechatItem, "9");
        updateItemState(payItemLayout, qqItem, "16");
        updateItemState(payItemLayout, alipayItem, "3");
        updateItemState(payItemLayout, huaweiItem, "17");
        // Only user taps save the choice; setSelectPayType changes it for this view alone.
        PreferenceUtils.putString(PAY_TYPE_KEY, payType, getContext());
        notifySelectListener();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!hasBeenVisible && visibility == View.VISIBLE) {
            hasBeenVisible = true;
        }
    }

    public void setOnSelectPayTypeListener(OnSelectPayTypeListener listener) {
        this.selectListener = listener;
        notifySelectListener();
    }

    public void setSelectPayType(String payType) {
        // Clears the row for the old code before applying the new one, because selectItem never
        // deselects anything.
        switch (this.payType) {
            case "9":
                deselectItem(wechatItem);
                break;
            case "16":
                deselectItem(qqItem);
                break;
            case "3":
                deselectItem(alipayItem);
                break;
            case "17":
                deselectItem(huaweiItem);
                break;
        }
        this.payType = payType;
        applyPayType();
    }

    public interface OnSelectPayTypeListener {
        void onPayTypeSelected(String payType, String payName);
    }


}
