/*
 * Loads chase-card details through ChasingApi.getDetail and gives the fragment the valid card
 * count and the card list. A reload happens on an EventRefreshChasingCard event or on an Intent
 * with action "ACTION_AUTO_REGISTER_REFRESH_INFO", both delivered on the main thread and both
 * ignored while no view is attached.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.event.EventRefreshChasingCard;
import com.welbeno.welsara.mine.accountrecord.ChasingCardRecordFragment;
import com.welbeno.welsara.mine.chasing.ChasingApi;
import com.welbeno.welsara.mine.chasing.bean.ChasingDetails;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChasingCardRecordPresenter extends IPresenter<ChasingCardRecordFragment> {

    /**
     * Answers true because both onCanBus overloads rely on EventBus registration for delivery.
     */
    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**  追更刷更 **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshChasingCard event) {
        // Any EventRefreshChasingCard reloads the cards, whatever it contains.
        if (!isViewAttached()) {
            return;
        }
        loadChasingCards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Intents without an action, or with any other action, leave the list as it is.
        if (intent.getAction() != null) {
            if (!isViewAttached()) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "ACTION_AUTO_REGISTER_REFRESH_INFO")) {
                loadChasingCards();
            }
        }
    }

    public void loadChasingCards() {
        ChasingApi.getInstance().getDetail(tag, new ResultCallback<ChasingDetails>() {
            @Override
            public void onSuccess(ChasingDetails data) {
                if (!isViewAttached()) {
                    return;
                }
                // The count comes from valid_chasing_card_num only when the list is non-empty.
                if (null != data && !CollectionUtils.isListEmpty(data.chasingBeans)) {
                    getView().setCount(data.valid_chasing_card_num);
                    getView().getDataSuccess(data.chasingBeans);
                } else {
                    // A null response or an empty list shows count 0 and a null list, even if the
                    // server reported valid cards.
                    getView().setCount(0);
                    getView().getDataSuccess(null);
                }

            }

            @Override
            public void onFail(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the count and list are not reset; only getDataError is called.
                getView().getDataError();

            }
        });
    }
}
