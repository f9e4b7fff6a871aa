/*
 * Drives the compose screen by delegating requests to BookSpiritManager, with the presenter's
 * toString() as the request tag. Each callback and message is checked against isViewAttached
 * before it touches the view. The ticket count comes from action-17 messages the presenter
 * registers for when the view attaches, and onDestroy cancels tagged calls and unregisters. After
 * a successful merge, it reloads both lists.
 */
package com.welbeno.welsara.bookspirit;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.bookspirit.bean.BookSpiritComposeBean;
import com.welbeno.welsara.bookspirit.bean.BookSpiritListBean;
import com.welbeno.welsara.bookspirit.bean.CallCountBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.MessageReceiver;

public class BookSpiritComposePresenter extends BookSpiritComposeContract.Presenter implements MessageReceiver {

    /**
     * Sends a button-click event carrying the last screen URL from the analytics SDK and the given
     * label.
     */
    public void reportComposeClick(String screenName){
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setPageUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setEventTag(Tname.game_button_click)
                .setScreenName(screenName).build());
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();

        // 监听剩余呼唤次数的变化
        BookSpiritManager.getInstance().addListener(this, 17);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests carrying this presenter's tag, the same tag passed to every
        // manager call here.
        CanCallManager.cancelCallByTag(toString());
        BookSpiritManager.getInstance().removeListener(this);
    }

    @Override
    public void onMessageReceive(Object sender, int action, Object... objects) {
        // Ignores messages that arrive after the view detaches.
        if (!isViewAttached()) return;
        if (sender instanceof BookSpiritManager) {
            if (action == 17) {
                // A missing payload shows zero; the login check runs last, so a logged-out user
                // always sees zero whatever the payload says.
                if (objects == null || objects.length == 0 || objects[0] == null) {
                    getView().showTicketCount(0);
                } else {
                    // A non-empty payload is assumed to be a CallCountBean.
                    CallCountBean bean = (CallCountBean) objects[0];
                    getView().showTicketCount(bean.ticketLeftCount);
                }

                if (!UserManager.getInstance().isLoggedIn()) {
                    getView().showTicketCount(0);
                }
            }
        }
    }

    @Override
    public void compose(String seedId1, String seedId2) {
        // On success, the loading dialog is hidden first, then the result and the new count are
        // shown, and both lists are reloaded; on failure, the loading dialog is hidden and the
        // error message is shown as a toast.
        BookSpiritManager.getInstance().synthesizeBookSpirit(toString(), seedId1, seedId2, new ResultCallback<BookSpiritComposeBean>() {
            @Override
            public void onSuccess(BookSpiritComposeBean bean) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    getView().showComposeResult(bean.book_elf);
                    getView().showTicketCount(bean.ticketLeftCount);
                    loadElfList();
                    loadCallCount();
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    ToastHelper.getInstance().showToast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void loadElfList() {
        // Loads by current user id; a failure still ends the refresh so the header does not stay
        // open.
        BookSpiritManager.getInstance().fetchHomePage(toString(), UserManager.getInstance().getUid(), new ResultCallback<BookSpiritListBean>() {
            @Override
            public void onSuccess(BookSpiritListBean bean) {
                if (isViewAttached()) {
                    getView().showElfList(bean.elfs);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    ToastHelper.getInstance().showToast(e.getMessage());
                    getView().endRefresh();
                }
            }
        });
    }

    @Override
    public void cancelPendingCalls() {
        // Sends no callback and changes no view state itself.
        BookSpiritManager.getInstance().refreshCallCount(toString());
    }

    @Override
    public void loadCallCount() {
        // Results go to showLevelElfs; a failure only shows a toast.
        BookSpiritManager.getInstance().fetchWildBookSpirits(toString(), new ResultCallback<BookSpiritListBean>() {
            @Override
            public void onSuccess(BookSpiritListBean bean) {
                if (isViewAttached()) {
                    getView().showLevelElfs(bean.elfs);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    ToastHelper.getInstance().showToast(e.getMessage());
                }
            }
        });
    }
}
