/*
 * Shows the bottom bar of a multi-wallpaper purchase screen: a select-all toggle, the selected
 * item count, the diamond total and one pay button. The host pushes a WallPaperSelectInfo through
 * setSelectInfo, which fills the labels and compares the total with the current user's diamonds to
 * pick the button text and set isDiamondsEnough on that same object. Clicks go through onClick,
 * which either flips the select-all icon or routes payment to one Callback method. Login, pay and
 * recharge are left to the Callback.
 */
package com.welbeno.welsara.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.wallpaper.bean.WallPaperSelectInfo;

public class WallPaperMultiplePurchaseBottomView extends FrameLayout {

    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    /*
     * 选择壁纸的数量
     */
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    /*
     * 需要支付的钻石数量
     */
    @BindView(R.id.tv_pay_count)
    TextView tvPayCount;
    /**
     * 支付按钮
     */
    @BindView(R.id.tv_pay_action)
    TextView tvPayAction;
    private Callback callback;
    /**
     * Stays null until setSelectInfo is first called, and a pay click does nothing while it is
     * null.
     */
    private WallPaperSelectInfo selectInfo;

    public WallPaperMultiplePurchaseBottomView(@NonNull Context context) {
        this(context, null);
    }

    public WallPaperMultiplePurchaseBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallPaperMultiplePurchaseBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wall_paper_mulitple_purchase_bottom_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * 选择全部 切换监听的数据刷新
     *
     * @param selectAll
     */
    public void setSelectAllState(boolean selectAll) {
        // Only the icon changes here and the callback is not fired, so the host can sync the state
        // without an onSelectAllChanged loop.
        ivSelectAll.setSelected(selectAll);
    }

    public void setCallBack(Callback callback) {
        // Must be set before the user can click, because both click branches call the callback
        // without a null check.
        this.callback = callback;
    }

    /**
     * 更新支付button的状态
     *
     * @param selectInfo
     */
    private void updatePayButton(WallPaperSelectInfo selectInfo) {
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        String buttonStr = "";
        // A total equal to the balance counts as enough: for example 20 selected against 20 owned
        // gives enough, while 30 against 20 gives not enough.
        if (selectInfo.selectDiamondsCount > userBean.diamonds) {
            buttonStr = ResourceUtils.getString(R.string.not_enough_go_to_buy);
            // This writes through the field, not the parameter, so it relies on setSelectInfo
            // storing the same object before calling this method.
            this.selectInfo.isDiamondsEnough = false;
        } else {
            buttonStr = ResourceUtils.getString(R.string.hint_recharge_now);
            this.selectInfo.isDiamondsEnough = true;
        }
        tvPayAction.setText(buttonStr);
    }

    public void setSelectInfo(@NonNull WallPaperSelectInfo selectInfo) {
        // Stored before updatePayButton runs, because that method sets isDiamondsEnough on the
        // stored field.
        this.selectInfo = selectInfo;
        tvSelectCount.setText(String.valueOf(selectInfo.selectItemCount));
        tvPayCount.setText(String.format(ResourceUtils.getString(R.string.diamonds_num_str), selectInfo.selectDiamondsCount));
        updatePayButton(selectInfo);
    }

    @OnClick({R.id.ll_select_all, R.id.tv_pay_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_all:
                // The new state comes from the icon's own selected flag, so it stays in step with
                // setSelectAllState.
                boolean selected = !ivSelectAll.isSelected();
                ivSelectAll.setSelected(selected);
                callback.onSelectAllChanged(selected);
                break;
            case R.id.tv_pay_action:
                if (selectInfo == null) return;
                // The check is on the diamond total, not the item count, so a selection whose
                // total is zero is treated as empty.
                if (selectInfo.selectDiamondsCount <= 0) {
                    ToastHelper.getInstance().showToast(R.string.hint_none_select_wallpaper);
                    return;
                }
                if (!UserManager.getInstance().isLoggedIn()) {
                    callback.onLoginRequired();
                    return;
                }
                //钻石足够的时候直接支付
                if (selectInfo.isDiamondsEnough) {
                    callback.onPayClick();
                } else {
                    //钻石不足的时候去充值
                    callback.onRechargeClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the user's actions from the bar. At most one payment method fires per pay click,
     * chosen in onClick.
     */
    public interface Callback {
        /**
         * 没有登录的用户进行了支付
         */
        void onLoginRequired();

        /**
         * 没有钻石进行充值
         */
        void onRechargeClick();

        /**
         * 有钻石进行了支付
         */
        void onPayClick();

        void onSelectAllChanged(boolean selectAll);
    }
}
