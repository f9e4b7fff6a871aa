/*
 * Checkout screen for shop goods. It is started with a goods bean and a source-page bean in the
 * intent, lists the order items, address and pay options through a RecyclerView adapter, and shows
 * the total item count and price in the bottom bar. initParams reads the extras before building
 * the adapter, because both the adapter and the totals read goodsInfo. The presenter reports back
 * through onGoodsInfoLoaded, onAddressLoaded and onCreateOrderSuccess, and the adapter reports
 * quantity changes and the chosen pay method through orderItemListener. A successful order
 * inflates a result view from a ViewStub, and pageState decides the toolbar title.
 */
package com.welbeno.welsara.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toast.PayToast;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shop.adapter.ShopGoodCreateOrderAdapter;
import com.welbeno.welsara.shop.adapter.ShopGoodsSkuSelector;
import com.welbeno.welsara.shop.bean.ShopAddressListResponse;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopUserAddress;
import com.welbeno.welsara.shop.bean.pay.ShopCreateOrderBean;
import com.welbeno.welsara.shop.presenter.ShopGoodsCreateOrderPresenter;
import com.welbeno.welsara.shop.view.ShopGoodsCreateOrderSuccessView;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.ViewStubUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.List;

import shop.report.ShopGoodsReport;

import ui.PriceTextViews;

import config.UrlConstants;

