/*
 * Pairs the purify card screen's view with an abstract presenter that must supply checkValidity
 * and purchase. The view exposes its Activity and Context, switches between the goods state and
 * the active-card state, and shows loading, the pay dialog, goods details or an error.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.app.Activity;
import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.mine.accountrecord.bean.PurifyCardBean;

public interface PurifyCardContract {
    interface PurifyCardView extends MvpView {
        Activity getActivity();

        Context getContext();

        void showGoodView();

        /**
         * validityString is text that already contains the formatted expiry date.
         */
        void showEffectView(String validityString);

        void gotoBuyGold();

        /**
         * 显示/隐藏加载框
         */
        void showLoading(boolean show);

        void showPayDialog(boolean show);

        void setGoodDetails(PurifyCardBean card);

        void getGoodError();
    }

    abstract class Presenter extends IPresenter<PurifyCardView> {

        /**
         * Both abstract methods are package-private, so only presenters in this package can
         * implement them.
         */
        abstract void checkValidity();
        /**
         * 请求购买
         * @param price 购买价格
         */
        abstract void purchase(final int price);
    }
}
