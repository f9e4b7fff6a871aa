/*
 * Drives an in-app recharge from the chosen goods to the payment result for Alipay, WeChat and QQ
 * wallet. A caller turns goods into a RechargeInfo with one of the build methods, then calls pay
 * or payWithType. startPay shows a loading dialog and posts an order request whose endpoint
 * depends on rechargeProductType, and handlePayResponse hands the server's extra payload to the
 * SDK picked by payType. Each order is cached by order id so onCanBus can match the WeChat and QQ
 * results that arrive over EventBus, while Alipay's blocking call runs on a thread pool and its
 * result is handled directly. Results are reported for analytics, broadcast on EventBus and passed
 * to the RechargeResultListener, and the instance registers on EventBus when built, so release
 * must run directly or through bindLifecycle.
 */
package com.welbeno.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.canyinghao.canshare.CanShare;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.bean.RechargeData;
import com.welbeno.welsara.comicchase.bean.EnergyCoinSkuData;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.JoinActivitResult;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.dialog.NoCancelDialog;
import com.welbeno.welsara.icartoon.view.toast.PayToast;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.CashCouponSummary;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.bean.PackagingCommodityItem;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.recharge.RechargeFedBackActivity;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.welbeno.welsara.recharge.bean.StarCoinGoods;
import com.welbeno.pay.bean.AliPayBean;
import com.welbeno.pay.bean.QQPayBean;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.welbeno.pay.bean.WXPayBean;
import com.welbeno.pay.qq.QqPayManager;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.MainHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;
import analytics.trace.TraceItem;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;
import welsara.trace_event.bean.PayEvent;

/**
 * Implements DefaultLifecycleObserver so that, once bindLifecycle adds it to an owner, onPause
 * closes the loading dialog and onDestroy calls release.
 */
public class PayManager implements DefaultLifecycleObserver {
    /**
     * Key for the order id in two places: the Intent extras read by onCanBus and the Alipay result
     * map filled by buildAliPayMessage.
     */
    public static final String ORDER_ID_KEY = "order_id";
    /**
     * Server status for which the order callbacks show the server's msg in an error dialog; any
     * other failed status only closes the loading dialog.
     */
    public static final int RESULT_ERROR_STATUS = 1010;

    /**
     * Wait in milliseconds after a successful payment before the feedback page is opened or the
     * user refresh event is posted.
     */
    private static final int DELAY_MILLIS = 300;
    /**
     * Compared with the resultStatus entry of the Alipay result map; every other value, a cancel
     * included, is treated as a failure.
     */
    private static final String PAY_SUCCESS_CODE = "9000";

    // 支付状态码
    public static final int PAY_TYPE_SUCCESS = 1;   // 支付成功
    public static final int PAY_TYPE_FAILURE = 2;   // 支付失败
    /**
     * handlePayFailure picks this value for the PAY_CANCEL_CODE action; listeners still get
     * isSuccess false for it, the same as for PAY_TYPE_FAILURE.
     */
    public static final int PAY_TYPE_PENDING = 3;   // 支付取消


    /**
     * Channel code that selects the SDK in handlePayResponse and the app check in
     * checkPayInstalled: "3" goes to Alipay, "9" to WeChat, "16" to QQ wallet. It starts at "9"
     * and is overwritten by pay and payWithType.
     */
    private String payType = "9";
    /**
     * Picks the order endpoint in getPayUrl and the success events posted by broadcastPaySuccess;
     * pay replaces it with the item's own type.
     */
    private String rechargeProductType;
    /**
     * When false, handlePayFailure skips only the toast; the report and the listener call still
     * happen.
     */
    private boolean showFailureToast = true;
    /**
     * Null whenever no dialog is open; showLoading reuses an existing one and dismissLoading
     * releases it and clears the field.
     */
    private NoCancelDialog loadingDialog;
    /**
     * Held weakly so callbacks and the EventBus registration that keep this object alive do not
     * also keep the page alive; getContext returns null once the context is collected.
     */
    private WeakReference<Context> contextRef;
    private IWXAPI wxApi;
    private IOpenApi qqApi;
    private RechargeResultListener resultListener;

    /**
     * Orders handed to an SDK by this instance, keyed by order id, until their result arrives;
     * created lazily, so it stays null until the first hand-off.
     */
    private HashMap<String, RechargeInfo> pendingRecharges;
    private SourcePageInfo sourcePageInfo;
    /**
     * Second trace submitted next to the source page's trace in reportPayTrace.
     */
    private XnAndroidTraceInfoBean.XnTraceInfoBean traceInfo;
    /**
     * Within this class it is only stored by setPayExtra and returned by getPayExtra.
     */
    private String payExtra;

    /**
     * Same as the two-argument form with an empty product type, so the type has to come later from
     * setRechargeProductType or from the RechargeInfo given to pay.
     */
    public PayManager(Context context) {
        this(context, "");
    }

    /**
     * Sets up the WeChat and QQ API handles for this context and registers on EventBus right away,
     * so every instance has to reach release or it stays registered.
     */
    public PayManager(Context context, @NonNull String recharge_product_type) {
        setRechargeProductType(recharge_product_type);
        setContextRef(context);
        CanShare.getInstance().initWXAPI(context);
        wxApi = CanShare.getInstance().getIWXAPI();
        qqApi = QqPayManager.getInstance().createApi(context);
        registerEventBus();
    }

    /**
     * Activity goods are recognised only from the item's own type, compared ignoring case; the
     * manager's type plays no part.
     */
    public boolean isActivityGoods(RechargeInfo rechargeInfo) {
        return rechargeInfo != null && "activity".equalsIgnoreCase(rechargeInfo.recharge_product_type);
    }

    /**
     * True when either the manager or the item says diamonds; because startPay tests this before
     * the VIP case, a manager type of diamonds with an item type of vip is paid through
     * payDiamonds.
     */
    public boolean isDiamondGoods(RechargeInfo rechargeInfo) {
        return "diamonds".equals(rechargeProductType) || rechargeInfo != null && "diamonds".equalsIgnoreCase(rechargeInfo.recharge_product_type);
    }

