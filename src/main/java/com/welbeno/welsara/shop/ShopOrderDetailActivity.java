/*
 * Shows the details of one shop order: a status banner, express info, address, goods list, amounts
 * and order times. It opens in one of two ways. With a serialized order from start, it draws the
 * order at once. With only an id from startWithId, the presenter loads the order and calls back
 * showOrderDetail or showLoadError. showOrderInfo is the one entry that redraws every section from
 * a bean, and it needs the views and adapter that initParams sets up. Confirming receipt goes
 * through a dialog to the presenter. A reload through requestOrderById sets loadType to 1, and a
 * successful reload then returns RESULT_OK with the position and order id.
 */
package com.welbeno.welsara.shop;

import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shop.adapter.ShopMyOrderGoodsAdapter;
import com.welbeno.welsara.shop.bean.MyOrderDataBean;
import com.welbeno.welsara.shop.presenter.ShopOrderDetailPresenter;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import shop.report.MyOrderReport;

import ui.PriceTextViews;

/**
 * @desc 商品订单详情
 */
public class ShopOrderDetailActivity extends BaseMvpSwipeBackActivity<ShopOrderDetailActivity, ShopOrderDetailPresenter> {

    /**
     * start passes this request code so the caller can match the result that showOrderDetail sets
     * after a reload.
     */
    public static final int REQUEST_CODE = 101;

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;

    @BindView(R.id.cl_order_status_tips)
    ConstraintLayout cl_order_status_tips;
    @BindView(R.id.iv_status)
    ImageView mStatusImage;
    @BindView(R.id.tv_status)
    TextView mStatusName;
    @BindView(R.id.tv_tips)
    TextView mTips;

    @BindView(R.id.cl_express)
    CardView clExpress;
    @BindView(R.id.tv_express_name)
    TextView mExpressName;
    @BindView(R.id.tv_express_number)
    TextView mExpressNumber;
    @BindView(R.id.tv_copy)
    TextView mCopy;

    @BindView(R.id.tv_name)
    TextView mUserName;
    @BindView(R.id.tv_phone)
    TextView mPhone;
    @BindView(R.id.tv_address)
    TextView mAddress;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private ShopMyOrderGoodsAdapter goodsAdapter;

    @BindView(R.id.tv_express_fee)
    TextView mExpressFee;
    @BindView(R.id.tv_total_price_end)
    TextView mTotalPriceEnd;
    @BindView(R.id.tv_total_price_start)
    TextView mTotalPriceStart;
    @BindView(R.id.tv_total_quality)
    TextView mTotalQuality;

    @BindView(R.id.tv_shop_order_number)
    TextView mOrderNumber;
    @BindView(R.id.tv_shop_order_time)
    TextView mOrderTime;
    @BindView(R.id.tv_shop_order_send_time)
    TextView mOrderSendTime;
    @BindView(R.id.tv_shop_order_done_cancel_time)
    TextView mOrderDoneCancelTime;
    @BindView(R.id.tv_shop_order_pay_type)
    TextView mOrderPayType;
    @BindView(R.id.tv_confirm_receive)
    TextView mConfirmReceive;
    @BindView(R.id.loading_view)
    ProgressLoadingView loadingView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Only requestOrderById sets this to 1. At 1, showLoadError keeps the content already shown
     * and showOrderDetail sets RESULT_OK. It stays 0 during the first load.
     */
    private int loadType;

    /**
     * Every presenter call here uses this id. bindListeners takes it from the bean's oid or from
     * the intent_id extra, and the retry and confirm-receipt actions reuse it.
     */
    private String orderId;
    private MyOrderDataBean.MyOrderInfoBean orderBean;
    /**
     * The list position passed by start and sent back in the result. It stays 0 when the page is
     * opened through startWithId, which puts no position extra.
     */
    private int position;

    /**
     * Needs goodsAdapter, so initRecyclerView must run first. The express fee is always zero: the
     * shop_express label, a space, the price symbol and 0.00. The total comes from pay_price at
     * precision 2, and the item count from getTotalQuality.
     */
    private void showOrderAmount(MyOrderDataBean.MyOrderInfoBean bean) {
        goodsAdapter.setItems(bean.getGood_type());
        mExpressFee.setText(String.format("%s %s%s", getString(R.string.shop_express),
                getString(R.string.price_symbol), "0.00"));
        PriceTextViews.setPriceWithPrecision(mTotalPriceStart, mTotalPriceEnd, bean.getPay_price(), 2);
        mTotalQuality.setText(String.format(getString(R.string.shop_order_select_num), bean.getTotalQuality()));
    }

