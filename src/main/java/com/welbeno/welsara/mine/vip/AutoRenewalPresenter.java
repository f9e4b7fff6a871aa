/*
 * Loads the user's auto-renewal info and cancels auto-renewal through a shared VipRechargeHelper,
 * and pushes the results to the attached AutoRenewalActivity. The helper is picked up when the
 * view attaches. A login event over EventBus reloads the info, and a successful cancel reloads it
 * too, so the screen shows the new state. Each callback checks isViewAttached before touching the
 * view, so a reply that arrives after detach is dropped.
 */
package com.welbeno.welsara.mine.vip;

import android.content.Intent;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.mine.vip.bean.AutoRenewBean;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.SingletonCache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoRenewalPresenter extends IPresenter<AutoRenewalActivity> {

    /**
     * This is null until onViewAttached runs, so loadAutoRenew and cancelAutoRenew must not be
     * called before the view is attached.
     */
    private VipRechargeHelper autoRenewHelper;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        autoRenewHelper = SingletonCache.get(VipRechargeHelper.class);
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // A null intent or action, or any action other than ACTION_LOGIN, is ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
                loadAutoRenew();
                break;
            default:
                break;
        }
    }

    /**
     * 加载自动续费信息
     */
    public void loadAutoRenew() {
        autoRenewHelper.loadAutoRenewInfo(tag, new SimpleResultCallback<AutoRenewBean>() {
            @Override
            public void onSuccess(AutoRenewBean mData) {
                if (isViewAttached()) {
                    getView().showRenewalData(mData);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                // On failure the view switches to its load-failed state rather than keeping stale
                // data.
                if (isViewAttached()) {
                    getView().showLoadFailed();
                }
            }
        });
    }

    /**
     * 取消自动续费
     *
     * @param pay_channel 支付渠道
     */
    public void cancelAutoRenew(int pay_channel) {

        autoRenewHelper.unsignAutoRenew(pay_channel, tag, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean mData) {
                if (isViewAttached()) {
                    getView().dismissWaitingDialog();
                    ToastHelper.getInstance().showToast(R.string.auto_renewal_cancel_success);
                    // Reloads so the view shows the renewal state as it is after cancelling.
                    loadAutoRenew();
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (isViewAttached()) {
                    getView().dismissWaitingDialog();
                    // The exception's message is shown to the user as is.
                    ToastHelper.getInstance().showToast(e.getMessage());
                }
            }
        });

    }

}
