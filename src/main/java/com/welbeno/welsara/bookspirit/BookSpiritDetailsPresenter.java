/*
 * Runs the book spirit detail actions through BookSpiritManager and reports results back to the
 * attached view. Every request carries this presenter's toString() as its tag, and onDestroy
 * cancels all calls with that tag and removes the message listener. Each callback first checks
 * isViewAttached, then hides the loading dialog and either updates the view or toasts the error
 * message.
 */
package com.welbeno.welsara.bookspirit;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.MessageReceiver;

public class BookSpiritDetailsPresenter extends BookSpiritDetailsContract.Presenter implements MessageReceiver {

    /**
     * Sends a click report with the given label as the screen name and the last screen URL from
     * the analytics SDK as the result type.
     */
    public void reportClick(String name) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .RESULT_TYPE(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .SECTION_POSITION_NUMBER(Tname.game_button_click)
                .SCREEN_NAME(name)
                .build());
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The message id 23 given here must match the one onMessageReceive filters on, or pushed
        // details are dropped.
        BookSpiritManager.getInstance().addListener(this, 23);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookSpiritManager.getInstance().removeListener(this);
        // Cancelling by the same tag that was passed to each manager call drops pending requests,
        // so their callbacks do not run after destroy.
        CanCallManager.cancelCallByTag(toString());
    }

    @Override
    public void onMessageReceive(Object sender, int msgWhat, Object... args) {
        // Only message 23 from the manager with a non-null first argument reaches the view;
        // args[0] is cast to BookSpiritDetails, so a sender must put that type first.
        if (sender instanceof BookSpiritManager && msgWhat == 23 && isViewAttached()) {
            if (args != null && args.length > 0 && args[0] != null) {
                BookSpiritDetails data = (BookSpiritDetails) args[0];
                getView().onDetailsLoaded(data);
            }
        }
    }

    @Override
    public void loadDetails(long id) {
        // The manager takes the id as a string, built with id + "".
        BookSpiritManager.getInstance().setCompanionBookSpirit(toString(), id + "", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    getView().setBookSpiritId(id);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    ToastHelper.getInstance().showMessage(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void clearBookSpirit() {
        BookSpiritManager.getInstance().cancelCompanion(toString(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    // -1 is the same "no spirit" value the activity starts with.
                    getView().setBookSpiritId(-1L);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    ToastHelper.getInstance().showMessage(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteContract(long id) {
        BookSpiritManager.getInstance().relieveBookSpirit(toString(), id + "", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    // A successful delete closes the page instead of refreshing it.
                    getView().closePage();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    ToastHelper.getInstance().showMessage(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void renameBookSpirit(String name, long id) {
        BookSpiritManager.getInstance().editBookSpirit(toString(), id + "", name, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    // The view receives the name that was sent, not one read back from the server.
                    getView().onNameUpdated(name);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                    ToastHelper.getInstance().showMessage(throwable.getMessage());
                }
            }
        });
    }
}
