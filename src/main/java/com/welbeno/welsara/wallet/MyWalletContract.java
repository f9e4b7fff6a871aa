/*
 * Defines the wallet screen's MVP pair. View2 receives the full list, an error message or one
 * row's new count, and exposes its Activity and Context. Presenter adds a single refreshData
 * request.
 */
package com.welbeno.welsara.wallet;

import android.app.Activity;
import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.wallet.model.MyWalletDetails;

import java.util.List;

/**
 *                   我的钱包
 */
public interface MyWalletContract {

    interface View2 extends MvpView {

        /**
         * 展示钱包详情
         */
        void showDetails(List<MyWalletDetails> details);

        void showError(String msg);

        Activity getActivity();

        Context getContext();

        void updateItem(String type, int number);
    }

    abstract class Presenter extends IPresenter<View2> {

        /**
         * 刷新
         */
        abstract void refreshData();
    }
}
