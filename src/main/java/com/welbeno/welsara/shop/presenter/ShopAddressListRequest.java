/*
 * Fetches the shop address list with a GET request and hands the outcome to the caller's
 * ResultCallback: a response passing isOk() delivers its data, anything else ends in onFail.
 */
package com.welbeno.welsara.shop.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.shop.bean.ShopAddressListResponse;
import com.cytatro.inteface.ResultCallback;

import app.api.ApiUrls;

public class ShopAddressListRequest {

    public void requestAddressList(String tag, ResultCallback<ShopAddressListResponse> callback) {
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("m_api/v1/address_list")).setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ShopAddressListResponse>>() {
                    @Override
                    public void onSuccess(BaseResult<ShopAddressListResponse> result) {
                        // A null result or one failing isOk() is sent through this callback's own
                        // onFailure override, so the caller gets onFail with an empty message.
                        if (result != null && result.isOk()) {
                            callback.onSuccess(result.data);
                        } else {
                            onFailure(4, 0, "");
                        }
                    }

                    @Override
                    public void onFailure(int type, int errorNo, String msg) {
                        super.onFailure(type, errorNo, msg);
                        // The caller sees only the message text; type and errorNo are not passed
                        // on.
                        callback.onFail(new Throwable(msg));
                    }
                });
    }

}
