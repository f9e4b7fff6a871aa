/*
 * Fetches the nickname suggestion list from the server and reports it through a ResultCallback.
 * Any transport, status or parse problem becomes onFail with a message.
 */
package com.welbeno.welsara.personal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.personal.bean.UserSettingStandardLibrary;
import com.cytatro.inteface.ResultCallback;

import java.util.List;

import app.api.ApiUrls;

public class PersonalNickNamePickerPresenter extends IPresenter<NickNamePickerContract.NickNameView> {

    /**
     * Tag attached to each request sent by this presenter.
     */
    private String requestTag = "PersonalNickNamePickerPresenter";

    public void fetchNickNames(ResultCallback<List<String>> callback) {
        final CanOkHttp canOkHttp = CanOkHttp.getInstance();
        // A GET request with setMaxRetry(3).
        canOkHttp.setTag(requestTag).setCacheType(0).url(ApiUrls.buildSecureUrl("userapi/account/v1/get_standard_library"))
                .setMaxRetry(3).get().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int statusCode, int errorNo, String strMsg) {
                super.onFailure(statusCode, errorNo, strMsg);
                if (callback != null) {
                    // Status code 2 maps to the network error string. Any other failure carries an
                    // empty message, which the picker activity does not toast.
                    callback.onFail(new Throwable(statusCode == 2 ? App.getInstance().getString(R.string.msg_network_error) : ""));
                }
            }

            @Override
            public void onResponse(Object response) {
                if (callback == null) return;
                // callback.onSuccess also runs inside this try, so an exception thrown by the
                // receiver is reported again through onFail as a network error.
                try {
                    ResultBean bean = ComicUtils.parseResultBean(response);
                    if (bean != null) {
                        // Status 0 means success: data is parsed into the standard library bean
                        // and its nickname list is passed on, and a null bean yields
                        // onSuccess(null). Other statuses forward the server msg, or the network
                        // error string when msg is empty.
                        if (bean.status == 0) {
                            UserSettingStandardLibrary standardLibrary = JSON.parseObject(bean.data, UserSettingStandardLibrary.class);
                            if (standardLibrary != null)
                                callback.onSuccess(standardLibrary.getStringNickName());
                            else callback.onSuccess(null);
                        } else {
                            callback.onFail(new Throwable(TextUtils.isEmpty(bean.msg) ? App.getInstance().getString(R.string.msg_network_error) : bean.msg));
                        }
                    } else
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                } catch (Exception e) {
                    callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                }
            }
        });
    }
}
