/*
 * Drives a LingFu store screen: loadStoreData fetches the store through LingFuApi and gives the
 * attached LingFuStoreView either the data or null on failure, while changeGroup asks the API to
 * refresh a group and then reloads that group. List items report taps through the single listener
 * from getItemActionListener, which turns the two purchase callbacks into buy types 1 and 2 and
 * forwards use requests. Each callback that touches the view first checks isViewAttached, because
 * results arrive after the view may be gone. A nested LingFuUserOwnedPresenter lives and is
 * destroyed together with this presenter.
 */
package com.welbeno.welsara.mine.lingfu.presenter;

import android.text.TextUtils;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.mine.lingfu.LingFuApi;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.mine.lingfu.bean.LingFuStoreData;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuPurchaseListener;
import com.cytatro.inteface.ResultCallback;

/**
 * 灵符商店 Presenter
 */
public class LingFuStorePresenter extends IPresenter<LingFuStorePresenter.LingFuStoreView> {

    /**
     * Buy type sent to LingFuApi.buyLingFu for star-coin purchases; ACTION_SECOND is sent for
     * luck-value purchases.
     */
    public static final int ACTION_FIRST = 1;
    public static final int ACTION_SECOND = 2;
    /**
     * One shared instance for all list items, so each tap is routed by method name alone: useNow
     * keeps the caller's spellType, and the two buy methods differ only in the buy type they pass.
     */
    private final LingFuPurchaseListener itemActionListener = new LingFuPurchaseListener() {
        @Override
        public void useNow(LingFuInfo info, int spellType) {
            useLingFu(info, spellType);
        }

        @Override
        public void buyByStarCoin(LingFuInfo info) {
            buyLingFu(ACTION_FIRST, info);
        }

        @Override
        public void buyByLuckValue(LingFuInfo info) {
            buyLingFu(ACTION_SECOND, info);
        }
    };

    /**
     * Its lifetime is tied to this presenter: it is built with the field and torn down in
     * onDestroy.
     */
    private final LingFuUserOwnedPresenter userOwnedPresenter = new LingFuUserOwnedPresenter();

    @Override
    public void onDestroy() {
        // The child presenter is destroyed first, then this presenter's own teardown runs.
        userOwnedPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * On success the view gets back the same info object the purchase was made with, so it can
     * show which item was bought; a failure does not reach the view.
     */
    private void buyLingFu(int buyType, LingFuInfo info) {
        LingFuApi.getInstance().buyLingFu(buyType, info, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    getView().showSubmitResult(info);
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    /**
     * Forwards the item and its spell type to LingFuApi; neither outcome is passed on to the view.
     */
    private void useLingFu(LingFuInfo info, int spellType) {
        LingFuApi.getInstance().useLingFu(info, spellType, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    public LingFuPurchaseListener getItemActionListener() {
        return itemActionListener;
    }

    /**
     * changeGroup passes its groupId here, so type and group id are the same value on that path.
     */
    public void loadStoreData(int type) {
        LingFuApi.getInstance().getSpellShop(type, new ResultCallback<LingFuStoreData>() {
            @Override
            public void onSuccess(LingFuStoreData data) {
                if (isViewAttached()) {
                    getView().showStoreData(data);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (isViewAttached()) {
                    // Failure is reported as a null store, so showStoreData must handle null as
                    // the error or empty case.
                    getView().showStoreData(null);
                }

            }
        });
    }

    /**
     * On a successful refresh the view first shows success, then the same group is fetched again;
     * the reload only starts while the view is attached.
     */
    public void changeGroup(int groupId) {
        LingFuApi.getInstance().refreshSpellShop(groupId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    getView().showBuySuccess();
                    loadStoreData(groupId);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Null or empty messages are dropped silently. A message containing "9017" goes to
                // showLimitReached and stops there, but only while the view is attached; with the
                // view gone it falls through and is toasted like any other message.
                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                    if (throwable.getMessage().contains("9017") && isViewAttached()) {
                        getView().showLimitReached();
                        return;
                    }
                    ToastHelper.getInstance().showToast(throwable.getMessage());
                }

            }
        });
    }


    /**
     * Screen contract; every method is called only after an isViewAttached check.
     */
    public interface LingFuStoreView extends com.welbeno.welsara.base.mvp.MvpView {

        void showStoreData(LingFuStoreData lingFuStoreData);

        void showSubmitResult(LingFuInfo lingFuInfo);

        void showBuySuccess();

        void showLimitReached();
    }
}
