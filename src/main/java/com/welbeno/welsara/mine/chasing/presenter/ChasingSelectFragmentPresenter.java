/*
 * Presenter for the chasing selection list. It pages through VIP comics from the classify
 * repository, and binds or swaps the comic of a chasing record through ChasingApi. The category
 * used for paging is created when the view attaches, so loadComics needs to run after that. Each
 * callback checks that the view is still attached before touching it. Bind and change failures
 * toast the error and call operateError, while a failed page load ends the refresh and then
 * reports the failure.
 */
package com.welbeno.welsara.mine.chasing.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.mine.chasing.ChasingApi;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;
import com.welbeno.welsara.mine.chasing.ui.ChasingSelectFragment;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ServiceLocator;

import annotations.NonNullParam;

import callback.DataCallback;

import java.util.List;

public class ChasingSelectFragmentPresenter extends IPresenter<ChasingSelectFragment> {
    /**
     * Category passed to every page request. It stays null until onViewAttached runs.
     */
    private CategoryTabBean categoryTabBean;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // A new category object is built on each attach.
        categoryTabBean = new CategoryTabBean("VIP", "vip");
    }

    /**
     * Uses the record's chasing_info_id, so chasingBean must not be null. On success the record,
     * comic id and name are passed back to the fragment.
     */
    public void bindComic(@NonNullParam ChasingBean chasingBean, String comicId, String comicName) {
        ChasingApi.getInstance().bindComic(tag, chasingBean.chasing_info_id, comicId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (isViewAttached()) {
                    getView().bindComicSuccess(chasingBean, comicId, comicName);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    ToastHelper.getInstance().showToast(e.getMessage());
                    getView().operateError();
                }
            }
        });
    }

    /**
     * Mirrors bindComic, but replaces the record's current comic and ends in changeComicSuccess.
     */
    public void changeComic(@NonNullParam ChasingBean chasingBean, String comicId, String comicName) {
        ChasingApi.getInstance().changeComic(tag, chasingBean.chasing_info_id, comicId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (isViewAttached()) {
                    getView().changeComicSuccess(chasingBean, comicId, comicName);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    ToastHelper.getInstance().showToast(e.getMessage());
                    getView().operateError();
                }
            }
        });
    }

    /**
     * getNextPage data
     */
    public void loadComics(final int page, int pageCount) {
        // The repository takes the page size before the page number. The "recommend" argument and
        // the "0" argument are fixed, so only the page and its size vary between calls.
        ServiceLocator.get(ClassifyRepository.class).requestClassifyPage(pageCount, page, categoryTabBean, "recommend", "0", null, new DataCallback<List<ComicInfoBean>>() {
            @Override
            public void onSuccess(List<ComicInfoBean> beanList, int code, String msg) {
                if (isViewAttached()) {
                    // A null or empty result reaches the fragment as null, not as an empty list,
                    // together with the page number. A non-empty list is converted to
                    // DataVipComicInfo items first.
                    List<DataVipComicInfo> dataVipComicInfos = null;
                    if (beanList != null && !beanList.isEmpty()) {
                        dataVipComicInfos = DataVipComicInfo.transComicResult(beanList);
                    }
                    getView().getDataSuccess(dataVipComicInfos, page);
                }
            }

            @Override
            public void onFailure(int status, int page, String errMsg) {
                // The refresh is ended first. Then setDataFail gets false for status 2 and true
                // for any other status. The page parameter here shadows the outer one and is not
                // read.
                if (isViewAttached()) {
                    getView().refreshComplete();
                    getView().setDataFail(status != 2);
                }
            }
        }, null);
    }

}
