/*
 * Loads one shop order's details and confirms its receipt for the current user, reporting to the
 * attached ShopOrderDetailActivity. loadOrderDetail sends a GET with uid and oid. The total item
 * quantity is stamped onto the parsed bean in doingInThread, then onSuccess picks between
 * showOrderDetail and showLoadError by the response status. confirmReceipt POSTs the same two
 * parameters and, on success, asks the view to reload the order by id so the detail reflects its
 * new state.
 */
package com.welbeno.welsara.shop.presenter;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.shop.ShopOrderDetailActivity;
import com.welbeno.welsara.shop.bean.MyOrderDataBean;
import com.welbeno.welsara.shop.bean.MyOrderGoodsTypeBean;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import app.api.ApiUrls;

public class ShopOrderDetailPresenter extends IPresenter<ShopOrderDetailActivity> {

    /**
     * Sums getNumber over every goods type: entries with numbers 2 and 3 give 5. The list must not
     * be null; the only caller checks it is non-empty first.
     */
    private int countTotalNumber(List<MyOrderGoodsTypeBean> data_good_type) {
        int totalNumber = 0;
        for (MyOrderGoodsTypeBean goodsTypeBean : data_good_type) {
            totalNumber += goodsTypeBean.getNumber();
        }
        return totalNumber;
    }

    public void loadOrderDetail(String oid) {
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("m_api/v1/order_info")).setTag(tag)
                .add("uid", UserManager.getInstance().getUid())
                .add("oid", oid)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<MyOrderDataBean.MyOrderInfoBean>>() {
                    @Override
                    public void doingInThread(BaseResult<MyOrderDataBean.MyOrderInfoBean> result) {
                        // Only runs when data and a non-empty goods-type list are present, so
                        // otherwise the total quantity is left as the bean had it.
                        if (result != null && result.data != null && !CollectionUtils.isListEmpty(result.data.getGood_type())) {
                            result.data.setTotalQuality(countTotalNumber(result.data.getGood_type()));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<MyOrderDataBean.MyOrderInfoBean> myOrderInfoBeanBaseResult) {
                        // A status of 0 counts as success; any other status, or no result, shows
                        // the server's msg if it has one and the generic connection-failed text if
                        // not.
                        if (myOrderInfoBeanBaseResult == null || myOrderInfoBeanBaseResult.status != 0) {
                            String message = myOrderInfoBeanBaseResult == null || TextUtils.isEmpty(myOrderInfoBeanBaseResult.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : myOrderInfoBeanBaseResult.msg;
                            getView().showLoadError(message);
                        } else {
                            getView().showOrderDetail(myOrderInfoBeanBaseResult.data);
                        }
                    }

                    @Override
                    public void onFailure(int type, int errorNo, String msg) {
                        super.onFailure(type, errorNo, msg);
                        // The error is only pushed to the view while one is attached, since a
                        // network failure may arrive after the screen has gone.
                        if (isViewAttached()) {
                            getView().showLoadError(App.getInstance().getString(R.string.msg_connect_failed1));
                        }
                    }
                });
    }

    /**
     * Marks the order as received for the current user and reports the outcome by toast, not
     * through the view's error state.
     */
    public void confirmReceipt(String orderId) {
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("m_api/v1/confirm_receipt")).setTag(tag)
                .add("uid", UserManager.getInstance().getUid())
                .add("oid", orderId)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        if (objectBaseResult == null || objectBaseResult.status != 0) {
                            // Same message rule as loadOrderDetail: the server's msg when present,
                            // else the generic connection-failed text.
                            String message = objectBaseResult == null || TextUtils.isEmpty(objectBaseResult.msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : objectBaseResult.msg;
                            ToastHelper.getInstance().showToast(message);
                        } else {
                            ToastHelper.getInstance().showToast(App.getInstance().getString(R.string.shop_receipt_success));
                            // Reloads the order through the view so the confirmed state is fetched
                            // again, not patched locally.
                            getView().requestOrderById(orderId);

                        }
                    }

                    @Override
                    public void onFailure(int type, int errorNo, String msg) {
                        super.onFailure(type, errorNo, msg);
                        // Network failures always toast the generic text; the library's msg is not
                        // shown.
                        ToastHelper.getInstance().showToast(App.getInstance().getString(R.string.msg_connect_failed1));
                    }
                });
    }
}