    public boolean isEnergyCoinGoods(RechargeInfo rechargeInfo) {
        return rechargeInfo != null && "energy_coin".equalsIgnoreCase(rechargeInfo.recharge_product_type);
    }

    public boolean isStarCoinGoods(RechargeInfo rechargeInfo) {
        return rechargeInfo != null && "star_coin".equalsIgnoreCase(rechargeInfo.recharge_product_type);
    }

    /**
     * As with diamonds, the manager's type alone is enough; it is compared case-sensitively, while
     * the item's type is compared ignoring case.
     */
    public boolean isVipGoods(RechargeInfo rechargeInfo) {
        return "vip".equals(rechargeProductType) || rechargeInfo != null && "vip".equalsIgnoreCase(rechargeInfo.recharge_product_type);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PayManager setPayExtra(String payExtra) {
        this.payExtra = payExtra;
        return this;
    }

    public void setShowFailureToast(boolean showFailureToast) {
        this.showFailureToast = showFailureToast;
    }

    public void setResultListener(RechargeResultListener listener) {
        this.resultListener = listener;
    }

    public void setRechargeProductType(String rechargeProductType) {
        this.rechargeProductType = rechargeProductType;
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
    }

    public void setTraceInfo(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfo) {
        this.traceInfo = traceInfo;
    }

    /**
     * A null owner is skipped, and then the caller has to call release itself to leave EventBus.
     */
    public PayManager bindLifecycle(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
        return this;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Closes the dialog and unregisters from EventBus when the bound owner is destroyed.
        release();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Runs whenever the bound owner pauses, for example when a payment app comes to the front,
        // so the dialog is gone when the user returns.
        dismissLoading();
    }

    public String getPayExtra() {
        return payExtra;
    }

    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceInfo() {
        return traceInfo;
    }

    public RechargeInfo buildGemstoneInfoWithCoupon(GemstoneGoods gemstoneGoods) {
        // Uses the coupon summary carried by the goods themselves.
        return buildGemstoneInfo(gemstoneGoods, gemstoneGoods.getItemGemstoneCashCouponInfo());
    }

    /**
     * Starts with the full price as the amount to pay and lowers it only when the summary has a
     * selected coupon; a null goods gives null.
     */
    public RechargeInfo buildGemstoneInfo(GemstoneGoods gemstoneGoods, CashCouponSummary cashCouponData) {
        if (gemstoneGoods == null) {
            return null;
        }
        RechargeInfo rechargeInfo = new RechargeInfo();
        rechargeInfo.id = gemstoneGoods.id;
        rechargeInfo.price = gemstoneGoods.price;
        rechargeInfo.gold = gemstoneGoods.gold;
        rechargeInfo.diamonds = gemstoneGoods.diamonds;
        rechargeInfo.recharge_product_type = rechargeProductType;
        rechargeInfo.price_after_use_cash_coupon = gemstoneGoods.price;
        rechargeInfo.product_id = gemstoneGoods.id;
        if (cashCouponData != null) {// 有代金券数据，则重置此值用于支付
            CashCouponBean currentCouponBean = cashCouponData.getCurrentCouponBean();
            if (currentCouponBean != null) {
                rechargeInfo.user_vip_voucher_id = currentCouponBean.user_vip_voucher_id;
                // Clamped at zero: price 600 with a coupon of 100 gives 500, with a coupon of 800
                // gives 0 instead of -200.
                rechargeInfo.price_after_use_cash_coupon = Math.max(0, gemstoneGoods.price - gemstoneGoods.getCurrentCashCouponPrice());
            }
        }
        // 钻石商品的实付金额
        rechargeInfo.pay_diamond_money = rechargeInfo.price_after_use_cash_coupon;
        return rechargeInfo;
    }

    /**
     * The star coin count goes into the diamonds field, and no coupon fields are set, so they keep
     * RechargeInfo's defaults.
     */
    public RechargeInfo buildStarCoinInfo(StarCoinGoods starCoinGoods) {
        if (starCoinGoods == null) {
            return null;
        }
        RechargeInfo rechargeInfo = new RechargeInfo();
        rechargeInfo.id = starCoinGoods.id;
        rechargeInfo.price = starCoinGoods.price;
        rechargeInfo.gold = starCoinGoods.gold;
        rechargeInfo.diamonds = starCoinGoods.starCoins;
        rechargeInfo.product_id = starCoinGoods.id;
        rechargeInfo.recharge_product_type = rechargeProductType;
        return rechargeInfo;
    }

    /**
     * Gold and diamonds are set to zero and the energy coin counts carried instead; product_id
     * comes from the sku's own product id, not its id.
     */
    public RechargeInfo buildEnergyCoinInfo(EnergyCoinSkuData skuData) {
        if (skuData == null) {
            return null;
        }
        RechargeInfo rechargeInfo = new RechargeInfo();
        rechargeInfo.id = skuData.getId();
        rechargeInfo.price = skuData.getPrice();
        rechargeInfo.give_energy_coins = skuData.getGive_energy_coin();
        rechargeInfo.energy_coins = skuData.getEnergy_coins();
        rechargeInfo.gold = 0;
        rechargeInfo.diamonds = 0;
        rechargeInfo.recharge_product_type = rechargeProductType;
        rechargeInfo.price_after_use_cash_coupon = 0;
        rechargeInfo.product_id = skuData.getProduct_id();
        return rechargeInfo;
    }

    @SuppressLint("WrongConstant")
    public RechargeInfo buildVipInfo(RechargeVIPBean mRechargeVIPBean) {
        if (mRechargeVIPBean == null)
            return null;
        RechargeInfo rechargeInfo = new RechargeInfo();
        rechargeInfo.id = mRechargeVIPBean.getVip_combo_id();
        rechargeInfo.price = mRechargeVIPBean.getPrice();
        rechargeInfo.desc = mRechargeVIPBean.getTime_str();
        rechargeInfo.tips = mRechargeVIPBean.getUpper_left_tips();
        rechargeInfo.extra = mRechargeVIPBean.getExtra();
        rechargeInfo.activity_id = mRechargeVIPBean.getActivity_id();
        rechargeInfo.reward_rule_id = mRechargeVIPBean.getReward_rule_id();
        rechargeInfo.give_common_reading_ticket_number = mRechargeVIPBean.getGive_common_reading_ticket_number();
        rechargeInfo.user_vip_voucher_id = mRechargeVIPBean.user_vip_voucher_id;
        rechargeInfo.price_after_use_cash_coupon = mRechargeVIPBean.price_after_use_cash_coupon;
        rechargeInfo.recharge_product_type = rechargeProductType;
        rechargeInfo.rechargeGoodsType = mRechargeVIPBean.getVip_type();
        rechargeInfo.product_id = mRechargeVIPBean.getProduct_id();
        rechargeInfo.pay_vip_money = mRechargeVIPBean.price_after_use_cash_coupon;
        PackagingCommodityItem packagingCommodityItem = mRechargeVIPBean.getPackagingCommodityItem();
        // A selected, non-empty diamond package makes the order a bundle: its real price becomes
        // the diamond part, pay_package_type becomes 1, and the package's id and product id
        // replace the combo's product id.
        if (!PackagingCommodityItem.isEmpty(packagingCommodityItem) && packagingCommodityItem.isSelect()) {
            rechargeInfo.pay_diamond_money = packagingCommodityItem.getReal_price();
            rechargeInfo.pay_package_type = 1;
            rechargeInfo.vip_packaging_diamond_combo_id = packagingCommodityItem.getId();
            rechargeInfo.product_id = packagingCommodityItem.getProduct_id();
        }
        return rechargeInfo;
    }

    /**
     * Maps the manager's product type to its order endpoint; any other type, activity included,
     * gives an empty string.
     */
    private String getPayUrl() {
        if ("diamonds".equals(rechargeProductType)) {
            return ApiUrls.buildSecureUrl("api/v1/vip/diamond/diamond_v2_recharge");
        } else if ("vip".equals(rechargeProductType)) {
            return ApiUrls.buildSecureUrl("api/v1/vip/recharge");
        } else if ("star_coin".equals(rechargeProductType)) {
            return ApiUrls.buildSecureUrl("api/v1/vip/star_coin/recharge");
        } else if ("energy_coin".equals(rechargeProductType)) {
            return ApiUrls.buildSecureUrl("api/v1/vip/energy_coin/recharge");
        }
        return "";
    }

    /**
     * 调用充值接口的入口
     *
     * @param rechargeInfo 相关的充值信息，包括商品id,pay_type,price等
     */
    public void pay(RechargeInfo rechargeInfo) {
        if (rechargeInfo == null) {
            return;
        }

        // Both fields come from the item, so the app check, getPayUrl and the later broadcasts all
        // use this order's channel and type.
        payType = rechargeInfo.pay_type;
        rechargeProductType = rechargeInfo.recharge_product_type;

        // An item that already carries orderInfo skips the order request and goes straight to the
        // SDK once the app check passes; no loading dialog is shown on this path.
        if (!TextUtils.isEmpty(rechargeInfo.orderInfo)) {
            if (checkPayInstalled()) {
                handlePayResponse(rechargeInfo.orderInfo, "", rechargeInfo);
            }
        } else {
            payWithType(payType, rechargeInfo);
        }
    }

    public void payWithType(String type, RechargeInfo rechargeInfo) {
        // The manager's channel is changed before the null check; the item then gets the same
        // value, so the order request sends the channel chosen here.
        this.payType = type;
        if (rechargeInfo == null) {
            return;
        }
        rechargeInfo.pay_type = type;
        // When the required app is missing, checkPayInstalled has already shown a toast, and any
        // open dialog is closed.
        if (checkPayInstalled()) {
            startPay(rechargeInfo);
        } else {
            dismissLoading();
        }

    }

    /**
     * Calling it again does nothing more, since the dialog step clears its field and the
     * unregister step checks registration first.
     */
    public void release() {
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Routes the server's order payload to the SDK for payType; a Throwable from that path closes
     * the dialog and shows that channel's failure toast, and a payType other than 3, 9 or 16 does
     * nothing.
     */
    public void handlePayResponse(String orderInfo, String errMessage, RechargeInfo rechargeInfo) {
        if ("3".equals(payType)) {
            try {
                payAliPayInBackground(orderInfo, errMessage, rechargeInfo);
            } catch (Throwable e) {
                dismissLoading();
                ToastHelper.getInstance().showToast(R.string.pay_alipay_fail);
            }

        } else if ("9".equals(payType)) {
            try {
                payWeChat(orderInfo, errMessage, rechargeInfo);
            } catch (Throwable e) {
                dismissLoading();
                ToastHelper.getInstance().showToast(R.string.pay_wechat_fail);
            }

        } else if ("16".equals(payType)) {
            try {
                payWithQq(orderInfo, errMessage, rechargeInfo);
            } catch (Throwable e) {
                dismissLoading();
                ToastHelper.getInstance().showToast(R.string.pay_qq_fail);
            }
        }
    }


    /**
     * Clears the field after releasing, so the next showLoading builds a fresh dialog.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.releaseResources();
        }
        loadingDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        String orderId = intent.getStringExtra(ORDER_ID_KEY);
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Removing rather than reading means a repeated event for the same order finds nothing,
        // and orders started by another PayManager are ignored here.
        RechargeInfo rechargeInfo = removePendingRecharge(orderId);
        if (rechargeInfo == null) {
            return;
        }
        // Built before the switch so every branch reports the same order fields.
        ReportParams.ReportParamsBuilder reportParamsBuilder = createPayReport(orderId, rechargeInfo);
        switch (action) {
            case "QQ_PAY_SUCCESS_CODE": {
                reportQqPaySuccess(orderId, rechargeInfo, reportParamsBuilder);
                notifyPayResult(rechargeInfo, PAY_TYPE_SUCCESS, rechargeProductType);
                break;
            }
            case "WX_PAY_SUCCESS_CODE": {
                reportWxPaySuccess(orderId, rechargeInfo, reportParamsBuilder);
                notifyPayResult(rechargeInfo, PAY_TYPE_SUCCESS, rechargeProductType);
                break;
            }
            case "PAY_FAILURE_CODE":
            case "PAY_CANCEL_CODE": {
                handlePayFailure(action, rechargeInfo, reportParamsBuilder);
                break;
            }
            // The order was already removed above, so a later event for it is ignored as well.
            default:
                break;
        }
    }

    /**
     * Common analytics fields; num is the pay price divided by 100, so 1800 gives 18.0, and num
     * and product id are left out when the item is null.
     */
    private ReportParams.ReportParamsBuilder createPayReport(String orderId, RechargeInfo rechargeInfo) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setPayType("1")
                .setPayStyle(payType)
                .setOrderId(orderId);
        if (rechargeInfo != null) {
            float num = rechargeInfo.getPriceForPay() / 100f;
            builder.setNum(num)
                    .setProductId(String.valueOf(rechargeInfo.id));
        }
        return builder;
    }

    private void handlePayFailure(String action, RechargeInfo rechargeInfo, @NonNull ReportParams.ReportParamsBuilder builder) {
        dismissLoading();
        if (showFailureToast) {
            PayToast.showPayResult(R.string.msg_purchase_failed, 2);
        }
        // Event type 4 marks a failure and 5 a cancel; the same test picks PAY_TYPE_FAILURE or
        // PAY_TYPE_PENDING below.
        String payStatus = action.equals("PAY_FAILURE_CODE") ? "4" : "5";
        builder.setOrderEventType(payStatus);
        ReportHelper.getInstance().report(builder.toJsonObject());
        notifyPayResult(rechargeInfo, action.equals("PAY_FAILURE_CODE") ? PAY_TYPE_FAILURE : PAY_TYPE_PENDING, rechargeProductType);
    }

    /**
     * Broadcasts first and then tells the listener, whose success flag is true only for
     * PAY_TYPE_SUCCESS.
     */
    private void notifyPayResult(RechargeInfo rechargeInfo, int payStatus, Object... extras) {
        broadcastPaySuccess(payStatus);
        if (resultListener != null) {
            resultListener.onRechargeResult(rechargeInfo, payStatus == PAY_TYPE_SUCCESS, payStatus);
        }
    }

    /**
     * The VIP and diamond events and their egg triggers are posted for whatever status comes in,
     * failures included; ACTION_PAY_SUCCESS is posted only on success.
     */
    private void broadcastPaySuccess(int payStatus) {
        if ("vip".equals(rechargeProductType)) {
            EventBus.getDefault().post(new Intent("RECHARGE_VIP_SUCCESS"));
            EggManager.getInstance().trigger(11);
        } else if ("diamonds".equals(rechargeProductType)) {
            EventBus.getDefault().post(new Intent("RECHARGE_DIAMOND_SUCCESS"));
            EggManager.getInstance().trigger(12);
        }
        if (payStatus == PAY_TYPE_SUCCESS) {
            Intent intent = new Intent("ACTION_PAY_SUCCESS");
            EventBus.getDefault().post(intent);
        }
    }

    /**
     * Returns null for an unknown order id or while no order has been cached yet.
     */
    private RechargeInfo removePendingRecharge(String orderId) {
        if (pendingRecharges != null && pendingRecharges.containsKey(orderId)) {
            return pendingRecharges.remove(orderId);
        }
        return null;
    }

    /**
     * Reports event type 3 and the trace at once, then after DELAY_MILLIS either posts a user
     * refresh if the page is gone or closes the dialog and opens feedback.
     */
    private void reportWxPaySuccess(String orderId, RechargeInfo rechargeInfo, ReportParams.ReportParamsBuilder builder) {
        if (builder != null) {
            builder.setOrderEventType("3");
            ReportHelper.getInstance().report(builder.toJsonObject());
        }
        reportPayTrace("9", rechargeInfo);
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshUserIfAlive()) {
                    return;
                }
                dismissLoading();
                openFeedback(orderId, rechargeInfo);
            }
        }, DELAY_MILLIS);
    }



    /**
     * Same steps as the WeChat success path, traced with channel 16.
     */
    private void reportQqPaySuccess(String orderId, RechargeInfo rechargeInfo, ReportParams.ReportParamsBuilder builder) {
        if (builder != null) {
            builder.setOrderEventType("3");
            ReportHelper.getInstance().report(builder.toJsonObject());
        }
        reportPayTrace("16", rechargeInfo);
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshUserIfAlive()) {
                    return;
                }
                dismissLoading();
                openFeedback(orderId, rechargeInfo);
            }
        }, DELAY_MILLIS);
    }

    /**
     * Submits a PayEvent with two traces, the source page's and the manager's own. Without
     * sourcePageInfo the first trace and the condition item are null.
     */
    private void reportPayTrace(String payType, RechargeInfo rechargeInfo) {
        if (rechargeInfo == null) {
            return;
        }
        XnAndroidTraceInfoBean.XnTraceInfoBean mainTrace = null;
        TraceItem traceItem = null;
        if (sourcePageInfo != null) {
            mainTrace = sourcePageInfo.getXnTraceInfoBean();
            traceItem = TraceItem.of(sourcePageInfo.getSourceComicId())
                    .setText(sourcePageInfo.getSourceChapterId());
        }
        XnAndroidTraceInfoBean.XnTraceInfoBean[] traceInfoBeans = new XnAndroidTraceInfoBean.XnTraceInfoBean[]{mainTrace, traceInfo};
        // Total of the VIP part and the diamond part, for example 1800 and 600 give 2400.
        int payMoney = rechargeInfo.pay_vip_money + rechargeInfo.pay_diamond_money;
        PayEvent.create().withPayType(payType)
                .withPayMoney(payMoney)
                .withPayProduct(String.valueOf(rechargeInfo.product_id))
                .withPayProductName(rechargeInfo.get_pay_product_name())
                .withPayProductType(rechargeInfo.get_pay_product_type())
                .withPayVipMoney(rechargeInfo.pay_vip_money)
                .withPayDiamondMoney(rechargeInfo.pay_diamond_money)
                .withPayPackageType(rechargeInfo.pay_package_type)
                .setCondition(traceItem)
                .submitTraces(traceInfoBeans);
    }

    /**
     * Guarded because EventBus throws when an already registered subscriber registers again.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clears the old reference when it points to a different context, then wraps the new one in
     * any case.
     */
    private void setContextRef(Context context) {
        if (contextRef != null && contextRef.get() != context) {
            contextRef.clear();
        }
        contextRef = new WeakReference<>(context);
    }

    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * Shown only while the page is alive; its single confirm button closes it.
     */
    private void showErrorDialog(String msg) {
        if (ActivityUtils.isContextAlive(getContext())) {
            new CustomDialog.Builder(getContext())
                    .setMessage(msg)
                    .setSingleButton(getContext().getString(R.string.confirm), true, null)
                    .build()
                    .show();
        }
    }

    /**
     * Maps a numeric channel code to its localised name; a code outside the cases gives an empty
     * string.
     */
    public static String getPayTypeName(int payType) {
        String payStyle = "";
        switch (payType) {
            case 3:
                payStyle = App.getInstance().getString(R.string.ali_pay);
                break;
            case 9:
                payStyle = App.getInstance().getString(R.string.wei_xin);
                break;
            case 16:
                payStyle = App.getInstance().getString(R.string.QQ_wallet);
                break;
            case 17:
                payStyle = App.getInstance().getString(R.string.huawei_pay);
                break;
            case 18:
                payStyle = App.getInstance().getString(R.string.paypal_wallet);
                break;
        }
        return payStyle;
    }

    /**
     * Builds the dialog only for a live page and reuses an existing one; if the page is gone and
     * no dialog exists, nothing is shown.
     */
    private void showLoading() {
        if (loadingDialog == null && ActivityUtils.isContextAlive(getContext())) {
            loadingDialog = new NoCancelDialog(getContext());
            loadingDialog.setMessageText(getContext().getResources().getString(R.string.wait_wei_xin));
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * PayTask.payV2 blocks until the user finishes, so it runs on the thread pool and its result
     * comes back through handleAliPayResult. An empty payload shows the server message, if any,
     * and closes the dialog.
     */
    private void payAliPayInBackground(String orderInfo, String errMessage, RechargeInfo rechargeInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            ThreadPool.getInstance().submit(() -> buildAliPayMessage(orderInfo, rechargeInfo)
                    , answer -> handleAliPayResult(rechargeInfo, answer));
        } else {
            if (!TextUtils.isEmpty(errMessage)) {
                ToastHelper.getInstance().showToast(errMessage);
            }
            dismissLoading();
        }
    }

    /**
     * Caches the order, runs the Alipay payment and adds the order id to the returned map so the
     * callback can report it. msg.obj stays null when parsing yields nothing or the context is
     * gone, and handleAliPayResult then ignores the message.
     */
    private Message buildAliPayMessage(String orderInfo, RechargeInfo rechargeInfo) {
        Message msg = Message.obtain();
        AliPayBean aliPayBean = JSON.parseObject(orderInfo, AliPayBean.class);
        if (aliPayBean != null) {
            cachePendingRecharge(aliPayBean.orderId, rechargeInfo);
            if (getContext() != null) {
                PayTask alipay = new PayTask(ActivityUtils.getActivity(getContext()));
                // 调用支付接口
                Map<String, String> result = alipay.payV2(aliPayBean.url, true);
                result.put(ORDER_ID_KEY, aliPayBean.orderId);
                msg.obj = result;
            }
        }
        return msg;
    }

    /**
     * The result is handled here rather than in onCanBus; a resultStatus other than
     * PAY_SUCCESS_CODE goes to handlePayFailure as a failure, never as a cancel.
     */
    private void handleAliPayResult(RechargeInfo rechargeInfo, Message answer) {
        if (answer != null && answer.obj instanceof Map) {
            Map<String, String> result = (Map<String, String>) answer.obj;
            String resultCode = result.get("resultStatus");
            String orderId = result.get(ORDER_ID_KEY);
            ReportParams.ReportParamsBuilder builder = createPayReport(orderId, rechargeInfo);
            if (PAY_SUCCESS_CODE.equals(resultCode)) {
                reportAliPaySuccess(orderId, rechargeInfo, builder);
                notifyPayResult(rechargeInfo, PAY_TYPE_SUCCESS, rechargeProductType);

            } else {
                handlePayFailure("PAY_FAILURE_CODE", rechargeInfo, builder);
            }
        }
    }

    /**
     * Same reporting as the WeChat and QQ paths, with the delayed step kept in navigateAfterPay.
     */
    private void reportAliPaySuccess(String orderId, RechargeInfo rechargeInfo, ReportParams.ReportParamsBuilder builder) {
        builder.setOrderEventType("3");
        ReportHelper.getInstance().report(builder.toJsonObject());
        reportPayTrace("3", rechargeInfo);
        MainHandler.getInstance().postDelayed(() -> navigateAfterPay(orderId, rechargeInfo), DELAY_MILLIS);
    }

    private void navigateAfterPay(String orderId, RechargeInfo rechargeInfo) {
        // A destroyed page gets only the user refresh event; a live one has its dialog closed and
        // the feedback page opened.
        if (refreshUserIfAlive()) {
            return;
        }
        dismissLoading();
        openFeedback(orderId, rechargeInfo);
    }

    /**
     * Creates an energy coin order. When the response has data.extra, it is turned back into JSON
     * and passed as orderInfo to handlePayResponse, with the server msg as the error text;
     * otherwise the dialog closes, and status RESULT_ERROR_STATUS also shows that msg.
     */
    private void payEnergyCoins(RechargeInfo rechargeInfo) {
        UserBean userBean = UserManager.getInstance().getUser();
        CanOkHttp http = CanOkHttp.getInstance()
                .url(getPayUrl())
                .setTag(getContext())
                .setCacheType(0)
                .add("energy_coins", rechargeInfo.energy_coins)
                .add("give_energy_coins", rechargeInfo.give_energy_coins)
                .add("pay_type", payType)
                .add("combo_id", String.valueOf(rechargeInfo.id))
                .add("openid", userBean.openid);
        addSourceParams(http);
        http.post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String message) {
                        // If the page is gone, the callback returns without touching the dialog or
                        // showing a toast.
                        if (ActivityUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        dismissLoading();
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (response != null && !TextUtils.isEmpty(response.toString())) {
                            // The TypeReference keeps the generic type so fastjson builds a
                            // RechargeData for data instead of a plain map.
                            BaseResult<RechargeData> mRechargeData = JSON.parseObject(response.toString(), new TypeReference<BaseResult<RechargeData>>() {
                            });
                            if (mRechargeData != null && mRechargeData.data != null && mRechargeData.data.getExtra() != null) {
                                // A positive ticket count from the server replaces the item's
                                // count; zero or less keeps what the item had.
                                if (rechargeInfo != null && mRechargeData.data.getGive_common_reading_ticket_number() > 0) {
                                    rechargeInfo.give_common_reading_ticket_number = mRechargeData.data.getGive_common_reading_ticket_number();
                                }
                                String orderInfo = JSON.toJSONString(mRechargeData.data.getExtra());
                                handlePayResponse(orderInfo, mRechargeData.msg, rechargeInfo);
                            } else {
                                dismissLoading();
                                if (mRechargeData != null && mRechargeData.status == RESULT_ERROR_STATUS)
                                    showErrorDialog(mRechargeData.msg);
                            }
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }

    /**
     * Creates a diamond order with user, device and coupon fields; the response is handled the
     * same way as in payEnergyCoins.
     */
    private void payDiamonds(RechargeInfo rechargeInfo) {
        UserBean userBean = UserManager.getInstance().getUser();
        CanOkHttp http = CanOkHttp.getInstance()
                .url(getPayUrl())
                .setTag(getContext())
                .setCacheType(0)
                .add("pay_type", payType)
                .add("ispaypal", "1")
                .add("type", userBean.type)
                .add("product_id", String.valueOf(rechargeInfo.id))
                .add("openid", userBean.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", UserManager.getInstance().getUid())
                .add("user_vip_voucher_id", rechargeInfo.user_vip_voucher_id);
        // Source headers are added only when there is source info, and the wallpaper id only for
        // diamonds and only when it is non-empty.
        if (sourcePageInfo != null) {
            sourcePageInfo.addHttpHeaders(http);
            if ("diamonds".equals(rechargeProductType)) {
                if (!TextUtils.isEmpty(sourcePageInfo.getSourceWallpaperId())) {
                    http.add("source_wallpaper_id", sourcePageInfo.getSourceWallpaperId());
                }
            }
        }
        // combo_type is left out when it is 0.
        if (rechargeInfo.combo_type != 0) {
            http.add("combo_type", rechargeInfo.combo_type);
        }
        addSourceParams(http);
        http.post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String message) {
                        if (ActivityUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        dismissLoading();
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (response != null && !TextUtils.isEmpty(response.toString())) {
                            BaseResult<RechargeData> mRechargeData = JSON.parseObject(response.toString(), new TypeReference<BaseResult<RechargeData>>() {
                            });
                            if (mRechargeData != null && mRechargeData.data != null && mRechargeData.data.getExtra() != null) {
                                if (rechargeInfo != null && mRechargeData.data.getGive_common_reading_ticket_number() > 0) {
                                    rechargeInfo.give_common_reading_ticket_number = mRechargeData.data.getGive_common_reading_ticket_number();
                                }
                                String orderInfo = JSON.toJSONString(mRechargeData.data.getExtra());
                                handlePayResponse(orderInfo, mRechargeData.msg, rechargeInfo);
                            } else {
                                dismissLoading();
                                if (mRechargeData != null && mRechargeData.status == RESULT_ERROR_STATUS)
                                    showErrorDialog(mRechargeData.msg);
                            }
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }

    /**
     * Creates a star coin order with the same fields as diamonds, minus the coupon, headers,
     * wallpaper and combo type.
     */
    private void payStarCoins(RechargeInfo rechargeInfo) {
        UserBean userBean = UserManager.getInstance().getUser();
        CanOkHttp http = CanOkHttp.getInstance()
                .url(getPayUrl())
                .setTag(getContext())
                .setCacheType(0)
                .add("pay_type", payType)
                .add("ispaypal", "1")
                .add("type", userBean.type)
                .add("product_id", String.valueOf(rechargeInfo.id))
                .add("openid", userBean.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", UserManager.getInstance().getUid());
        addSourceParams(http);
        http.post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String message) {
                        if (ActivityUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        dismissLoading();
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (response != null && !TextUtils.isEmpty(response.toString())) {
                            BaseResult<RechargeData> mRechargeData = JSON.parseObject(response.toString(), new TypeReference<BaseResult<RechargeData>>() {
                            });
                            if (mRechargeData != null && mRechargeData.data != null && mRechargeData.data.getExtra() != null) {
                                if (rechargeInfo != null && mRechargeData.data.getGive_common_reading_ticket_number() > 0) {
                                    rechargeInfo.give_common_reading_ticket_number = mRechargeData.data.getGive_common_reading_ticket_number();
                                }
                                String orderInfo = JSON.toJSONString(mRechargeData.data.getExtra());
                                handlePayResponse(orderInfo, mRechargeData.msg, rechargeInfo);
                            } else {
                                dismissLoading();
                                if (mRechargeData != null && mRechargeData.status == RESULT_ERROR_STATUS)
                                    showErrorDialog(mRechargeData.msg);
                            }
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }

    /**
     * Adds the source page fields to a request; referrer_id repeats source_page_id. The two popup
     * ids go in only when non-empty, the group ids always.
     */
    private void addSourceParams(CanOkHttp addSourceParams) {
        if (sourcePageInfo == null || addSourceParams == null) {
            return;
        }
        addSourceParams.add("source_comic_id", sourcePageInfo.getSourceComicId())
                .add("source_chapter_id", sourcePageInfo.getSourceChapterId())
                .add("source_chapter_is_trial_reading", sourcePageInfo.getSourceChapterIsTrialReading())
                .add("source_chapter_trial_reading_pages", sourcePageInfo.getSourceChapterTrialReadingPages())
                .add("source_page_type", sourcePageInfo.getSourcePageType())
                .add("source_page_id", sourcePageInfo.getSourcePageId())
                .add("referrer_id", sourcePageInfo.getSourcePageId())
                .add("referrer", sourcePageInfo.getSourcePageName())
                .add("template_id", sourcePageInfo.getTemplateId())
                .add("module_id", sourcePageInfo.getModuleId())
                .add("module_position", sourcePageInfo.getModulePosition())
                .add("dialog", sourcePageInfo.getVipExpirationShowStyleInfo());
        if (!TextUtils.isEmpty(sourcePageInfo.getReferrerPopupWindowId())) {
            addSourceParams.add("referrer_popup_window_id", sourcePageInfo.getReferrerPopupWindowId());
        }
        if (!TextUtils.isEmpty(sourcePageInfo.getPopup_window_id())) {
            addSourceParams.add("popup_window_id", sourcePageInfo.getPopup_window_id());
        }
        addSourceParams.add("group_id", sourcePageInfo.getGroup_id());
        addSourceParams.add("real_group_id", sourcePageInfo.getReal_group_id());
    }

    /**
     * A second order with the same id replaces the earlier entry.
     */
    private void cachePendingRecharge(String orderId, RechargeInfo rechargeInfo) {
        if (pendingRecharges == null) {
            pendingRecharges = new HashMap<>();
        }
        pendingRecharges.put(orderId, rechargeInfo);
    }

    /**
     * Creates a VIP order; the request is tagged with the item's hash code rather than the
     * context, unlike the other order methods.
     */
    private void payVip(RechargeInfo rechargeInfo) {
        Integer tag = rechargeInfo.hashCode();
        CanOkHttp http = CanOkHttp.getInstance()
                .url(getPayUrl())
                .setCacheType(0)
                .add("pay_type", payType)
                .add("vip_combo_id", String.valueOf(rechargeInfo.id))
                .add("pay_source_type", "android")
                .setTag(tag);
        if (sourcePageInfo != null) {
            sourcePageInfo.addHttpHeaders(http);
        }
        addSourceParams(http);
        if (rechargeInfo.user_vip_voucher_id != 0) {
            // 使用代金券时 buy_type 为 1，否则为 0
            http.add("user_vip_voucher_id", rechargeInfo.user_vip_voucher_id);
            http.add("buy_type", "1");
        } else {
            http.add("buy_type", "0");
        }
        // 附加的钻石礼包
        if (rechargeInfo.vip_packaging_diamond_combo_id >= 0) {
            //具体礼包id
            http.add("vip_packaging_diamond_combo_id", rechargeInfo.vip_packaging_diamond_combo_id);
        }
        // Response handling matches payEnergyCoins, except that a used coupon is also recorded.
        http.post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String message) {
                        if (ActivityUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        dismissLoading();
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (response != null && !TextUtils.isEmpty(response.toString())) {
                            BaseResult<RechargeData> mRechargeData = JSON.parseObject(response.toString(), new TypeReference<BaseResult<RechargeData>>() {
                            });
                            if (mRechargeData != null && mRechargeData.data != null && mRechargeData.data.getExtra() != null) {
                                if (rechargeInfo != null && mRechargeData.data.getGive_common_reading_ticket_number() > 0) {
                                    rechargeInfo.give_common_reading_ticket_number = mRechargeData.data.getGive_common_reading_ticket_number();
                                }
                                // After the order is created with a coupon, its id is passed to
                                // CashCouponManager.addHadShowId.
                                if (rechargeInfo != null && rechargeInfo.user_vip_voucher_id != 0) {
                                    CashCouponManager.getInstance().addHadShowId(rechargeInfo.user_vip_voucher_id);
                                }
                                String orderInfo = JSON.toJSONString(mRechargeData.data.getExtra());
                                handlePayResponse(orderInfo, mRechargeData.msg, rechargeInfo);
                            } else {
                                dismissLoading();
                                if (mRechargeData != null && mRechargeData.status == RESULT_ERROR_STATUS)
                                    showErrorDialog(mRechargeData.msg);
                            }
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }

    /**
     * Joins an activity through its own endpoint; the source fields go onto the client first, then
     * the activity, user and channel fields.
     */
    private void payJoinActivity(RechargeInfo rechargeInfo) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        addSourceParams(canOkHttp);
        canOkHttp.add("activity_id", String.valueOf(rechargeInfo.activity_id))
                .add("reward_rule_id", String.valueOf(rechargeInfo.reward_rule_id))
                .add("udid", ComicUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid())
                .add("pay_type", payType)
                .add("ispaypal", "1")
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/operation/join/activity"))
                .post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errorType, int code, String message) {
                        super.onFailure(errorType, code, message);
                        if (ActivityUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        dismissLoading();
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (response != null && !TextUtils.isEmpty(response.toString())) {
                            BaseResult<JoinActivitResult> mJoinActivitResult = JSON.parseObject(response.toString(), new TypeReference<BaseResult<JoinActivitResult>>() {
                            });
                            if (mJoinActivitResult != null && mJoinActivitResult.data != null && mJoinActivitResult.data.getExtra() != null) {
                                if (rechargeInfo != null && mJoinActivitResult.data.give_common_reading_ticket_number > 0) {
                                    rechargeInfo.give_common_reading_ticket_number = mJoinActivitResult.data.give_common_reading_ticket_number;
                                }
                                String orderInfo = JSON.toJSONString(mJoinActivitResult.data.getExtra());
                                handlePayResponse(orderInfo, mJoinActivitResult.msg, rechargeInfo);
                            } else if (mJoinActivitResult != null && mJoinActivitResult.data != null && mJoinActivitResult.data.isRewarded()) {
                                ToastHelper.getInstance().showToast(mJoinActivitResult.data.getContent());
                                dismissLoading();
                            } else {
                                dismissLoading();
                                if (mJoinActivitResult != null && mJoinActivitResult.status == RESULT_ERROR_STATUS)
                                    showErrorDialog(mJoinActivitResult.msg);
                            }
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }

    /**
     * Builds a QQ wallet PayApi from the payload; the callback scheme is qwallet followed by the
     * app id, and the request is sent only when the API exists and checkParams passes.
     */
    private void payWithQq(String orderInfo, String errMsg, RechargeInfo rechargeInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            try {
                QQPayBean qqPayBean = JSON.parseObject(orderInfo, QQPayBean.class);
                if (qqPayBean != null && qqPayBean.param != null) {
                    // Cached before the SDK call so the result event that arrives later can find
                    // the order.
                    cachePendingRecharge(qqPayBean.orderId, rechargeInfo);
                    PayApi api = new PayApi();
                    api.appId = qqPayBean.param.appId;
                    api.serialNumber = qqPayBean.orderId;
                    api.callbackScheme = "qwallet" + qqPayBean.param.appId;
                    api.tokenId = qqPayBean.param.tokenId;
                    api.pubAcc = "";
                    api.pubAccHint = "";
                    api.nonce = qqPayBean.param.nonce;
                    // A timestamp that is not a number throws an exception that is not a
                    // JSONException, so the catch in handlePayResponse handles it.
                    api.timeStamp = Long.valueOf(qqPayBean.param.timeStamp);
                    api.bargainorId = qqPayBean.param.bargainorId;
                    api.sig = qqPayBean.param.sign;
                    api.sigType = "HMAC-SHA1";

                    if (qqApi != null && api.checkParams()) {
                        qqApi.execApi(api);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissLoading();
                ToastHelper.getInstance().showToast(R.string.pay_qq_fail);
            }
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastHelper.getInstance().showToast(errMsg);
            }
            dismissLoading();
        }
    }

    /**
     * Builds a WeChat PayReq from the payload and sends it; extData carries the order id alongside
     * the request.
     */
    private void payWeChat(String orderInfo, String errMsg, RechargeInfo rechargeInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            WXPayBean wxPayBean = JSON.parseObject(orderInfo, WXPayBean.class);
            if (wxPayBean != null) {
                // Cached before sendReq so onCanBus can match the result by order id.
                cachePendingRecharge(wxPayBean.orderId, rechargeInfo);
                WXPayBean.Param mWX = wxPayBean.param;
                PayReq request = new PayReq();
                if (mWX != null) {
                    request.appId = mWX.appid;
                    request.partnerId = mWX.partnerid;
                    request.prepayId = mWX.prepayid;
                    // Fixed package value the WeChat SDK expects for app payments.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = mWX.noncestr;
                    request.timeStamp = mWX.timestamp;
                    request.sign = mWX.sign;
                    request.extData = wxPayBean.orderId;
                }

                if (wxApi != null) {
                    wxApi.sendReq(request);
                }
            }
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastHelper.getInstance().showToast(errMsg);
            }
            dismissLoading();
        }
    }

    /**
     * Checks the app for the chosen channel and shows the reason as a toast when it fails: Alipay
     * always passes, WeChat needs its app installed, and QQ needs the API handle, the app
     * installed and pay support. Any other code passes.
     */
    private boolean checkPayInstalled() {
        if ("3".equals(payType)) {
            return true;
        } else if ("9".equals(payType)) {
            if (!wxApi.isWXAppInstalled()) {
                ToastHelper.getInstance().showToast(R.string.install_wei_xin);
                return false;
            }
        } else if ("16".equals(payType)) {
            if (qqApi != null) {
                if (!qqApi.isMobileQQInstalled()) {
                    ToastHelper.getInstance().showToast(R.string.un_install_qqpay);
                    return false;
                }
                if (!qqApi.isMobileQQSupportApi("pay")) {
                    ToastHelper.getInstance().showToast(R.string.un_surport_qqpay);
                    return false;
                }
            } else {
                ToastHelper.getInstance().showToast(R.string.un_surport_qqpay);
                return false;
            }
        } else if ("18".equals(payType)) {
            // PayPal 无需检测
        }
        return true;
    }

    // 页面已销毁时发送刷新用户信息的事件并返回 true，调用方此时不再打开反馈页
    private boolean refreshUserIfAlive() {
        if (ActivityUtils.isContextDestroyed(getContext())) {
            Intent intent = new Intent("NOVEL_EVENT_USER_REFRESH");
            intent.putExtra("ACTION_PAY_SUC_REFRESH_USER_SECOND", true);
            EventBus.getDefault().post(intent);
            return true;
        }
        return false;
    }

    /**
     * Activity goods never open the feedback page; for other goods it receives the order id, the
     * item, the product type and the source info.
     */
    private void openFeedback(String orderId, RechargeInfo rechargeInfo) {
        if (isActivityGoods(rechargeInfo)) {
            return;
        }
        RechargeFedBackActivity.startActivity(getContext(), orderId, rechargeInfo, rechargeProductType,sourcePageInfo);
    }

    /**
     * Shows the dialog first, then picks the order request by goods type in this order: diamonds,
     * VIP, activity, star coin, energy coin. A VIP item with type 3 joins an activity instead of
     * buying a combo, and activity goods send no request here.
     */
    private void startPay(RechargeInfo rechargeInfo) {
        showLoading();
        if (isDiamondGoods(rechargeInfo)) {
            payDiamonds(rechargeInfo);
        } else if (isVipGoods(rechargeInfo)) {
            if(rechargeInfo.type == 3){
                payJoinActivity(rechargeInfo);
            }else {
                payVip(rechargeInfo);
            }
        } else if (isActivityGoods(rechargeInfo)) {
            // 活动商品在此不下单
        } else if (isStarCoinGoods(rechargeInfo)) {
            payStarCoins(rechargeInfo);
        } else if (isEnergyCoinGoods(rechargeInfo)) {
            payEnergyCoins(rechargeInfo);
        }
    }
}
