/*
 * Singleton for daily sign-in: it fetches the sign dashboard, submits a normal or retroactive sign
 * to the same endpoint, and answers whether the user has signed today. Each request sends the
 * openid, uid and user type from UserManager, carries the caller's tag and cache type 0, and
 * reports back through a ResultCallback. A normal sign that returns code 0 is pushed into the
 * shared signData LiveData so observers see it. checkTodaySigned guards its dashboard call with
 * the requesting flag, so only one such check runs at a time.
 */
package com.welbeno.welsara.sign;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import app.api.ApiUrls;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.MyNewSignBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.livedata.UnPeekLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

public class SignManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    private volatile static SignManager instance;

    private SignManager() {
    }

    public static SignManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the last doSign result that came back with code 0; checkTodaySigned reads it only on
     * its no-request path.
     */
    private UnPeekLiveData<MyNewSignBean> signData = new UnPeekLiveData<>();

    /**
     * True while a dashboard check started by checkTodaySigned is in flight; both the success
     * callback and the failure callback clear it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Fetches the dashboard with a GET request. A null body, a result that is not ok, or missing
     * data all reach onSuccess with null, so callers must handle a null bean; only transport
     * failures reach onFail.
     */
    public void loadDashboard(String tag, ResultCallback<MyNewSignBean> callback) {
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("signactionapi/v3/dashboard"))
                .add("openid", UserManager.getInstance().getOpenid())
                .add("uid", UserManager.getInstance().getUid())
                .add("type", UserManager.getInstance().getUserType())
                .setTag(tag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<MyNewSignBean>>() {
                    @Override
                    public void onFailure(int code, int errorCode, String strMsg) {
                        super.onFailure(code, errorCode, strMsg);
                        if (null != callback) {
                            // An empty server message is replaced by the localized network-error
                            // string, so onFail carries readable text.
                            String errorMsg = TextUtils.isEmpty(strMsg) ? App.getInstance().getString(R.string.msg_network_error) :
                                    strMsg;
                            callback.onFail(new Throwable(errorMsg));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<MyNewSignBean> signDashboardResultBeanBaseResult) {
                        if (signDashboardResultBeanBaseResult != null && signDashboardResultBeanBaseResult.isOk() && signDashboardResultBeanBaseResult.data != null) {
                            if (null != callback) {
                                callback.onSuccess(signDashboardResultBeanBaseResult.data);
                            }
                        } else {
                            if (null != callback) {
                                callback.onSuccess(null);
                            }
                        }
                    }
                });
    }

    /**
     * Posts a normal sign without retroactive_date. The raw response is parsed into a ResultBean,
     * and then its data string is parsed into a MyNewSignBean.
     */
    public void doSign(String tag, ResultCallback<MyNewSignBean> callback) {
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("taskapi/v1/sign/sign_signaction"))
                .add("openid", UserManager.getInstance().getOpenid())
                .add("udid", ChannelUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid())
                .add("type", UserManager.getInstance().getUserType())
                .setTag(tag).setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int code, int errorCode, String strMsg) {
                        super.onFailure(code, errorCode, strMsg);
                        if (null != callback) {
                            String errorMsg = TextUtils.isEmpty(strMsg) ? App.getInstance().getString(R.string.msg_network_error) :
                                    strMsg;
                            callback.onFail(new Throwable(errorMsg));
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {
                        try {
                            ResultBean resultBean = ChannelUtils.parseResultBean(obj);
                            // A response with non-empty data goes to onSuccess even when its code
                            // is not 0; only code 0 also updates signData. A parsed ResultBean
                            // with empty data goes to onFail with the server message. A null
                            // ResultBean produces no callback at all.
                            if (resultBean != null && !TextUtils.isEmpty(resultBean.data)) {
                                MyNewSignBean signBean = JSON.parseObject(resultBean.data, MyNewSignBean.class);
                                if (resultBean.code == 0) {
                                    signData.setValue(signBean);
                                }
                                if (null != callback) {
                                    callback.onSuccess(signBean);
                                }
                            } else if (resultBean != null) {
                                callback.onFail(new Throwable(resultBean.msg));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        }
                    }
                });
    }

    /**
     * Answers true only when a dashboard bean exists and its isSignToday is true, so a null bean
     * from loadDashboard counts as not signed.
     */
    public void checkTodaySigned(String tag, ResultCallback<Boolean> callback) {
        boolean signEnable = isSignEnabled();
        if (!signEnable) {
            // 不请求时直接使用缓存的签到数据
            if (callback != null) {
                callback.onSuccess(signData.getValue() != null && signData.getValue().isSignToday());
            }
            return;
        }
        // While an earlier check is still running, a new call returns at once and its callback is
        // never invoked, so callers must not wait on it.
        if (requesting.get()) {
            return;
        }
        // The flag is set before the request starts, so the guard above covers the whole round
        // trip until one of the callbacks clears it.
        requesting.set(true);
        loadDashboard(tag, new ResultCallback<MyNewSignBean>() {
            @Override
            public void onSuccess(MyNewSignBean bean) {
                requesting.set(false);
                if (callback != null) {
                    callback.onSuccess(bean != null && bean.isSignToday());
                }
            }

            @Override
            public void onFail(Throwable t) {
                requesting.set(false);
                if (callback != null) {
                    callback.onFail(t);
                }
            }
        });
    }

    /***
     * 补签
     */
    public void doRetroactiveSign(String tag, final String retroactiveDate, ResultCallback<MyNewSignBean> callback) {
        // Uses the same endpoint and parameters as doSign, plus retroactive_date; its result never
        // touches signData.
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("taskapi/v1/sign/sign_signaction"))
                .add("openid", UserManager.getInstance().getOpenid())
                .add("udid", ChannelUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid())
                .add("type", UserManager.getInstance().getUserType())
                .add("retroactive_date", retroactiveDate)
                .setTag(tag)
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int code, int errorCode, String strMsg) {
                        super.onFailure(code, errorCode, strMsg);
                        if (null != callback) {
                            String errorMsg = TextUtils.isEmpty(strMsg) ? App.getInstance().getString(R.string.msg_network_error) :
                                    strMsg;
                            callback.onFail(new Throwable(errorMsg));
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {
                        try {
                            ResultBean resultBean = ChannelUtils.parseResultBean(obj);
                            // Success here is decided by status == 0, not by code or by non-empty
                            // data. Otherwise a result with code 2 is dropped without a callback,
                            // and any other code goes to onFail with the server message. For
                            // example, status 1 with code 2 yields no callback, while status 1
                            // with code 5 yields onFail. A null ResultBean also yields no
                            // callback.
                            if (resultBean != null && resultBean.status == 0) {
                                MyNewSignBean signBean = JSON.parseObject(resultBean.data, MyNewSignBean.class);
                                if (null != callback) {
                                    callback.onSuccess(signBean);
                                }
                            } else if (null != callback && resultBean != null && resultBean.code != 2) {
                                callback.onFail(new Throwable(resultBean.msg));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_network_error)));
                            }
                        }
                    }
                });
    }

    /**
     * Returns true, so checkTodaySigned always takes the network path.
     */
    private boolean isSignEnabled() {
        return true;
    }

    /**
     * Exposes the shared LiveData so views can observe the sign results that doSign pushes.
     */
    public UnPeekLiveData<MyNewSignBean> getSignData() {
        return signData;
    }
}
