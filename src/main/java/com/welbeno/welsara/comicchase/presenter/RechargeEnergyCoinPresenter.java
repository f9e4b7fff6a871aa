/*
 * Runs the energy-coin recharge screen: buying a SKU through PayManager, exchanging diamonds and
 * claiming video-ad rewards, each followed by a balance refresh. The balance reaches the view
 * through an observer on UserManager's LiveData. observeCoinAssets replaces that observer and then
 * starts a fetch through EnergyCoinApiManager.loadAssets, and every action that changes the
 * balance calls it again. refreshAll does the first load of the balance, SKU list, diamond
 * exchange and video entry. The presenter also receives recharge results as a listener, and
 * through EventBus it reads the diamond count again when a pay-success or refresh intent arrives.
 */
package com.welbeno.welsara.comicchase.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.comicchase.bean.ComicEnergyCoinLogic;
import com.welbeno.welsara.comicchase.bean.EnergyCoinSkuData;
import com.welbeno.welsara.comicchase.bean.MineEnergyCoin;
import com.welbeno.welsara.comicchase.bean.VideoRewardEnergy;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.RechargeResultListener;
import com.welbeno.pay.bean.RechargeInfo;
import com.cytatro.inteface.ResultCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeEnergyCoinPresenter extends IPresenter<RechargeEnergyCoinPresenter.RechargeView> implements RechargeResultListener {

    /**
     * Built in the constructor with this presenter as its result listener, and released in
     * onDestroy.
     */
    private final PayManager mPayManager;
    private final EnergyCoinApiManager apiManager = new EnergyCoinApiManager();
    /**
     * Kept so the next observeCoinAssets call can remove it before adding a new one.
     */
    private Observer<MineEnergyCoin> mCoinObserver;

    public RechargeEnergyCoinPresenter(Context context) {
        mPayManager = new PayManager(context, "energy_coin");
        mPayManager.setResultListener(this);
    }

    /**
     * observeCoinAssets calls getView() without an attach check, so refreshAll needs an attached
     * view.
     */
    public void refreshAll() {
        observeCoinAssets();
        loadSkuList();
        loadDiamondExchange();
        loadVideoRewardEntry();
    }


    public void observeCoinAssets() {
        LifecycleOwner lifecycleOwner = getView().getActivityLifecycleOwner();
        if (lifecycleOwner == null) {
            return;
        }
        // Removing the previous observer first keeps repeated refreshes (after a recharge, an
        // exchange or a reward claim) from stacking observers that would each update the view.
        if (mCoinObserver != null) {
            UserManager.getInstance().getMineEnergyCoin().removeObserver(mCoinObserver);
        }
        mCoinObserver = new Observer<MineEnergyCoin>() {
            @Override
            public void onChanged(MineEnergyCoin mineEnergyCoin) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showCoinAssets(mineEnergyCoin);
            }
        };
        UserManager.getInstance().getMineEnergyCoin().observe(lifecycleOwner, mCoinObserver);
        // The fetch starts after the new observer is registered, so the fetched balance reaches
        // it.
        apiManager.loadAssets();
    }

    private void loadSkuList() {
        apiManager.loadSkuCombos(new ResultCallback<List<EnergyCoinSkuData>>() {
            @Override
            public void onSuccess(List<EnergyCoinSkuData> result) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showSkuList(result);
            }

            // A failed SKU load leaves the view's current list unchanged.
            @Override
            public void onFail(Throwable error) {

            }
        });
    }

    /**
     * The outcome arrives later through onRechargeResult, not here.
     */
    public void payForSku(String PayType, EnergyCoinSkuData sku) {
        RechargeInfo rechargeInfo = mPayManager.buildEnergyCoinInfo(sku);
        mPayManager.payWithType(PayType, rechargeInfo);
    }

    private void loadDiamondExchange() {
        if (!isViewAttached()) {
            return;
        }
        // When the feature is off, the entry is hidden and the user bean is not read.
        if (!ComicEnergyCoinLogic.enableDiamondExchangeEnergyCoin()) {
            getView().hideDiamondExchange();
            return;
        }
        UserBean userBean = UserManager.getInstance().getUserBean();
        // The count comes from the cached UserBean, which is why onCanBus runs this method again
        // after pay or refresh events.
        getView().showDiamondExchange(userBean.diamonds);
    }

    private void loadVideoRewardEntry() {
        if (!isViewAttached()) {
            return;
        }
        if (!ComicEnergyCoinLogic.enableVideoRewardEnergyCoin()) {
            getView().hideVideoRewardEntry();
            return;
        }
        getView().showVideoRewardEntry();
    }

    public void loadVideoReward() {
        apiManager.loadVideoRewardAd(new ResultCallback<VideoRewardEnergy>() {
            @Override
            public void onSuccess(VideoRewardEnergy result) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onVideoRewardLoaded(result);
            }

            @Override
            public void onFail(Throwable error) {

            }
        });
    }

    /**
     * The toast uses the award quantity of the reward that was passed in and is shown even if the
     * view has detached. The method then reloads the ad info and, while attached, refreshes the
     * balance.
     */
    public void claimVideoReward(VideoRewardEnergy videoRewardEnergy) {
        apiManager.reportVideoRewardWatched(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ToastHelper.getInstance().showToast(String.format("恭喜获得%d能量币", videoRewardEnergy.getAward_quantity()));
                loadVideoReward();
                if (isViewAttached()) {
                    observeCoinAssets();
                }
            }

            @Override
            public void onFail(Throwable error) {
                ToastHelper.getInstance().showToast("领取失败");
            }
        });
    }

    /**
     * Only the two listed intent actions trigger a reload of the diamond count. Any other action
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (!isViewAttached()) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_AUTO_REGISTER_REFRESH_INFO".equals(action)
                || "ACTION_PAY_SUCCESS".equals(action)) {
            loadDiamondExchange();
        }
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPayManager.release();
    }

    /**
     * Refreshes the balance on every recharge outcome, whatever the result or reason.
     */
    @Override
    public void onRechargeResult(RechargeInfo rechargeInfo, boolean result, int reason) {
        observeCoinAssets();
    }

    /**
     * Contract the hosting screen implements. getActivityLifecycleOwner supplies the owner that
     * the coin observer is bound to.
     */
    public interface RechargeView extends MvpView {

        LifecycleOwner getActivityLifecycleOwner();

        void showCoinAssets(MineEnergyCoin coinAssets);

        void showSkuList(List<EnergyCoinSkuData> skuList);

        void showDiamondExchange(int diamondCount);

        void showVideoRewardEntry();

        void hideVideoRewardEntry();

        void hideDiamondExchange();

        void onVideoRewardLoaded(VideoRewardEnergy videoRewardEnergy);
    }

    /**
     * On success, the toast and the balance refresh happen only while the view is attached. The
     * failure toast is shown in any case.
     */
    public void exchangeDiamonds(final int diamondCount) {
        apiManager.exchangeDiamondForCoin(diamondCount, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (!isViewAttached()) {
                    return;
                }
                ToastHelper.getInstance().showToast("兑换成功");
                observeCoinAssets();
            }

            @Override
            public void onFail(Throwable error) {
                ToastHelper.getInstance().showToast("兑换失败");
            }
        });
    }

}
