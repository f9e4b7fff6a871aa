/*
 * Starts a payment for a shop order through Alipay or WeChat Pay and reports the outcome to a
 * PayResultCallback. dispatchPayResult picks the channel from the status string: "3" runs Alipay's
 * payV2 on a thread pool and handles its result map in the completion lambda. "9" sends a WeChat
 * PayReq, whose outcome comes back later as an EventBus Intent to onCanBus. orderBeanMap pairs
 * order ids with their ShopCreateOrderBean so that asynchronous result can be matched back to its
 * order. init must run before paying, since it supplies the context and sets up the WeChat API;
 * registerEventBus is needed to receive WeChat results; release undoes both and drops the context.
 */
package com.welbeno.welsara.shop.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.canyinghao.canshare.CanShare;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.dialog.NoCancelDialog;
import com.welbeno.welsara.shop.bean.pay.ShopCreateOrderBean;
import com.welbeno.pay.bean.AliPayBean;
import com.welbeno.pay.bean.WXPayBean;
import com.cytatro.utils.ActivityUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopPayHelper {

    /**
     * Key for the order id both in the Alipay result map and in the Intent extras that onCanBus
     * reads.
     */
    public static final String EXTRA_ORDER_ID = "order_id";
    /**
     * Key of the status entry in the map returned by payV2.
     */
    public static final String EXTRA_RESULT_STATUS = "resultStatus";

    /**
     * Only this exact status string counts as Alipay success; any other value, or none, is
     * reported as a failure.
     */
    private static final String PAY_SUCCESS_CODE = "9000";

    private NoCancelDialog loadingDialog;
    private Context context;

    /**
     * Order id to order bean, filled when a payment starts; onCanBus removes the entry when the
     * WeChat result arrives.
     */
    private HashMap<String, ShopCreateOrderBean> orderBeanMap = new HashMap<>();
    private final PayResultCallback       callback;

    public ShopPayHelper(PayResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Recreates the map if it is null before storing, so callers need no null check.
     */
    private void putOrderBean(String orderId, ShopCreateOrderBean orderBean) {
        if (orderBeanMap == null) {
            orderBeanMap = new HashMap<>();
        }
        orderBeanMap.put(orderId, orderBean);
    }

    /**
     * Empty data returns without any callback. Otherwise buildAliPayMessage runs on the pool and
     * its Message is handed to handleAliPayResult.
     */
    private void submitPayTask(String data, ShopCreateOrderBean orderBean) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ThreadPool.getInstance().submit(
                () -> buildAliPayMessage(data, orderBean),
                message -> handleAliPayResult(orderBean, message));
    }

    /**
     * Always returns a Message, but obj stays null when the JSON parses to null or no context is
     * set; handleAliPayResult then ends without calling back. The order id is added to payV2's
     * result map so it travels with the outcome.
     */
    private Message buildAliPayMessage(String data, ShopCreateOrderBean orderBean) {
        Message message = Message.obtain();
        AliPayBean aliPayBean = JSON.parseObject(data, AliPayBean.class);
        if (aliPayBean != null) {
            putOrderBean(aliPayBean.orderId, orderBean);
            if (getContext() != null) {
                // PayTask needs the Activity behind the stored context, hence the ActivityUtils
                // lookup.
                PayTask alipay = new PayTask(ActivityUtils.getActivity(getContext()));
                Map<String, String> result = alipay.payV2(aliPayBean.url, true);
                result.put(EXTRA_ORDER_ID, aliPayBean.orderId);
                message.obj = result;
            }
        }
        return message;
    }

    private void handleAliPayResult(ShopCreateOrderBean orderBean, Message message) {
        if (null == message) return;
        String orderId, resultStatus;
        // A null obj fails this check too, so a payment that never started produces no callback.
        if (!(message.obj instanceof Map)) return;
        Map mapObj = (Map) message.obj;
        resultStatus = (String) mapObj.get(EXTRA_RESULT_STATUS);
        orderId = (String) mapObj.get(EXTRA_ORDER_ID);
        // TextUtils.equals is null-tolerant, so a map without a status falls through to the
        // failure branch with pay type "3".
        if (TextUtils.equals(PAY_SUCCESS_CODE, resultStatus)) {
            // 阿里支付成功
            onAliPaySuccess(orderBean);
        } else {
            // 阿里支付失败或取消
            notifyPayResult("3", orderBean);
        }
    }

    /**
     * Returns null for unknown ids, so a second result event for the same order finds nothing and
     * is ignored.
     */
    private ShopCreateOrderBean removeOrderBean(String data) {
        if (orderBeanMap == null) return null;
        if (orderBeanMap.containsKey(data)) {
            return orderBeanMap.remove(data);
        }
        return null;
    }

    /**
     * Empty data returns without a callback. The order bean is stored under the order id before
     * the request is sent, so the later EventBus result can find it.
     */
    private void startWxPay(String data, ShopCreateOrderBean orderBean) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        WXPayBean wxPayBean = JSON.parseObject(data, WXPayBean.class);
        if (wxPayBean != null) {
            putOrderBean(wxPayBean.orderId, orderBean);
            WXPayBean.Param param = wxPayBean.param;
            PayReq req = new PayReq();
            if (param != null) {
                req.appId = param.appid;
                req.partnerId = param.partnerid;
                req.prepayId = param.prepayid;
                // A fixed package value is set, and extData carries the order id.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = param.noncestr;
                req.timeStamp = param.timestamp;
                req.sign = param.sign;
                req.extData = wxPayBean.orderId;
            }
            IWXAPI iwxapi = CanShare.getInstance().getIWXAPI();
            // When no IWXAPI is available nothing is sent, and the stored order bean is left
            // waiting.
            if (iwxapi != null) {
                iwxapi.sendReq(req);
            }
        }
    }

    /**
     * Nulls the field even if it was already null, so the next showWaitingDialog builds a fresh
     * dialog.
     */
    public void dismissWaitingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.releaseResources();
        }
        loadingDialog = null;
    }

    /**
     * Unregisters first so no WeChat result is delivered after the context is cleared.
     */
    public void release() {
        unregisterEventBus();
        dismissWaitingDialog();
        context = null;
    }

    public void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, so the check lets this be called
        // repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Must be called before any payment: the context is used for Alipay's Activity and the waiting
     * dialog.
     */
    public void init(Context context) {
        this.context = context;
        CanShare.getInstance().initWXAPI(context);
    }

    /**
     * Delivered on the main thread. Intents without an order id, or with one not in orderBeanMap,
     * are dropped. The entry is removed before the action is examined, so an unrecognised action
     * uses it up without notifying the callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent data) {
        String message = data.getAction();
        String orderId = data.getStringExtra(EXTRA_ORDER_ID);
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        ShopCreateOrderBean orderBean = removeOrderBean(orderId);
        if (orderBean == null) {
            return;
        }
        switch (message) {
            case "WX_PAY_SUCCESS_CODE":
                // 微信支付成功回调
                onWxPaySuccess(orderId, orderBean);
                break;
            // Failure and cancellation are both reported as an unsuccessful payment with pay type
            // "9".
            case "PAY_FAILURE_CODE":
            case "PAY_CANCEL_CODE":
                // 微信支付失败或取消回调
                notifyPayResult("9", orderBean);
                break;
            default:
                break;
        }
    }

    public Context getContext() {
        return context;
    }

    public void showWaitingDialog() {
        // A dialog is only created while the context is alive; an existing one is reused and shown
        // again.
        if (loadingDialog == null && ActivityUtils.isContextAlive(getContext())) {
            loadingDialog = new NoCancelDialog(getContext());
            loadingDialog.setMessageText(getContext().getResources().getString(R.string.msg_waiting));
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Status values other than "3" and "9" start no payment and trigger no callback.
     */
    public void dispatchPayResult(String data, String status, ShopCreateOrderBean orderBean) {
        if ("3".equals(status)) {
            submitPayTask(data, orderBean);
        } else if ("9".equals(status)) {
            startWxPay(data, orderBean);
        }
    }

    private void onAliPaySuccess(ShopCreateOrderBean orderBean) {
        callback.onPayResult(true, "3", orderBean);
    }

    private void onWxPaySuccess(String orderId, ShopCreateOrderBean orderBean) {
        callback.onPayResult(true, "9", orderBean);
    }

    private void notifyPayResult(String payType, ShopCreateOrderBean orderBean) {
        callback.onPayResult(false, payType, orderBean);
    }

    public interface PayResultCallback {
        /**
         * 支付回调
         *
         * @param paySuccess     是否支付成功
         * @param payType        支付类型
         * @param shopOrderBatch 订单信息
         */
        void onPayResult(boolean paySuccess, String payType, ShopCreateOrderBean shopOrderBatch);
    }
}