    private void showOrderStatus(MyOrderDataBean.MyOrderInfoBean bean) {
        //订单状态顶部部分信息
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cl_order_status_tips.getLayoutParams();
        // A cancelled order with no reason has no tip line, so the banner shrinks to 53dp. Every
        // other case, including a cancel with a reason, uses 85dp. A status outside 1 to 4 gets
        // 85dp and leaves the icon and texts as they were.
        if (bean.getStatus() == 4 && TextUtils.isEmpty(bean.getC_reason())) {
            layoutParams.height = DensityUtils.dp2px(53.0F);
        } else {
            layoutParams.height = DensityUtils.dp2px(85.0F);
        }
        // The params were changed in place; setting them again is what applies the new height.
        cl_order_status_tips.setLayoutParams(layoutParams);

        if (bean.getStatus() == 1) {
            mStatusImage.setImageResource(R.mipmap.icon_order_send);
            mStatusName.setText(R.string.shop_to_ship);
            mTips.setText(R.string.shop_to_ship_tips);
        } else if (bean.getStatus() == 2) {
            mStatusImage.setImageResource(R.mipmap.icon_order_send);
            mStatusName.setText(R.string.shop_to_receive);
            mTips.setText(R.string.shop_to_receive_tips);
        } else if (bean.getStatus() == 3) {
            mStatusImage.setImageResource(R.mipmap.icon_order_hook);
            mStatusName.setText(R.string.shop_order_done);
            mTips.setText(R.string.shop_order_done_tips);
        } else if (bean.getStatus() == 4) {
            mStatusImage.setImageResource(R.mipmap.icon_order_fork);
            mStatusName.setText(R.string.shop_order_cancel);
            // A cancel shows its reason instead of a fixed tip string. With no reason the line is
            // hidden, which matches the 53dp banner chosen above.
            if (TextUtils.isEmpty(bean.getC_reason())) {
                mTips.setVisibility(View.GONE);
            } else {
                mTips.setVisibility(View.VISIBLE);
                mTips.setText(bean.getC_reason());
            }
        }
    }