public class ShopGoodsCreateOrderActivity extends BaseMvpSwipeBackActivity<ShopGoodsCreateOrderActivity, ShopGoodsCreateOrderPresenter>
        implements MvpView {

    /**
     * Stays null until the adapter's onSelect callback sets it; while it is null the pay button
     * refuses to submit.
     */
    private String payMethod = null;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_agree_policy)
    ImageView ivAgreePolicy;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.ll_read_pay_policy)
    LinearLayout llReadPayPolicy;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.tv_price_start)
    TextView tvPriceStart;
    @BindView(R.id.tv_price_end)
    TextView tvPriceEnd;
    @BindView(R.id.tv_pay_sure_btn)
    TextView tvPaySureBtn;
    @BindView(R.id.rl_bottom_root)
    RelativeLayout rlBottomRoot;
    private ShopGoodCreateOrderAdapter orderAdapter;
    /**
     * The two values of pageState; refreshTitle maps each one to its toolbar text.
     */
    private final static int STATE_CREATE_ORDER = 1;
    private final static int STATE_PAY_RESULT = 2;
    /**
     * 商品详情
     */
    private ShopGoodsInfoBean goodsInfo;
    private SourcePageInfo sourcePageInfo;
    /**
     * 收货地址
     */
    private ShopUserAddress userAddress;
    /**
     * Null until showPaySuccess inflates the ViewStub; resetPage does nothing while it is null.
     */
    private FrameLayout successContainer;
    @BindView(R.id.vsContainer)
    ViewStub vsContainer;

    /**
     * The screen starts in the create-order state; showPaySuccess and resetPage switch it.
     */
    private int pageState = STATE_CREATE_ORDER;
    /**
     * Request code for the address screen; onActivityResult only reads results that carry this
     * code together with PAGE_RESULT_OK, which is -1, the same value as Activity.RESULT_OK.
     */
    private static final int PAGE_JUMP_CODE = 101;
    private static final int PAGE_RESULT_OK = -1;

    /**
     * The pay helper is set up first, then the adapter is attached and filled from goodsInfo, and
     * finally an address fetch is requested. goodsInfo must already be read, or refreshAdapter
     * would get null.
     */
    private void initRecyclerView() {
        presenter.initPayHelper(this);
        orderAdapter = new ShopGoodCreateOrderAdapter(this);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvList.setAdapter(orderAdapter);
        refreshAdapter();
        presenter.loadUserAddress();
    }

    /**
     * Carries quantities from the current selection into a freshly loaded SKU list by matching
     * skuId. For example, an old selected SKU with id 7 and count 3 gives the new SKU with id 7 a
     * count of 3. Old entries with count 0 are skipped, so the new SKU keeps whatever count it
     * arrived with. Selectors on new SKUs are created lazily during the loop, so when the old
     * selection is empty no selectors are created.
     */
    private void syncSelectedSku(ShopGoodsInfoBean.Content contentInfo) {
        List<ShopGoodsInfoBean.GoodsSKU> allOldAllSelectedSku = goodsInfo.getShopGoodsInfo().getAllSelectedSku();
        final List<ShopGoodsInfoBean.GoodsSKU> allSkuInfoList = contentInfo.getAllGoodsSku();
        for (ShopGoodsInfoBean.GoodsSKU skuSelected : allOldAllSelectedSku) {
            for (ShopGoodsInfoBean.GoodsSKU skuInfo : allSkuInfoList) {
                if (skuInfo.getShopGoodsSkuSelector() == null) {
                    skuInfo.setShopGoodsSkuSelector(new ShopGoodsSkuSelector(skuInfo));
                }
                if (skuInfo.getSkuId() == skuSelected.getSkuId() && skuSelected.getShopGoodsSkuSelector().getCount() > 0) {
                    skuInfo.getShopGoodsSkuSelector().setCount(skuSelected.getShopGoodsSkuSelector().getCount());
                }
            }
        }
    }

    /**
     * Launches the screen with extras stored under the keys that readIntentData reads back.
     */
    public static void start(Context context, ShopGoodsInfoBean infoBean, SourcePageInfo sourcePageInfo) {
        context.startActivity(createIntent(context, infoBean, sourcePageInfo));
    }

    private static Intent createIntent(Context context, ShopGoodsInfoBean infoBean, SourcePageInfo sourcePageInfo) {
        Intent intent = new Intent(context, ShopGoodsCreateOrderActivity.class);
        intent.putExtra("intent_bean", infoBean);
        intent.putExtra("intent_key_page_source", sourcePageInfo);
        return intent;
    }

    @Override
    protected Class<ShopGoodsCreateOrderPresenter> getPresenterClass() {
        return ShopGoodsCreateOrderPresenter.class;
    }

    /**
     * Page name passed to the ShopGoodsReport calls.
     */
    public String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    /**
     * The address screen returns the picked address as a serializable extra under "intent_other".
     * A null extra keeps the current address; otherwise the address is stored for submitting and
     * shown in the adapter.
     */
    private void readAddressResult(Intent data) {
        ShopUserAddress newAddress = (ShopUserAddress) data.getSerializableExtra("intent_other");
        if (newAddress != null) {
            userAddress = newAddress;
            orderAdapter.updateAddress(newAddress);
        }
    }

    /**
     * Removes the result view and returns to the create-order state and title. It only does this
     * if the stub has already been inflated.
     */
    private void resetPage() {
        if (successContainer != null) {
            successContainer.removeAllViews();
            successContainer.setVisibility(View.GONE);
            pageState = STATE_CREATE_ORDER;
            refreshTitle();
        }
    }

    /**
     * A missing source-page extra is replaced by an empty SourcePageInfo, so submitOrder never
     * receives null from here. The page view is then reported with the goods that were passed in.
     */
    private void readIntentData() {
        goodsInfo = (ShopGoodsInfoBean) getIntent().getSerializableExtra("intent_bean");
        sourcePageInfo = (SourcePageInfo) getIntent().getSerializableExtra("intent_key_page_source");
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo();
        }
        //商品-创建订单
        ShopGoodsReport.reportCreateOrderPage(goodsInfo, getScreenName());
    }

    /**
     * The order matters: views must be bound before any of them are touched, and intent data must
     * be read before the adapter, the toolbar and the totals use goodsInfo.
     */
    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_shop_goods_create_order);
        ButterKnife.bind(this);
        readIntentData();
        initRecyclerView();
        initPolicyView();
        initToolBar();
        refreshPriceAndCount();
    }

    /**
     * The agreement choice is kept in preferences under the same key that togglePolicy writes. It
     * defaults to false, so the first checkout requires a tap on the agreement row.
     */
    private void initPolicyView() {
        //是否已选择同意
        final boolean agreePolicy = PreferenceUtils.getBoolean("save_pay_policy_selected_status", false, this);
        ivAgreePolicy.setSelected(agreePolicy);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on afterwards.
        tvPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPolicy.getPaint().setAntiAlias(true);
    }

    /**
     * refreshTitle needs pageState, which is still STATE_CREATE_ORDER here.
     */
    private void initToolBar() {
        refreshTitle();
        presenter.applyToolBarStyle(viewStatusBar, true, this);
        presenter.initToolBar(toolBar);
    }

    /**
     * A ViewStub can only be inflated once, so the container is looked up on the first call and
     * reused after that. Each call adds a new success view to the container, and the title
     * switches to the pay-result text.
     */
    private void showPaySuccess(ShopCreateOrderBean shopCreateOrderBean) {
        if (!ViewStubUtils.isInflated(vsContainer)) {
            final View success = vsContainer.inflate();
            successContainer = success.findViewById(R.id.viewContainer);
        }
        if (successContainer != null) {
            ShopGoodsCreateOrderSuccessView pageSuccess = new ShopGoodsCreateOrderSuccessView(this);
            pageSuccess.setShopCreateOrderBean(shopCreateOrderBean);
            successContainer.addView(pageSuccess);
            successContainer.setVisibility(View.VISIBLE);
            pageState = STATE_PAY_RESULT;
            refreshTitle();
        }
    }

    public void showPayFailure() {
        PayToast.showPayResult(R.string.hint_pay_fail, 2);
    }

    /**
     * A null or empty message falls back to the goods-deleted hint. After the toast, the screen is
     * left through the normal back handling.
     */
    public void finishWithMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.hint_goods_delete);
        }
        ToastHelper.getInstance().show(message);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the address screen that ended with RESULT_OK are read; every other
        // result is ignored.
        if (PAGE_RESULT_OK == resultCode && PAGE_JUMP_CODE == requestCode) {
            readAddressResult(data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Gives the status bar a white color once the window exists.
        StatusBarUtils.applyStatusBarColor(this, 0, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    /**
     * The pay button checks, in this order, for an address, a pay method and the agreement. The
     * first one that is missing shows its toast and stops the submit. The agreement row toggles
     * and saves the agreement, and the policy text opens the policy page.
     */
    @OnClick({R.id.tv_pay_sure_btn, R.id.ll_read_pay_policy, R.id.tv_policy})
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.tv_pay_sure_btn == id) {
            if (userAddress == null) {
                ToastHelper.getInstance().show("请选择收货地址");
            } else {
                if (payMethod == null) {
                    ToastHelper.getInstance().show("请选择支付方式");
                } else {
                    if (!ivAgreePolicy.isSelected()) {
                        ToastHelper.getInstance().show("请仔细阅读并同意示例应用潮玩商城服务协议");
                    } else {
                        //提交订单
                        //商品-下单
                        ShopGoodsReport.reportGoodsInfo(goodsInfo, getScreenName());
                        presenter.submitOrder(payMethod, userAddress.getId(), goodsInfo, sourcePageInfo);
                    }

                }
            }
        } else if (R.id.ll_read_pay_policy == id) {
            togglePolicy();
        } else if (R.id.tv_policy == id) {
            WebActivity.startActivity(this, v, UrlConstants.SHOP_POLICY_URL);
        }
    }

    /**
     * Called with refreshed goods data; a null response is ignored. syncSelectedSku must run
     * before goodsInfo is replaced, because it reads the old selection from goodsInfo. After the
     * adapter is rebuilt, the known address is pushed to it again, or one is fetched if none is
     * known yet.
     */
    public void onGoodsInfoLoaded(ShopGoodsInfoBean.Content contentBean) {
        if (contentBean == null) {
            return;
        }
        syncSelectedSku(contentBean);
        goodsInfo = new ShopGoodsInfoBean(contentBean);
        refreshAdapter();
        refreshPriceAndCount();
        if (userAddress == null) {
            presenter.loadUserAddress();
        } else {
            orderAdapter.updateAddress(userAddress);
        }
    }

    private void refreshAdapter() {
        orderAdapter.setupOrderItems(goodsInfo, orderItemListener);
    }

    /**
     * The first address in the list becomes the delivery address. A null or empty response leaves
     * the current address unchanged.
     */
    public void onAddressLoaded(ShopAddressListResponse responseBean) {
        if (responseBean == null || !CollectionUtils.isListNotEmpty(responseBean.list)) {
            return;
        }
        userAddress = responseBean.list.get(0);
        orderAdapter.updateAddress(userAddress);
    }

    public void onCreateOrderSuccess(ShopCreateOrderBean applyFlashField) {
        showPaySuccess(applyFlashField);
    }

    /**
     * Flips the agreement and saves it, so the choice survives to the next checkout.
     */
    private void togglePolicy() {
        final boolean selected = !ivAgreePolicy.isSelected();
        ivAgreePolicy.setSelected(selected);
        //记录阅读选择状态
        PreferenceUtils.putBoolean("save_pay_policy_selected_status", selected, this);
    }

    /**
     * onAction fires when the adapter changes quantities, so the totals are recomputed; onSelect
     * stores the chosen pay method for the submit checks.
     */
    private final ShopGoodCreateOrderAdapter.OrderActionListener orderItemListener = new ShopGoodCreateOrderAdapter.OrderActionListener() {

        @Override
        public void onAction() {
            refreshPriceAndCount();
        }

        @Override
        public void onSelect(String payMethodString) {
            payMethod = payMethodString;
        }
    };
    /**
     * Both values are reset and recomputed from scratch on every refreshPriceAndCount call.
     */
    int selectedCount, totalPrice;

    /**
     * Adds up the quantity and the price times quantity over the selected SKUs that have a
     * positive count. For example, price 1999 with count 2 plus price 500 with count 1 gives a
     * count of 3 and a total of 4498. The total is then handed to PriceTextViews with precision 2.
     */
    private void refreshPriceAndCount() {
        List<ShopGoodsInfoBean.GoodsSKU> skuList = goodsInfo.getShopGoodsInfo().getAllSelectedSku();
        selectedCount = 0;
        totalPrice = 0;
        if (!CollectionUtils.isListEmpty(skuList)) {
            for (ShopGoodsInfoBean.GoodsSKU skuSelected : skuList) {
                final ShopGoodsSkuSelector shopGoodsSkuSelector = skuSelected.getShopGoodsSkuSelector();
                if (shopGoodsSkuSelector.getCount() > 0) {
                    selectedCount += shopGoodsSkuSelector.getCount();
                    totalPrice += (skuSelected.getPrice() * shopGoodsSkuSelector.getCount());
                }
            }
        }
        PriceTextViews.setPriceWithPrecision(tvPriceStart, tvPriceEnd, totalPrice, 2);
        tvSelectCount.setText(String.format(getString(R.string.shop_order_select_num), selectedCount));
    }

    /**
     * Any other pageState value leaves the title unchanged.
     */
    private void refreshTitle() {
        if (STATE_CREATE_ORDER == pageState) {
            toolBar.setTextCenter(getString(R.string.hint_create_shop_order_title));
        } else if (STATE_PAY_RESULT == pageState) {
            toolBar.setTextCenter(getString(R.string.hint_pay_result_info));
        }
    }
}
