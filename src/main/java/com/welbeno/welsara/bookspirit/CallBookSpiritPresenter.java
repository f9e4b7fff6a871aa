/*
 * Presenter for the call screen; it loads a call result and keeps the view's ticket count and
 * spirit details current. Once the view is attached it listens to EventBus login intents and to
 * BookSpiritManager message codes 17, 24 and 23. onDestroy unregisters both and cancels requests
 * tagged with this.toString(), the same tag loadCallData and refreshCount pass to the manager.
 * Callbacks check isViewAttached before touching the view. loadCallData calls showLoading without
 * that check, so it needs an attached view.
 */
package com.welbeno.welsara.bookspirit;

import android.content.Intent;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.bean.CallBookSpiritBean;
import com.welbeno.welsara.bookspirit.bean.CallCountBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.MessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallBookSpiritPresenter extends CallBookSpiritContract.Presenter implements MessageReceiver {

    /**
     * 是否正在加载界面数据，避免重复加载
     */
    private boolean isLoading = false;

    /**
     * 上报点击
     *
     * @param buttonID
     */
    public void reportClick(String buttonID) {
        // Uses the last screen URL recorded by SensorsData and buttonID as the button name.
        ReportHelper.getInstance().report(ReportParams.create()
                .screenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .tname(Tname.game_button_click)
                .buttonName(buttonID)
                .build()
        );
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Paired with the unregister in onDestroy; EventBus throws if this subscriber is
        // registered again without being unregistered.
        EventBus.getDefault().register(this);
        // onMessageReceive handles exactly these three codes.
        BookSpiritManager.getInstance().addListener(this, 17);
        BookSpiritManager.getInstance().addListener(this, 24);
        BookSpiritManager.getInstance().addListener(this, 23);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // A login made for calling reloads the call data; a general login or an auto-register
        // refresh only updates the count and asks the view to refresh; other actions are ignored.
        switch (intent.getAction()) {
            case "ACTION_LOGIN_FOR_BOOK_SPIRIT_CALL":
                //登录后自动加载唤醒数据
                if (isViewAttached()) {
                    loadCallData();
                }
                break;
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                // Not gated on the view because it only asks the manager.
                refreshCount();
                if (isViewAttached()) {
                    getView().refreshData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BookSpiritManager.getInstance().removeListener(this);
        // Cancels in-flight requests tagged with this.toString(), so no callback reaches a
        // destroyed presenter.
        CanCallManager.cancelCallByTag(this.toString());
    }

    @Override
    public void onMessageReceive(Object subscriber, int what, Object... args) {
        // Messages after the view detaches are dropped.
        if (!isViewAttached()) {
            return;
        }
        if (subscriber instanceof BookSpiritManager) {
            if (what == 24) {
                refreshCount();
            } else if (what == 17) {
                //刷新唤醒次数
                if (args != null && args.length != 0 && args[0] != null) {
                    CallCountBean callCountBean = (CallCountBean) args[0];
                    getView().setTicketCount(callCountBean.ticketLeftCount);
                } else {
                    getView().setTicketCount(0);
                }
                // Overrides the payload: a logged-out user with ticketLeftCount 3 sees 3 set, then
                // 0.
                if (!UserManager.getInstance().isLoggedIn()) {
                    getView().setTicketCount(0);
                }
            } else if (what == 23) {
                //刷新书灵信息
                if (args != null && args.length > 0 && args[0] != null) {
                    BookSpiritDetails bookSpiritDetails = (BookSpiritDetails) args[0];
                    getView().showBookSpiritDetails(bookSpiritDetails);
                }
            }
        }
    }

    @Override
    public void loadCallData() {
        // A second call while a request is in flight returns without showing loading or sending
        // another request.
        if (isLoading) {
            return;
        }
        isLoading = true;
        getView().showLoading();
        // The presenter's tag, so onDestroy can cancel this request.
        BookSpiritManager.getInstance().callBookSpirit(this.toString(), new ResultCallback<CallBookSpiritBean>() {
            @Override
            public void onSuccess(CallBookSpiritBean spiritBean) {
                // Cleared before the attachment check so a later call can load again even if the
                // view went away.
                isLoading = false;
                if (isViewAttached()) {
                    getView().setTicketCount(spiritBean.ticketLeftCount);
                    //展示书灵
                    getView().showBookSpirit(spiritBean.book_elf);
                }
            }

            @Override
            public void onFail(Throwable e) {
                isLoading = false;
                // The toast shows whether or not the view is still attached.
                ToastHelper.getInstance().show(e.getMessage());
                if (isViewAttached()) {
                    getView().showLoadFailed();
                }
            }
        });
    }

    @Override
    public void refreshCount() {
        //刷新唤醒数量
        BookSpiritManager.getInstance().refreshCallCount(this.toString());
    }

}
