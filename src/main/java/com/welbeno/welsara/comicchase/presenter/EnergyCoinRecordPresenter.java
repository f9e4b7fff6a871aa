/*
 * Feeds EnergyCoinRecordActivity with two things, both fetched with the user's uid under one tag:
 * the coin balance for its header, and pages of coin log entries. Responses that arrive after the
 * view detaches are dropped. The balance goes straight to the view here instead of through
 * UserManager's shared LiveData.
 */
package com.welbeno.welsara.comicchase.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comicchase.EnergyCoinRecordActivity;
import com.welbeno.welsara.comicchase.bean.EnergyCoinAssets;
import com.welbeno.welsara.comicchase.bean.EnergyCoinRecordBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.cytatro.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;

import app.api.ApiUrls;

/**
 * 能量币记录 Presenter
 */
public class EnergyCoinRecordPresenter extends IPresenter<EnergyCoinRecordActivity> {

    private static final String TAG = "EnergyCoinRecordPresenter";

    /**
     * The header is refreshed only for an ok result. The quantity is read from result.data.
     */
    public void loadAssets() {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.getUrl("api/v1/vip/energy_coin/assets"))
                .setTag(TAG)
                .add("uid", UserManager.getInstance().getUid())
                .add("area", "CN")
                .get()
                .setCallBack(new JsonCallBack<BaseResult<EnergyCoinAssets>>() {
                    @Override
                    public void onSuccess(BaseResult<EnergyCoinAssets> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            getView().refreshHeaderView(result.data.quantity);
                        }
                    }
                });
    }

    /**
     * Three outcomes reach the view. A network failure or a null result calls showLoadError. An ok
     * result with entries passes the list and pageIndex with the flag false. An ok result with an
     * empty list, or a not-ok result, passes an empty list with the flag true. For example, page 3
     * coming back empty gives onLoadSuccess(empty, 3, true).
     */
    public void loadRecordList(final int pageIndex, int pageSize) {
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.getUrl("api/v1/vip/energy_coin/log_list"))
                .setTag(TAG)
                .add("uid", UserManager.getInstance().getUid())
                .add("page_index", pageIndex)
                .add("page_size", pageSize)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<EnergyCoinRecordBean>>>() {
                    @Override
                    public void onFailure(int id, int code, String msg) {
                        super.onFailure(id, code, msg);
                        if (isViewAttached()) {
                            getView().showLoadError();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<EnergyCoinRecordBean>> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result == null) {
                            getView().showLoadError();
                            return;
                        }
                        if (result.isOk()) {
                            List<EnergyCoinRecordBean> list = result.data;
                            if (CollectionUtils.isNotEmpty(list)) {
                                getView().onLoadSuccess(list, pageIndex, false);
                            } else {
                                getView().onLoadSuccess(Collections.emptyList(), pageIndex, true);
                            }
                        } else {
                            getView().onLoadSuccess(Collections.emptyList(), pageIndex, true);
                        }
                    }
                });
    }
}
