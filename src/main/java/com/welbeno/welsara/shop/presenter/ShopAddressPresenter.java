/*
 * Presenter for the address edit screen. saveAddress posts the address form, together with the
 * current user id and device id, to the address-edit endpoint. On a status-0 reply it passes the
 * saved address id back through finishWithResult. On a transport failure, a null reply or a
 * non-zero status it shows a message instead.
 */
package com.welbeno.welsara.shop.presenter;

import android.text.TextUtils;

import app.api.ApiUrls;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.shop.ShopAddressActivity;
import com.welbeno.welsara.shop.bean.AddressSaveSuccessBean;
import com.welbeno.welsara.shop.bean.ShopUserAddress;

public class ShopAddressPresenter extends IPresenter<ShopAddressActivity> {

    private static final String TAG = "ShopMainPresenter";

    /**
     * Every form field is read from shopUserAddress at call time, while uid and udid identify the
     * current user and device. city goes through the three-argument add overload with false,
     * unlike the other fields.
     */
    public void saveAddress(ShopUserAddress shopUserAddress) {
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("m_api/v1/address_edit"))
                .setTag(TAG)
                .add("id", shopUserAddress.getId())
                .add("uid", UserManager.getInstance().getUid())
                .add("udid", ComicUtils.getDeviceId())
                .add("u_name", shopUserAddress.getU_name())
                .add("province", shopUserAddress.getProvince())
                .add("city", shopUserAddress.getCity(), false)
                .add("district", shopUserAddress.getDistrict())
                .add("township", shopUserAddress.getTownship())
                .add("address", shopUserAddress.getAddress())
                .add("phone", shopUserAddress.getPhone())
                .post().setCallBack(new JsonCallBack<BaseResult<AddressSaveSuccessBean>>() {

                    @Override
                    public void onFailure(int errorCode, int errorType, String msg) {
                        // Runs the base handler first, then shows the generic connection-failure
                        // string whatever msg holds.
                        super.onFailure(errorCode, errorType, msg);
                        getView().showMessage(App.getInstance().getString(R.string.msg_connect_failed1));
                    }

                    @Override
                    public void onSuccess(BaseResult<AddressSaveSuccessBean> response) {
                        // A null reply or any non-zero status counts as failure. The server's msg
                        // is shown when present, and the generic connection-failure string
                        // otherwise.
                        if (response == null || response.status != 0) {
                            String tips;
                            if (response == null || TextUtils.isEmpty(response.msg)) {
                                tips = App.getInstance().getString(R.string.msg_connect_failed1);
                            } else {
                                tips = response.msg;
                            }
                            getView().showMessage(tips);
                            return;
                        }
                        // Reached only with status 0; the view finishes and returns the saved
                        // address id.
                        getView().finishWithResult(response.data.id);
                    }
                });
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
    }
}
