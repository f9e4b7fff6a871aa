/*
 * Presenter for the order confirmation screen. submitOrder turns the selected SKUs into a
 * one-element JSON order list with a computed total and posts it to the pay endpoint. On success
 * it passes the returned extra payload to ShopPayHelper, whose callback later reports the pay
 * result to the view. Status 504 closes the screen, while 505 refetches the goods through
 * refreshGoodsInfo, and both post an EventGoodsInfoChange. The constructor registers the pay
 * helper on the event bus and onDestroy releases it. Addresses load through a lazily created
 * ShopAddressListRequest.
 */
package com.welbeno.welsara.shop.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import app.api.ApiUrls;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.event.EventGoodsInfoChange;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import com.welbeno.welsara.shop.ShopGoodsCreateOrderActivity;
import com.welbeno.welsara.shop.bean.ShopAddressListResponse;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.pay.ShopCreateOrderBean;
import com.welbeno.welsara.shop.bean.pay.ShopCreateOrderResponse;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.TextHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsCreateOrderPresenter extends IPresenter<ShopGoodsCreateOrderActivity> {

    /**
     * Created on the first loadUserAddress call and dropped in onDestroy.
     */
    private ShopAddressListRequest addressHelper;

    /**
     * Receives the outcome of the payment started by dispatchPayResult. The waiting dialog is
     * closed in both branches, and the view is touched only while it is attached.
     */
    private final ShopPayHelper.PayResultCallback orderCallback = new ShopPayHelper.PayResultCallback() {

        @Override
        public void onPayResult(boolean isSuccess, String msg, ShopCreateOrderBean detailResponse) {
            orderHelper.dismissWaitingDialog();
            if (isSuccess) {
                if (isViewAttached()) {
                    // detailResponse is the request bean, which by now carries goodsOrderId.
                    getView().onCreateOrderSuccess(detailResponse);
                }
            } else {
                if (isViewAttached()) {
                    // 提示支付失败
                    getView().showPayFailure();
                }
            }
        }
    };

    /**
     * Falls back to a fixed retry message when msg is empty, and closes the waiting dialog opened
     * by submitOrder before showing the toast.
     */
    private void showOrderError(String msg) {
        if (TextHelper.isEmpty(msg)) {
            msg = "订单创建失败，请重试！";
        }
        orderHelper.dismissWaitingDialog();
        ToastHelper.getInstance().showText(msg);
    }

    /**
     * Declared after orderCallback because the helper receives the callback when it is
     * constructed. Field initializers run in declaration order, so moving this line above
     * orderCallback would pass null.
     */
    private final ShopPayHelper orderHelper = new ShopPayHelper(orderCallback);

    private ShopAddressListRequest getAddressHelper() {
        if (addressHelper == null) {
            addressHelper = new ShopAddressListRequest();
        }
        return addressHelper;
    }

    /**
     * This registration pairs with release() in onDestroy.
     */
    public ShopGoodsCreateOrderPresenter() {
        orderHelper.registerEventBus();
    }

    /**
     * 提交订单
     */
    public void submitOrder(String payType, int addressId, ShopGoodsInfoBean goodsInfoBean, SourcePageInfo sourcePageInfo) {

        // payType is parsed with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException before the post is sent.
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        canOkHttp.url(ApiUrls.buildSecureUrl("m_api/v1/mall_pay"));
        int totalPrice;
        ShopCreateOrderBean shopCreateOrderBean = ShopCreateOrderBean.transSelectedGoodsInfo(goodsInfoBean);
        // The total comes from the same selection as the bean. For example, one SKU at 990 with
        // count 3 sends pay_price 2970.
        totalPrice = ShopCreateOrderBean.calculateTotalPrice(goodsInfoBean);
        List<ShopCreateOrderBean> orderList = new ArrayList<>();
        orderList.add(shopCreateOrderBean);
        // g_list is sent as a JSON array string that holds this single order bean with its gid and
        // good_type entries.
        String jsonArrString = JSON.toJSONString(orderList);
        canOkHttp.add("pay_type", Integer.valueOf(payType))
                .add("pay_price", totalPrice)
                .add("platformname", "android")
                .add("g_list", jsonArrString)
                .add("referrer_id", sourcePageInfo.getSourcePageId())
                .add("referrer", sourcePageInfo.getSourcePageName())
                .add("address_id", addressId);
        // Shown before posting, and closed by showOrderError, by the non-ok status branch or by
        // orderCallback after payment.
        orderHelper.showWaitingDialog();
        canOkHttp.setCacheType(0).setTag(tag + "loadShopData").post()
                .setCallBack(new JsonCallBack<BaseResult<ShopCreateOrderResponse>>() {
                    @Override
                    public void onFailure(int errorCode, int errorType, String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        showOrderError(msg);
                    }

                    @Override
                    public void onSuccess(BaseResult<ShopCreateOrderResponse> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response == null) {
                            // A null reply goes through onFailure with an empty message, so
                            // showOrderError shows the default retry text.
                            onFailure(4, 0, "");
                            return;
                        }
                        // Only an ok reply with content moves on to payment. The order id is
                        // stored on the request bean before the bean goes to the pay helper, which
                        // hands it back through orderCallback.
                        if (response.isOkWithContent()) {
                            ShopCreateOrderResponse shopCreateOrderResponse = response.data;
                            shopCreateOrderBean.goodsOrderId = shopCreateOrderResponse.goodsOrderId;
                            // extra is serialized back to a JSON string because dispatchPayResult
                            // takes it as a String, along with the payType string.
                            String extraStr = JSON.toJSONString(shopCreateOrderResponse.extra);
                            orderHelper.dispatchPayResult(extraStr, payType, shopCreateOrderBean);
                        } else {
                            // Every non-ok status closes the dialog here. The 504 and 505 branches
                            // return early. Any other status falls through to onFailure with the
                            // server message, which dismisses the dialog a second time and toasts
                            // that message or the default text.
                            orderHelper.dismissWaitingDialog();
                            int status = response.status;
                            if (ShopCreateOrderResponse.GOODS_DELETED == status) {
                                // 商品不存在
                                getView().finishWithMessage(response.msg);
                                // 通知界面更新
                                EventBus.getDefault().post(EventGoodsInfoChange.newItem("goods_delete"));
                                return;
                            } else if (ShopCreateOrderResponse.GOODS_SALE_OUT == status) {
                                // 商品售罄
                                String msg = response.msg;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = ResourceUtils.getString(R.string.hint_goods_sale_out);
                                }
                                ToastHelper.getInstance().showText(msg);
                                // 重新查询最新的商品信息
                                refreshGoodsInfo(shopCreateOrderBean.gid);

                                // 通知界面更新
                                EventBus.getDefault().post(EventGoodsInfoChange.newItem("goods_sale_out"));
                                return;
                            }
                            onFailure(4, 0, response.msg);
                        }
                    }
                });
    }

    /**
     * Fetches the current goods details by id and passes them to onGoodsInfoLoaded on an ok reply
     * with content. While the view is attached, every other outcome toasts the server message or
     * the connection-failure string.
     */
    public void refreshGoodsInfo(int goodsId) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        canOkHttp.url(ApiUrls.buildSecureUrl("m_api/v1/good_info")).add("gid", goodsId).setCacheType(0).setTag(tag + "refreshGoodsInfo")
                .get().setCallBack(new JsonCallBack<BaseResult<ShopGoodsInfoBean.Content>>() {
                    @Override
                    public void onFailure(int errorCode, int errorType, String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (TextHelper.isEmpty(msg)) {
                            msg = ResourceUtils.getString(R.string.msg_connect_failed);
                        }
                        ToastHelper.getInstance().showText(msg);
                    }

                    @Override
                    public void onSuccess(BaseResult<ShopGoodsInfoBean.Content> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response == null) {
                            onFailure(4, 0, "");
                            return;
                        }
                        if (response.isOkWithContent()) {
                            getView().onGoodsInfoLoaded(response.data);
                        } else {
                            onFailure(4, 0, response.msg);
                        }
                    }
                });
    }

    /**
     * Releases the pay helper registered in the constructor and drops the address request, so a
     * later loadUserAddress builds a new one.
     */
    @Override
    public void onDestroy() {
        orderHelper.release();
        addressHelper = null;
    }

    public void initToolBar(MyToolBar toolBar) {
        ToolbarThemeHelper.applyToolbarTheme(toolBar, true);
    }

    /**
     * Both outcomes reach the view through onAddressLoaded while it is attached, with null
     * standing for a failed load.
     */
    public void loadUserAddress() {
        getAddressHelper().requestAddressList(tag + "loadUserAddress", new ResultCallback<ShopAddressListResponse>() {
            @Override
            public void onSuccess(ShopAddressListResponse data) {
                if (isViewAttached()) {
                    getView().onAddressLoaded(data);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().onAddressLoaded(null);
                }
            }
        });
    }

    /**
     * Hands the given context to the pay helper.
     */
    public void initPayHelper(Context context) {
        orderHelper.init(context);
    }

    public void applyToolBarStyle(View view, boolean needThemeColor, BaseActivity activity) {
        ToolbarThemeHelper.applyViewBackgroundTheme(view, needThemeColor, activity);
    }
}
