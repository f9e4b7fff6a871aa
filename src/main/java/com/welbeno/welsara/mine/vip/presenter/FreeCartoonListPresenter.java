/*
 * Loads one page of VIP animation items for FreeCartoonListFragment and passes the outcome to a
 * caller-supplied DataCallback. The request sends the page size, page number and a fixed
 * charge_type of "VIP", with the cache type set to 0. The callback receives data, a status and a
 * message on both paths.
 */
package com.welbeno.welsara.mine.vip.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.vip.FreeCartoonListFragment;

import app.api.ApiUrls;
import callback.DataCallback;

import java.util.List;

/**
 * <pre>
 *     desc  : FreeCartoonListPresenter 免费漫画列表
 * </pre>
 */

public class FreeCartoonListPresenter extends IPresenter<FreeCartoonListFragment> {

    /**
     * 请求免费漫画列表
     */
    public void loadFreeCartoonList(int number, int page, DataCallback<List<HomeCartoonVideoBean>> callback) {
        CanOkHttp.getInstance()
                .add("page_size", number)
                .add("charge_type", "VIP")
                .add("page_num", page)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("animation/v1/list"))
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<HomeCartoonVideoBean>>>() {
                    @Override
                    public void onFailure(int code, int stateCode,String desc) {
                        // Failures are forwarded with null data even when no view is attached,
                        // unlike the success path below.
                        super.onFailure(code, stateCode,desc);
                        callback.onResult(null, stateCode, desc);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<HomeCartoonVideoBean>> result) {
                        // A successful result is dropped when the view has detached, so the
                        // callback is not called at all in that case.
                        if (!isViewAttached()) {
                            return;
                        }
                        callback.onResult(result.data,result.status,result.msg);
                    }
                });
    }

}
