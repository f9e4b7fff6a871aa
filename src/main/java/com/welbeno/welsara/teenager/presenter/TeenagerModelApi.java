/*
 * Wraps three POST calls to the teenager user API: password check, mode switch and password
 * setting. Each call uses cache type 0, up to 3 retries and a secure URL. Each maps BaseResult
 * status 0 to success and any other status to failure on the ResultCallback. Only
 * updateModelStatus accepts a null callback and changes local state. The other two need a non-null
 * callback.
 */
package com.welbeno.welsara.teenager.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ServiceLocator;

import app.api.ApiUrls;

public class TeenagerModelApi {
    private static final String TAG = "TeenagerModelManager";

    /**
     * 验证密码 0=成功
     */
    public static void verifyPassword(String password, ResultCallback<Object> callback) {
        CanOkHttp.getInstance().setTag("TeenagerModelManager")
                .add("pwd", password)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("userapi/teenager/v1/pwd_checking"))
                .setMaxRetry(3)
                .post().setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    // A network failure fails the callback and shows the generic network-error
                    // toast.
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        callback.onFail(new IllegalArgumentException(password));
                        ToastHelper.getInstance().show(R.string.msg_network_error);
                    }

                    public void onSuccess(BaseResult<Object> baseResult) {
                        if (baseResult.status == 0) {
                            // Success hands the submitted password back, so the caller can go on
                            // using it.
                            callback.onSuccess(password);
                        } else {
                            callback.onFail(new IllegalArgumentException(password));
                            ToastHelper.getInstance().show(R.string.teenager_enter_password_fail);
                        }
                    }
                });
    }

    /**
     * 切换青少年模式 0=成功
     *
     * @param open     状态
     */
    public static void updateModelStatus(boolean open, ResultCallback<Object> callback) {
        // The server receives 1 to open the mode and 2 to close it.
        CanOkHttp.getInstance().setTag("TeenagerModelManager")
                .add("teenager_model_status", open ? 1 : 2)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("userapi/teenager/v1/model_status"))
                .setMaxRetry(3)
                .post().setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    // A transport failure shows no toast, and the local mode flag stays unchanged.
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFail(new IllegalArgumentException(errorMsg));
                        }
                    }

                    public void onSuccess(BaseResult<Object> baseResult) {
                        if (baseResult.status == 0) {
                            // The local mode flag flips only after the server confirms with status
                            // 0.
                            if (open) {
                                TeenagerModeHelper.turnOnTeenagerMode();
                            } else {
                                TeenagerModeHelper.turnOffTeenagerMode();
                            }
                            // Refreshes user info with type 3 against the current activity before
                            // the caller is told of success.
                            ServiceLocator.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance().getActivityCallbacks().getCurrentActivity(), 3, null);
                            if (callback != null) {
                                callback.onSuccess(new Object());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(new IllegalArgumentException());
                            }
                        }
                    }
                });
    }

    /**
     * 设置密码 0=成功
     */
    public static void setPassword(String password, ResultCallback<Object> callback) {
        CanOkHttp.getInstance().setTag("TeenagerModelManager")
                .add("pwd", password)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("userapi/teenager/v1/pwd_setting"))
                .setMaxRetry(3).post().setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    // A transport failure shows the password-setting failure toast, unlike a
                    // rejected status, which fails silently.
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        callback.onFail(new IllegalArgumentException(errorMsg));
                        ToastHelper.getInstance().show(R.string.teenager_set_password_fail);
                    }

                    public void onSuccess(BaseResult<Object> baseResult) {
                        if (baseResult.status == 0) {
                            callback.onSuccess(password);
                        } else {
                            callback.onFail(new IllegalArgumentException());
                        }
                    }
                });
    }
}
