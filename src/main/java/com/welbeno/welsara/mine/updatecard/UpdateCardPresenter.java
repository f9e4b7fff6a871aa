/*
 * Drives the UpdateCardActivity screen through UpdateCardApi and OposDataManager. When a view
 * attaches, the homepage and a comic list are requested, and the other load methods run when the
 * view calls them. Each callback hands its result or error message to one view method and only
 * while the view is still attached, because responses can arrive after detach. The presenter is
 * registered on EventBus from onCreate to onDestroy, and during that time a login broadcast
 * reloads the homepage.
 */
package com.welbeno.welsara.mine.updatecard;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.mine.updatecard.bean.ShareTokenBean;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInfo;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInviteResultBean;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import results.DataResult;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Function:追漫卡 P
 */
public class UpdateCardPresenter extends IPresenter<UpdateCardActivity> {

    /**
     * Passed as the request tag on every API call made here.
     */
    private static final String TAG = "UpdateCardPresenter";

    @Override
    protected void onViewAttached() {
        // Both requests start at once, and their results may reach the view in either order.
        loadHomepage();
        loadOposComics();
    }

    private void handleOposData(DataResult result) {
        if (null == result) {
            return;
        }
        // The raw cast lets the list check run on any collection type returned by getResponses.
        if (CollectionUtils.isListNotEmpty((List) result.getResponses())) {
            List<OposDozenDataResponse> list = (List<OposDozenDataResponse>) result.getResponses();
            // Only the first response is used, which matches the single key requested in
            // loadOposComics.
            OposDozenDataResponse dataResponse = list.get(0);
            // An empty data list leaves the view unchanged instead of clearing an existing list.
            if (dataResponse != null && isViewAttached() && CollectionUtils.isListNotEmpty(dataResponse.data)) {
                getView().showComicList(DataVipComicInfo.transResult(dataResponse.data));
            }
        }
    }

    public void loadOposComics() {
        // getView is used without an attach check, so this must only be called while a view is
        // attached, as onViewAttached does.
        OposDataManager.getInstance().loadOposData(getView().getScreenName(), UpdateCardPresenter.this::handleOposData, new String[]{getOposDataKey()});
    }

    private String getOposDataKey() {
        return "VipFreeComics";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Events for a detached view, or intents without an action, are ignored.
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            // Only the login action is handled; any other action falls through with no effect.
            case "ACTION_LOGIN":
                loadHomepage();
                break;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Registration here pairs with unregister in onDestroy; onCanBus is delivered on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @Function: 邀请token
     */
    public void loadShareToken() {
        UpdateCardApi.getInstance().getShareToken(TAG, new ResultCallback<ShareTokenBean>() {
            @Override
            public void onSuccess(ShareTokenBean shareTokenBean) {
                // A null token bean is dropped silently; token failures are shown through
                // showReceiveError.
                if (isViewAttached() && shareTokenBean != null) {
                    getView().showShareDialog(shareTokenBean.token);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().showReceiveError(e.getMessage());
                }
            }
        });
    }

    /**
     * @Function: 邀请详情
     */
    public void loadInvitedRecord() {
        UpdateCardApi.getInstance().getInvitedRecord(TAG, new ResultCallback<UpdateCardInviteResultBean>() {
            @Override
            public void onSuccess(UpdateCardInviteResultBean tokenBean) {
                if (isViewAttached()) {
                    // UpdateCardApi passes only non-null beans to onSuccess, so no null check is
                    // needed here.
                    getView().onInviteResult(tokenBean);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().showFailMessage(e.getMessage());
                }
            }
        });
    }

    /**
     * @Function: 首页
     */
    public void loadHomepage() {
        UpdateCardApi.getInstance().getHomepage(TAG, new ResultCallback<UpdateCardInfo>() {
            @Override
            public void onSuccess(UpdateCardInfo info) {
                if (isViewAttached()) {
                    // A homepage load that fails reports through showRefreshError, both on attach
                    // and after a login event.
                    getView().onInfoLoaded(info);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().showRefreshError(e.getMessage());
                }
            }
        });
    }

    /**
     * @Function: 我的记录
     */
    public void loadMyRecord() {
        UpdateCardApi.getInstance().getMyRecord(TAG, new ResultCallback<UpdateCardInfo>() {
            @Override
            public void onSuccess(UpdateCardInfo info) {
                if (isViewAttached()) {
                    // Failures from this request are reported through showInviteError, not a
                    // record-specific method.
                    getView().showUpdateCardRecord(info);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().showInviteError(e.getMessage());
                }
            }
        });
    }

    /**
     * @Function: 兑换
     */
    public void buyCombo(int comboId, boolean receivedButtonClick) {
        // receivedButtonClick is not sent to the server; it is only passed back to onCardReceived
        // on success.
        UpdateCardApi.getInstance().buyCombo(TAG, comboId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isViewAttached()) {
                    getView().onCardReceived(receivedButtonClick);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    // Purchase failures are shown through showRecordError with the server message
                    // or the generic string.
                    getView().showRecordError(e.getMessage());
                }
            }
        });
    }
}
