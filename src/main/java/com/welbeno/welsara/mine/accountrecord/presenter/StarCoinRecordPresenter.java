/*
 * Loads the star-coin record list one page at a time and pushes each result to an attached
 * StarCoinRecordView. It also listens on the event bus so the header count can be refreshed
 * outside a page load. Page numbers start at 1 here: page 1 replaces the list and the header, and
 * any later page is appended. Every callback first checks isViewAttached, so a reply that arrives
 * after the view has gone is dropped.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.content.Intent;

import app.api.ApiUrls;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.accountrecord.bean.DataStarCoinRecord;
import com.welbeno.welsara.mine.accountrecord.bean.StarCoinBean;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarCoinRecordPresenter extends IPresenter<StarCoinRecordPresenter.StarCoinRecordView> {

    /**
     * Callbacks the presenter drives; setData is for page 1, loadMoreData for every later page,
     * and refreshHeaderView takes the star-coin total.
     */
    public interface StarCoinRecordView extends MvpView {

        void setData(List<StarCoinBean> data, boolean hasNoMoreData);

        void loadMoreData(List<StarCoinBean> data, boolean hasNoMoreData);

        void onError();

        void refreshHeaderView(int count);
    }

    /**
     * Rows requested per page, sent as the "rows" parameter.
     */
    private int pageSize = 10;

    /**
     * Returning true opts this presenter into event-bus registration, which is what lets onCanBus
     * receive events.
     */
    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * 加载一页星币记录
     *
     * @param page 页
     */
    public void loadRecordPage(int page) {
        // Cache type 0 is passed on every call, and the request carries the presenter tag so it
        // can be matched to this presenter later.
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/vip/star_coin/info_detail"))
                .setTag(tag)
                .add("rows", pageSize)
                .add("page", page)
                .post().setCallBack(new JsonCallBack<BaseResult<DataStarCoinRecord>>() {
                    @Override
                    public void onFailure(int code, int errorNo, String strMsg) {
                        // The superclass handler runs first; the view is then told of the error
                        // only if it is still attached.
                        super.onFailure(code, errorNo, strMsg);
                        if (isViewAttached()) {
                            getView().onError();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<DataStarCoinRecord> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null result is treated like a network failure.
                        if (result == null) {
                            getView().onError();
                            return;
                        }
                        if (result.isOk()) {
                            DataStarCoinRecord data = result.data;

                            // The server's page count decides when paging stops; for example,
                            // totalPages 3 with page 3 gives true, and with page 2 gives false.
                            boolean hasNoMore = data.totalPages <= page;

                            // Only the first page carries the header total, so the header and the
                            // list are reset together.
                            if (page == 1) {
                                getView().refreshHeaderView(data.starCoins);
                                getView().setData(data.list, hasNoMore);
                            } else {
                                getView().loadMoreData(data.list, hasNoMore);
                            }
                        } else {
                            // A reply that is not OK ends paging with an empty append, on every
                            // page including page 1.
                            getView().loadMoreData(Collections.emptyList(), true);
                        }

                    }
                });
    }

    /**
     * Runs on the main thread, so the view can be touched directly; a null intent or action, or a
     * detached view, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null || intent.getAction() == null || !isViewAttached()) {
            return;
        }
        String strAction = intent.getAction();
        switch (strAction) {
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                // The header is filled from the count held by UserManager rather than from a new
                // request.
                getView().refreshHeaderView(UserManager.getInstance().getStarCoins());
                break;
            default:
        }

    }


}
