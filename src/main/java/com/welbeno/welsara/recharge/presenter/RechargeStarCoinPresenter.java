/*
 * Drives the star-coin recharge screen: it loads the package list and sale window, pays for the
 * package the view has selected, exchanges diamonds for star coins and loads the recharge
 * description. The sale end time from the last load is kept so the countdown can be shown again
 * when a login or auto-register broadcast arrives on the main thread. The PayManager is created on
 * the first pay call and released in onDestroy.
 */
package com.welbeno.welsara.recharge.presenter;

import android.app.Activity;
import android.content.Intent;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.bean.RechargeDescriptionBean;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.recharge.bean.DataStarCoinGoods;
import com.welbeno.welsara.recharge.bean.StarCoinGoods;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.SingletonCache;

import app.api.ApiUrls;
import callback.ResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeStarCoinPresenter extends IPresenter<RechargeStarCoinPresenter.RechargeStarCoinView> {

    /**
     * End of the current sale in epoch seconds, or 0 when the last load found no open sale.
     * onCanBus redraws the countdown only when this value is positive.
     */
    private long saleEndTime;
    private PayManager payManager;

    public interface RechargeStarCoinView extends MvpView {

        StarCoinGoods getSelectedGoods();

        Activity getActivity();

        SourcePageInfo getSourcePageInfo();

        void finishRefresh();

        void showStarCoinGoods(List<StarCoinGoods> starCoinGoodsList);

        void refreshCoinBalance();

        void showCountdown(long saleEndTime);

        void showDescription(RechargeDescriptionBean bean);
    }

    /**
     * Built lazily from the view's activity, so pay must be called while the view is attached.
     */
    private void initPayManager() {
        if (payManager == null) {
            payManager = new PayManager(getView().getActivity(), "star_coin");
        }
    }

    public void loadStarCoinGoods() {
        // Responses that arrive after the view detaches are dropped. finishRefresh runs on success
        // and on failure, so the refresh indicator stops either way. A null response leaves both
        // the list and saleEndTime unchanged.
        SingletonCache.get(VipRechargeHelper.class).loadStarCoinGoods(tag,new ResponseCallback<DataStarCoinGoods>() {
            @Override
            public void onResponse(DataStarCoinGoods response, int errCode, String errMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().finishRefresh();
                if(response != null){
                    if(response.isOpen()){
                        saleEndTime = response.getEndTime();
                        getView().showCountdown(response.getEndTime());
                    }else{
                        saleEndTime = 0;
                    }
                    getView().showStarCoinGoods(response.getStarCoinGoodsList());
                }
            }

            @Override
            public void onFailure(int httpCode, int errCode, String errMsg) {
                super.onFailure(httpCode,errCode,errMsg);
                if (isViewAttached()){
                    getView().finishRefresh();
                }
            }
        });
    }

    /**
     * Posts the diamond amount to the exchange endpoint. On success the user info is requested
     * again; on failure only the callback's base handling runs.
     */
    public void exchangeStarCoin(int diamonds) {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.buildUrl("api/v1/vip/star_coin/exchange"))
                .setTag(tag)
                .add("diamonds", diamonds)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailure(int httpCode, int errorCode, String msg) {
                        super.onFailure(httpCode, errorCode, msg);
                    }
                });
    }

    /**
     * Builds the recharge info from the view's selected goods, attaches the source page, then
     * starts payment through the chosen channel.
     */
    public void pay(String payWay) {
        initPayManager();
        RechargeInfo rechargeInfo = payManager.buildStarCoinInfo(getView().getSelectedGoods());
        payManager.setSourcePageInfo(getView().getSourcePageInfo());
        payManager.payWithType(payWay, rechargeInfo);
    }

    public void refreshUserInfo() {
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(null, 3, null);
    }

    /**
     * Opts this presenter into event-bus delivery, which onCanBus relies on.
     */
    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null || intent.getAction() == null || !isViewAttached()) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            // Login and auto-register broadcasts both reload the coin balance. The countdown is
            // shown again from the stored end time only if a sale was open at the last load.
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                getView().refreshCoinBalance();
                if (saleEndTime > 0){
                    getView().showCountdown(saleEndTime);
                }
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        // Released and cleared before super, so a later pay call builds a fresh manager.
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any payment loading indicator when the screen pauses.
        if (payManager != null) {
            payManager.dismissLoading();
        }
    }

    public void loadRechargeDescription() {
        // The response is handed to the view as it is, which may be null.
        SingletonCache.get(VipRechargeHelper.class).loadRechargeDescription(tag, new ResponseCallback<RechargeDescriptionBean>() {
            @Override
            public void onResponse(RechargeDescriptionBean response, int errCode, String errMsg) {
                if (isViewAttached()) {
                    getView().showDescription(response);
                }
            }
        });
    }
}
