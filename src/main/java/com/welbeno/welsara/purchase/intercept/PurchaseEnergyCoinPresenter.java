/*
 * Supplies energy-coin data to a view that implements PurchaseEnergyCoinContract. It opts in to
 * the event bus so that a pay-success Intent reloads the balance. loadCoinBalance observes the
 * user's energy-coin LiveData on the view's lifecycle owner and then asks the API manager to load
 * assets. loadChapterProfit fetches the chapter's profit and pushes it to the view. Every callback
 * first checks that the view is still attached.
 */
package com.welbeno.welsara.purchase.intercept;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.comicchase.bean.EnergyCoinChapterProfit;
import com.welbeno.welsara.comicchase.bean.MineEnergyCoin;
import com.welbeno.welsara.comicchase.presenter.EnergyCoinApiManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.cytatro.inteface.ResultCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseEnergyCoinPresenter extends IPresenter<PurchaseEnergyCoinPresenter.PurchaseEnergyCoinContract> {

    private EnergyCoinApiManager energyCoinModel = new EnergyCoinApiManager();

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * 接受支付成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Events that arrive after the view detaches are dropped.
        if (!isViewAttached()) {
            return;
        }
        // Only this action triggers a reload; any other Intent on the bus is ignored.
        if ("ACTION_PAY_SUCCESS".equals(intent.getAction())) {
            loadCoinBalance();
        }
    }

    /**
     * 加载能量币余额
     */
    public void loadCoinBalance() {
        LifecycleOwner lifecycleOwner = getView().getActivityLifecycleOwner();
        // With no lifecycle owner, neither the observer nor the asset load is started.
        if (lifecycleOwner == null) {
            return;
        }
        // Each call registers a new observer for the owner's lifetime. LiveData delivers the
        // current value at once if there is one, and then later changes until the owner is
        // destroyed.
        UserManager.getInstance().getEnergyCoinLiveData().observe(lifecycleOwner, new Observer<MineEnergyCoin>() {
            @Override
            public void onChanged(MineEnergyCoin energyCoin) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showEnergyCoin(energyCoin);
            }
        });
        energyCoinModel.loadAssets();
    }

    /**
     * 加载章节能量币收益
     */
    public void loadChapterProfit(String comicId, String chapterTopicId) {
        energyCoinModel.receiveChapterProfit(comicId, chapterTopicId, new ResultCallback<EnergyCoinChapterProfit>() {
            @Override
            public void onSuccess(EnergyCoinChapterProfit profit) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showChapterProfit(profit);
            }

            // A failed request leaves the view's previous profit text as it was.
            @Override
            public void onFail(Throwable ex) {

            }
        });
    }

    public interface PurchaseEnergyCoinContract extends MvpView {

        LifecycleOwner getActivityLifecycleOwner();

        void showEnergyCoin(MineEnergyCoin energyCoin);

        void showChapterProfit(EnergyCoinChapterProfit profit);
    }
}
