/*
 * Presenter for the user's orders. loadOrderList fetches one page for the current user and passes
 * the page index with the list to the view. loadOrderInfo fetches one order by id to refresh its
 * status. Both requests use the same tag.
 */
package com.welbeno.welsara.shop.presenter;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import app.api.ApiUrls;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.shop.ShopMyOrderActivity;
import com.welbeno.welsara.shop.bean.MyOrderDataBean;

public class ShopMyOrderPresenter extends IPresenter<ShopMyOrderActivity> {

    private static final String TAG = "ShopMyOrderPresenter";

    /**
     * pageIndex is sent as p_number and passed back to showOrderList together with the list it
     * fetched, so each reply is tied to its page.
     */
    public void loadOrderList(final int pageIndex, int pageSize) {
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("m_api/v1/order_list"))
                .setTag(TAG)
                .add("uid", UserManager.getInstance().getUid())
                .add("p_number", pageIndex)
                .add("p_size", pageSize).get().setCallBack(new JsonCallBack<BaseResult<MyOrderDataBean>>() {

                    @Override
                    public void onFailure(int errorCode, int errorType, String msg) {
                        // After the base handler runs, the generic connection-failure text is
                        // shown only while the view is attached.
                        super.onFailure(errorCode, errorType, msg);
                        if (isViewAttached()) {
                            getView().showLoadError(App.getInstance().getString(R.string.msg_connect_failed1));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<MyOrderDataBean> response) {
                        // A null reply or non-zero status shows the server msg if there is one,
                        // and the generic text otherwise. Only status 0 reaches showOrderList.
                        if (response == null || response.status != 0) {
                            String tips;
                            if (response == null || TextUtils.isEmpty(response.msg)) {
                                tips = App.getInstance().getString(R.string.msg_connect_failed1);
                            } else {
                                tips = response.msg;
                            }
                            getView().showLoadError(tips);
                            return;
                        }
                        getView().showOrderList(pageIndex, response.data.getList());
                    }
                });
    }

    /**
     * Errors produce no message. A null reply, a non-zero status or a transport failure leaves the
     * view unchanged, and only status 0 passes the order info to updateOrderStatus.
     */
    public void loadOrderInfo(String orderId) {
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("m_api/v1/order_info"))
                .setTag(TAG)
                .add("uid", UserManager.getInstance().getUid())
                .add("oid", orderId)
                .get().setCallBack(new JsonCallBack<BaseResult<MyOrderDataBean.MyOrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<MyOrderDataBean.MyOrderInfoBean> response) {
                        if (response == null || response.status != 0) {
                            return;
                        }
                        getView().updateOrderStatus(response.data);
                    }

                    @Override
                    public void onFailure(int errorCode, int errorType, String msg) {
                        // Only defers to the base handler, so no message is shown.
                        super.onFailure(errorCode, errorType, msg);
                    }
                });
    }

}