    /**
     * The confirm button hands orderId to the presenter. Both buttons report which choice was made
     * under the ShopOrderDetail page name.
     */
    private void showConfirmReceiveDialog() {
        new CustomDialog.Builder(this)
                .setTitle(getString(R.string.shop_sure_have_receive))
                .setMessage(getString(R.string.shop_confirm_receive_tips))
                .setPositiveButton(R.string.confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence otherText, boolean[] checkArray) {
                        presenter.confirmReceipt(orderId);
                        MyOrderReport.reportMyOrderClickWithParams("ShopOrderDetail",getString(R.string.dialog_confirm_receipt),getString(R.string.confirm));
                    }
                }).setNegativeButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog dialog, int which, CharSequence otherText, boolean[] checkArray) {
                MyOrderReport.reportMyOrderClickWithParams("ShopOrderDetail",getString(R.string.dialog_confirm_receipt),getString(R.string.cancel));
            }
        }).show();
    }

    /**
     * Puts the order as a serializable extra so the page can draw without a request, and passes
     * REQUEST_CODE for the reload result. The extra keys must match the ones bindListeners reads.
     */
    public static void start(Context context, MyOrderDataBean.MyOrderInfoBean bean, int position) {
        Intent intent = new Intent(context, ShopOrderDetailActivity.class);
        intent.putExtra("intent_bean", bean);
        intent.putExtra("position", position);
        ComicUtils.startActivityForResult(null, context, intent, REQUEST_CODE);
    }

    /**
     * Passes only the order id, with no result request and no position; bindListeners then has the
     * presenter fetch the order.
     */
    public static void startWithId(Context context, String orderId) {
        Intent intent = new Intent(context, ShopOrderDetailActivity.class);
        intent.putExtra("intent_id", orderId);
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * Empty or null text, or a null clipboard service, ends in the failure toast. On success the
     * method returns early, so only one toast shows. The service is taken from the application
     * instance.
     */
    private void copyToClipboard(String copyText) {
        if (!TextUtils.isEmpty(copyText)) {
            ClipboardManager cmb = (ClipboardManager) App.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setText(copyText);
                ToastHelper.getInstance().showToast(getString(R.string.msg_copy_success));
                return;
            }
        }
        ToastHelper.getInstance().showToast(getString(R.string.msg_copy_failed));
    }

    /**
     * Stable ids must be set before setAdapter registers an observer, or RecyclerView throws. The
     * decoration draws colour 0 and gives every item fixed offsets of 17dp and 19dp, whatever its
     * position. showLastDivider applies the offset after the last item too.
     */
    private void initRecyclerView() {
        goodsAdapter = new ShopMyOrderGoodsAdapter(this);
        goodsAdapter.setHasStableIds(true);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(this));
        int firstOffset = DensityUtils.dp2px(17.0F);
        int secondOffset = DensityUtils.dp2px(19.0F);
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(activity)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{firstOffset, secondOffset};
                    }
                })
                .build());

    }

    /**
     * Sets up mStatusBar through the base-class helpers, then the centred title, the right-hand
     * icon that initViews wires to customer service, and back navigation on the left.
     */
    private void initToolBar() {
        applyStatusBarHeight(mStatusBar);
        toolBar.setTextCenter(getString(R.string.shop_order_detail));
        toolBar.setImageRight(R.mipmap.icon_customer);
        setStatusBarStyle(mStatusBar);
        ToolbarThemeHelper.applyToolbarTheme(toolBar, true);
        toolBar.setLeftOnClickListener(this::onBackClick);
    }

    /**
     * Joins the five address parts with no separator. For example, parts "A", "B", "C", "D" and
     * "12" give "ABCD12".
     */
    private void showAddress(MyOrderDataBean.MyOrderInfoBean bean) {
        mUserName.setText(bean.getU_name());
        mPhone.setText(bean.getPhone());
        mAddress.setText(String.format("%s%s%s%s%s", bean
                .getProvince(), bean.getCity(), bean.getDistrict(), bean.getTownship(), bean.getAddress()));
    }

    /**
     * Runs for the intent bean and for each presenter result. The confirm-receive button shows
     * only for status 2. The express card shows only when both the company and the tracking number
     * are non-empty, so the copy listener is bound only in that case.
     */
    private void showOrderInfo(MyOrderDataBean.MyOrderInfoBean bean) {
        mConfirmReceive.setVisibility(bean.getStatus() == 2 ? View.VISIBLE : View.GONE);//2待收货
        if (TextUtils.isEmpty(bean.getL_number()) || TextUtils.isEmpty(bean.getL_company())) {
            clExpress.setVisibility(View.GONE);
        } else {
            clExpress.setVisibility(View.VISIBLE);
            showExpressInfo(bean);
        }
        showOrderStatus(bean);
        showOrderAmount(bean);
        showAddress(bean);
        showOrderTimes(bean);
    }

    private void showExpressInfo(MyOrderDataBean.MyOrderInfoBean bean) {
        mExpressName.setText(bean.getL_company());
        mExpressNumber.setText(bean.getL_number());
        // The listener captures this bean's tracking number, and each call here replaces it.
        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                copyToClipboard(bean.getL_number());
            }
        });
    }

    /**
     * Pay type 3 and pay type 9 each pick one payment label; any other value leaves the pay-type
     * text unchanged. The status picks which time lines show: 1 none, 2 send only, 3 both, 4 only
     * the done/close line with the close label. complete_time fills both the done and the close
     * case. A status outside 1 to 4 changes no visibility.
     */
    private void showOrderTimes(MyOrderDataBean.MyOrderInfoBean bean) {
        int payType = bean.getPay_type();
        if (payType == 3) {
            mOrderPayType.setText(String.format("%s  %s", getString(R.string.shop_order_pay_type), getString(R.string.pay_alipay)));
        } else if (payType == 9) {
            mOrderPayType.setText(String.format("%s  %s", getString(R.string.shop_order_pay_type), getString(R.string.pay_wechat)));
        }
        mOrderNumber.setText(String.format("%s  %s", getString(R.string.shop_order_number), bean.getTrade_number()));
        mOrderTime.setText(String.format("%s  %s", getString(R.string.shop_order_time), bean.getOrder_time()));
        if (bean.getStatus() == 1) {//未发货
            mOrderSendTime.setVisibility(View.GONE);
            mOrderDoneCancelTime.setVisibility(View.GONE);
        } else if (bean.getStatus() == 2) {//2待收货
            mOrderSendTime.setVisibility(View.VISIBLE);
            mOrderDoneCancelTime.setVisibility(View.GONE);
            mOrderSendTime.setText(String.format("%s  %s", getString(R.string.shop_order_send_time), bean.getDelivery_time()));
        } else if (bean.getStatus() == 3) {//3已完成
            mOrderSendTime.setVisibility(View.VISIBLE);
            mOrderDoneCancelTime.setVisibility(View.VISIBLE);
            mOrderSendTime.setText(String.format("%s  %s", getString(R.string.shop_order_send_time), bean.getDelivery_time()));
            mOrderDoneCancelTime.setText(String.format("%s  %s", getString(R.string.shop_order_done_time), bean.getComplete_time()));
        } else if (bean.getStatus() == 4) {//4已取消
            mOrderSendTime.setVisibility(View.GONE);
            mOrderDoneCancelTime.setVisibility(View.VISIBLE);
            mOrderSendTime.setText(String.format("%s  %s", getString(R.string.shop_order_send_time), bean.getDelivery_time()));
            mOrderDoneCancelTime.setText(String.format("%s  %s", getString(R.string.shop_order_close_time), bean.getComplete_time()));
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the loading view to the same loading state bindListeners uses, then
                // requests the same orderId again.
                loadingView.showState(true, false, "");
                presenter.loadOrderDetail(orderId);
            }
        });
        // Opens customer service and reports the click.
        toolBar.imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomerService("");
                MyOrderReport.reportMyOrderClickWithParams("ShopOrderDetail",getString(R.string.customer_service),getString(R.string.customer_service));
            }
        });
        mConfirmReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 确认收货弹窗，确认后调用确认收货接口
                showConfirmReceiveDialog();
                MyOrderReport.reportMyOrderClickWithParams(
                        "ShopOrderDetail",
                        String.format("%s-%s",getString(R.string.shop_order_detail),getString(R.string.shop_to_receive)),
                        getString(R.string.shop_receive_confirm));
            }
        });
    }

    /**
     * Inflates the layout and binds the views before the toolbar and list are set up. Every other
     * method here depends on these bound views and on goodsAdapter.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_shop_order_detail);
        ButterKnife.bind(this);
        initToolBar();
        initRecyclerView();
    }

    /**
     * Status bar colour and flags are applied again each time the window attaches.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    /**
     * Reloads with loadType 1, so a failure keeps the current content and a success sets
     * RESULT_OK. orderId is not changed here, so the result carries the id set in bindListeners.
     */
    public void requestOrderById(String goodsOrderId) {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        loadType = 1;
        presenter.loadOrderDetail(goodsOrderId);
    }

    /**
     * With loadType 1, the content from the earlier draw stays visible and msg is not shown.
     * Otherwise the loading view switches to its error state with msg and the content is hidden,
     * leaving retry as the way forward.
     */
    public void showLoadError(String msg) {
        if (loadType == 1) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            loadingView.stopLoading();
            loadingView.showState(false, true, msg);
            loadingView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

    }

    /**
     * Swaps the loading view for the content and redraws. Only a reload (loadType 1) returns
     * position and orderId as RESULT_OK to the caller that used REQUEST_CODE.
     */
    public void showOrderDetail(MyOrderDataBean.MyOrderInfoBean bean) {
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        showOrderInfo(bean);
        if (loadType == 1) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("goodsOrderId", orderId);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * A bean extra is drawn at once and gives orderId from its oid. An id extra shows the loading
     * view and asks the presenter. If both extras are present, the bean is drawn and then replaced
     * by the fetched order. Both paths assume initParams has already bound the views and created
     * goodsAdapter.
     */
    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (getIntent().hasExtra("intent_bean")) {
            orderBean = (MyOrderDataBean.MyOrderInfoBean) getIntent().getSerializableExtra("intent_bean");
            showOrderInfo(orderBean);
            orderId = String.valueOf(orderBean.getOid());
        }
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", -1);
        }
        if (getIntent().hasExtra("intent_id")) {
            loadingView.showState(true, false, "");
            loadingView.setVisibility(View.VISIBLE);
            orderId = getIntent().getStringExtra("intent_id");
            presenter.loadOrderDetail(orderId);
        }
    }

    /**
     * Opens a fixed customer service page in WebActivity.
     */
    private void openCustomerService(String des) {
        WebActivity.startActivity(this,null,"https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER");
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
