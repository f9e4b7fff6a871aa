/*
 * Asks the server about the status of one or more recharge orders in a single GET request and
 * passes the outcome to a registered ResultCallback. An AtomicBoolean marks a request as in
 * flight, and calls made while it is set are dropped. Both response paths clear the flag before
 * calling back. Set the callback before checking, because with a null callback the result is
 * dropped.
 */
package com.welbeno.pay;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.icartoon.http.BaseResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiUrls;

public class PayResultChecker {

    /**
     * Set when a request starts and cleared at the start of both onFailure and onSuccess, so a new
     * check can run once a reply or failure arrives.
     */
    private AtomicBoolean checking = new AtomicBoolean(false);
    private ResultCallback callback;

    public void checkOrderStatus(final List<String> orderIds) {
        // A null or empty list, or a call made while a request is pending, returns with no request
        // and no callback.
        if (orderIds == null || orderIds.isEmpty() || checking.get()) {
            return;
        }

        checking.set(true);
        CanOkHttp okHttp = CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/vip/recharge/result"));
        // The first id becomes the parameter value and each later id is appended with its own key,
        // so ["a","b","c"] gives "a&order_id_arr=b&order_id_arr=c" as the single order_id_arr
        // value.
        String orderIdStr = orderIds.get(0);
        int orderIdSize = orderIds.size();
        if (orderIdSize > 1)
            for (int i = 1; i < orderIdSize; i++) {
                orderIdStr += ("&order_id_arr=" + orderIds.get(i));
            }
        okHttp.add("order_id_arr", orderIdStr);

        okHttp.setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CheckRechargeOrderStatusResponse>>() {
                    @Override
                    public void onFailure(int errorCode, int subErrorCode, String message) {
                        super.onFailure(errorCode, subErrorCode, message);

                        checking.set(false);
                        if (callback != null) {
                            callback.onNotFinished(orderIds);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<CheckRechargeOrderStatusResponse> result) {

                        checking.set(false);
                        // Any non-empty status list goes to onFinished. The isFinish value of each
                        // entry is not checked here, so the callback gets the full response to
                        // inspect.
                        if (result != null && result.data != null && result.data.order_call_back_status_arr != null && !result.data.order_call_back_status_arr.isEmpty()) {
                            if (callback != null) {
                                callback.onFinished(orderIds, result.data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onNotFinished(orderIds);
                            }
                        }

                    }
                });
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onNotFinished(List<String> orderIds);

        void onFinished(List<String> orderIds, CheckRechargeOrderStatusResponse data);
    }
}
