/*
 * Bottom bar for exchanging advance coupons: the user picks gold (costType 1) or star coins
 * (costType 2) as payment, and the bar shows the cost, lucky-value range and balance for the
 * selected records and styles and guards the start button. The host passes records in through
 * setSelectedRecords. That call recomputes the totals, the balance and transState. The start
 * button reads transState and either asks the presenter to convert or sends the user off to earn
 * or recharge. A currency switch only repaints the chooser and notifies the presenter, so the
 * totals and balance stay as they were until setSelectedRecords runs again.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.mine.accountrecord.bean.CostType;
import com.welbeno.welsara.mine.accountrecord.dialog.LuckyValueDescDialog;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponConvertView;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.welbeno.welsara.mine.advancecoupon.bean.DataAdvanceCouponInfo;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.welbeno.welsara.task.TaskActivity;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class AdvanceCouponTransBottomView extends FrameLayout {

    /**
     * These bound view fields stay null until ButterKnife.bind in inflateView fills them, so
     * nothing may touch them before the layout is inflated.
     */
    @BindView(R.id.tv_advance_coupon_count)
    TextView tvAdvanceCouponCount;
    @BindView(R.id.tv_advance_coupon_cost)
    TextView tvAdvanceCouponCost;
    @BindView(R.id.tv_cost_type)
    TextView tvCostType;
    @BindView(R.id.ll_content_1)
    LinearLayout llContent1;
    @BindView(R.id.tv_trans_count)
    TextView tvTransCount;
    @BindView(R.id.ll_content_2)
    LinearLayout llContent2;
    @BindView(R.id.tv_start_trans)
    TextView tvStartTrans;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_cost_type_info)
    TextView tvCostTypeInfo;
    @BindView(R.id.tv_user_coin)
    TextView tvUserCoin;
    @BindView(R.id.ll_user_account_info)
    View layoutUserAccountInfo;
    @BindView(R.id.tv_start_coin)
    TextView tv_start_coin;
    @BindView(R.id.tv_gold_coin)
    TextView tv_gold_coin;
    @BindView(R.id.iv_gold_coin)
    ImageView ivGoldCoin;
    @BindView(R.id.iv_start_coin)
    ImageView ivStartCoin;
    /**
     * 当前提交使用何种货币兑换
     */
    private
    @CostType
    int costType = 1;

    /**
     * Receives conversion requests and currency-change notices. It is null until
     * setAdvanceCouponCovertView is called, and every call on it is guarded, so clicks before then
     * are ignored.
     */
    private AdvanceCouponConvertView presenter;

    /**
     * Holds the last computed button state, one of the TransStatus values. It starts as
     * NO_SELECTION, so the button shows the pale zero-selection style until records are set. Both
     * updateStartButton and canStartTrans read it.
     */
    private int transState = TransStatus.NO_SELECTION;

    public AdvanceCouponTransBottomView(Context context) {
        this(context, null);
    }

    public AdvanceCouponTransBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. clickListener is already assigned when inflateView runs,
     * because field initializers run right after super returns.
     */
    public AdvanceCouponTransBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public void setAdvanceCouponCovertView(AdvanceCouponConvertView presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs once during inflation, while presenter is still null, so refreshCoinSelection(false)
     * paints the default gold selection without notifying anyone.
     */
    private void initCoinClickListeners() {
        ivGoldCoin.setOnClickListener(clickListener);
        ivStartCoin.setOnClickListener(clickListener);
        tv_gold_coin.setOnClickListener(clickListener);
        tv_start_coin.setOnClickListener(clickListener);
        refreshCoinSelection(false);
        updateStartButton();
        updateUserBalance();
    }

    private void initActionListeners() {
        tvStartTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canStartTrans is checked first because it also opens the shortage dialog or the
                // recharge screen when the balance is short. The presenter receives the currently
                // chosen cost type.
                if (canStartTrans() && presenter != null) {
                    presenter.convertAdvanceCoupon(costType);
                }
            }
        });
        llContent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LuckyValueDescDialog(getContext()).show();
            }
        });
        // The balance row sends gold users to the task screen and star users to the recharge
        // screen; any other costType value does nothing.
        layoutUserAccountInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == costType) {
                    TaskActivity.start(getContext());
                } else if (2 == costType) {
                    RechargeStarCoinActivity.startActivity(getContext());
                }
            }
        });
    }

    /**
     * Order matters here: the layout must be inflated into this view before bind can find its
     * children, and binding must come before the listener setup that uses the fields.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_advance_coupon_bottom, this);
        ButterKnife.bind(this, this);
        initCoinClickListeners();
        initActionListeners();
    }

    /**
     * Debounced handler shared by the four chooser views, two icons and two labels. Tapping the
     * currency that is already selected does nothing, so the presenter is notified only on a real
     * change.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (R.id.tv_gold_coin == id || R.id.iv_gold_coin == id) {
                if (costType != 1) {
                    costType = 1;
                    refreshCoinSelection(true);
                }
            } else if (R.id.tv_start_coin == id || R.id.iv_start_coin == id) {
                if (costType != 2) {
                    costType = 2;
                    refreshCoinSelection(true);
                }
            }
        }
    });

    /**
     * Sets the selected state on the icons and the red or grey colour on the labels. Any costType
     * other than 1 paints the star option as selected. isNotify is false during setup and true for
     * user taps.
     */
    private void refreshCoinSelection(boolean isNotify) {
        if (1 == costType) {
            ivGoldCoin.setSelected(true);
            ivStartCoin.setSelected(false);
            tv_gold_coin.setTextColor(ResourceUtils.getColor(R.color.color_FF6656));
            tv_start_coin.setTextColor(ResourceUtils.getColor(R.color.color_818181));
        } else {
            ivGoldCoin.setSelected(false);
            ivStartCoin.setSelected(true);
            tv_gold_coin.setTextColor(ResourceUtils.getColor(R.color.color_818181));
            tv_start_coin.setTextColor(ResourceUtils.getColor(R.color.color_FF6656));
        }
        if (isNotify && presenter != null) {
            presenter.onCostTypeChanged();
        }
    }

    /**
     * The two ENOUGH states and the two SHORT states share the strong background and differ only
     * in text. NO_SELECTION and any unknown value get the pale background and the zero-selection
     * hint.
     */
    private void updateStartButton() {
        switch (transState) {
            case TransStatus.GOLD_ENOUGH:
            case TransStatus.STAR_ENOUGH:
                tvStartTrans.setBackgroundResource(R.drawable.shape_corner_17_ff8576);
                tvStartTrans.setText(R.string.hint_trans_advance_coupon);
                break;
            case TransStatus.GOLD_SHORT:
                tvStartTrans.setBackgroundResource(R.drawable.shape_corner_17_ff8576);
                tvStartTrans.setText(R.string.gold_coin_to_get);
                break;
            case TransStatus.STAR_SHORT:
                tvStartTrans.setBackgroundResource(R.drawable.shape_corner_17_ff8576);
                tvStartTrans.setText(R.string.star_coin_to_get);
                break;
            case TransStatus.NO_SELECTION:
            default:
                tvStartTrans.setBackgroundResource(R.drawable.shape_corner_17_ffc2ba);
                tvStartTrans.setText(R.string.hint_zero_select_advance_coupon);
                break;
        }
    }

    /**
     * With zero coupons the state is NO_SELECTION whatever the balance. Otherwise the balance in
     * the current currency is compared with the total cost, and an equal balance counts as enough:
     * 50 gold against a cost of 50 gives GOLD_ENOUGH, against 51 gives GOLD_SHORT. If costType is
     * neither 1 nor 2, the previous state is kept. The button is restyled in every case.
     */
    private void updateTransState(int advancedCouponCount, int rechargeCount) {
        if (advancedCouponCount == 0) {
            transState = TransStatus.NO_SELECTION;
        } else {
            UserBean userBean = UserManager.getInstance().getUserOrDefault();
            if (1 == costType) {
                if (userBean.coins >= rechargeCount) {
                    transState = TransStatus.GOLD_ENOUGH;
                } else {
                    transState = TransStatus.GOLD_SHORT;
                }
            } else if (2 == costType) {
                if (userBean.starCoins >= rechargeCount) {
                    transState = TransStatus.STAR_ENOUGH;
                } else {
                    transState = TransStatus.STAR_SHORT;
                }
            }
        }
        updateStartButton();
    }

    /**
     * Recomputes everything for the selection under the current costType. A null or empty list, or
     * no coupon info from AdvanceCouponManager, leaves every total at zero, which yields
     * NO_SELECTION.
     */
    public void setSelectedRecords(List<AdvanceCouponRecordItemBean> selectedRecords) {
        int totalAdvanceCouponCount = 0;
        int rechargeStarCoin = 0;
        int minLuckyValue = 0;
        int maxLuckyValue = 0;
        DataAdvanceCouponInfo couponInfo = AdvanceCouponManager.getInstance().getCouponInfo();
        if (CollectionUtils.isListNotEmpty(selectedRecords) && couponInfo != null) {
            // Each record's star value is used as an index into the chosen currency's price list
            // and into its per-star list of [min, max] lucky counts. safeGet gives null for a
            // missing entry, and that counts as 0.
            List<Integer> costPriceList = costType == 1 ? couponInfo.goldConvertPrice
                    : couponInfo.starConvertPrice;
            List<List<Integer>> costLuckyCountList = costType == 1
                    ? couponInfo.goldConvertLuckyCount
                    : couponInfo.starConvertLuckyCount;
            // Example: a record with star 2 and selectCount 3, where index 2 holds price 10 and
            // lucky counts [1, 4], adds 3 coupons, a cost of 30, min 3 and max 12. The range then
            // shows as " 3~12 ".
            for (AdvanceCouponRecordItemBean item : selectedRecords) {
                totalAdvanceCouponCount += item.getSelectCount();
                Integer amount = CollectionUtils.safeGet(costPriceList, item.getStar());
                rechargeStarCoin += amount == null ? 0 : amount * item.getSelectCount();
                List<Integer> advanceCouponCountList = CollectionUtils.safeGet(costLuckyCountList,
                        item.getStar());
                Integer minLuckyCount = CollectionUtils.safeGet(advanceCouponCountList, 0);
                minLuckyValue += minLuckyCount == null ? 0
                        : minLuckyCount * item.getSelectCount();
                Integer maxLuckyCount = CollectionUtils.safeGet(advanceCouponCountList, 1);
                maxLuckyValue += maxLuckyCount == null ? 0
                        : maxLuckyCount * item.getSelectCount();
            }
        }
        tvAdvanceCouponCount.setText(String.format(" %s ", totalAdvanceCouponCount));
        tvAdvanceCouponCost.setText(String.format(" %s ", rechargeStarCoin));
        // A zero maximum, including an empty selection, shows a single 0 instead of a range.
        if (maxLuckyValue == 0) {
            tvTransCount.setText(" 0 ");
        } else {
            tvTransCount.setText(String.format(" %s~%s ", minLuckyValue, maxLuckyValue));
        }

        // The balance is refreshed before the state, so the label and amount match the currency
        // the state is judged against.
        updateUserBalance();
        updateTransState(totalAdvanceCouponCount, rechargeStarCoin);

    }

    private void updateUserBalance() {
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        if (1 == costType) {
            tvUserCoin.setText(ComicUtils.formatLargeLong(userBean.coins));
            tvCostType.setText(R.string.wallet_gold_title);
            tvCostTypeInfo.setText(R.string.wallet_gold_title);
        } else if (2 == costType) {
            tvUserCoin.setText(ComicUtils.formatLargeLong(userBean.starCoins));
            tvCostType.setText(R.string.wallet_star_coin_title);
            tvCostTypeInfo.setText(R.string.wallet_star_coin_title);
        }
    }

    /**
     * Not a pure check: a gold shortage opens the shortage dialog and a star shortage goes
     * straight to the recharge screen. Both return false, so no conversion is requested.
     */
    private boolean canStartTrans() {
        switch (transState) {
            case TransStatus.STAR_ENOUGH:
            case TransStatus.GOLD_ENOUGH:
                return true;
            case TransStatus.GOLD_SHORT:
                showGoldShortageDialog();
                return false;
            case TransStatus.STAR_SHORT:
                RechargeStarCoinActivity.startActivity(getContext());
                return false;
            default:
                return false;
        }
    }

    /**
     * Reports the dialog's exposure, then offers two ways out: the negative button leads to
     * star-coin recharge and the positive one to the task screen. Each button reports its tapped
     * text first.
     */
    private void showGoldShortageDialog() {
        ReportHelper.getInstance()
                .reportExposure(ReportParams.obtainBuilder().tname(Tname.payment_exposure)
                        .pageName("AdvanceCouponTrans").title("金币余额不足").build());
        new CustomDialog.Builder(getContext())
                .systemDialog(true)
                .setTitleRes(R.string.gold_coin_not_enough)
                .setMessageRes(R.string.gold_coin_get)
                .setNegativeButton(R.string.star_coin_to_get, true, new CanDialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text,
                            boolean[] checkedArray) {
                        reportGoldShortage(text);
                        RechargeStarCoinActivity.startActivity(getContext());
                    }
                })
                .setPositiveButton(R.string.do_task, true, new CanDialogInterface.OnClickListener
                        () {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text,
                            boolean[] checkedArray) {
                        reportGoldShortage(text);
                        TaskActivity.start(getContext());
                    }
                }).build().show();
    }

    /**
     * The button text becomes the reported button name, so no click is reported when the dialog
     * passes no text.
     */
    private void reportGoldShortage(CharSequence text) {
        if (text == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .tname(Tname.pop_view_click)
                .title("金币余额不足")
                .buttonName(text.toString())
                .pageName("AdvanceCouponTrans")
                .build()
        );
    }

    /**
     * Serves only as a holder of int constants for transState. The values 1 to 5 are distinct, so
     * the switches above can tell them apart.
     */
    private @interface TransStatus {

        /**
         * 金币兑换券余额充足
         */
        int GOLD_ENOUGH = 1;

        /**
         * 星币兑换券余额充足
         */
        int STAR_ENOUGH = 2;

        /**
         * 金币兑换券余额不足
         */
        int GOLD_SHORT = 3;

        /**
         * 星币兑换券余额不足
         */
        int STAR_SHORT = 4;

        /**
         * 未选择兑换券
         */
        int NO_SELECTION = 5;
    }
}
