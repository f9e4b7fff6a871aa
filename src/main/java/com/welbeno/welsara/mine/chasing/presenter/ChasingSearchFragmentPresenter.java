/*
 * Presenter for the chasing search screen. It runs three network calls through ChasingApi and
 * reports the results to its fragment: searching comics by word, binding a comic to a chasing
 * record, and changing a record's comic. Each callback first checks that the view is still
 * attached, so results that arrive after the fragment is gone are dropped. Bind and change
 * failures show the error message as a toast and call operateError, while a failed search only
 * calls setDataFail.
 */
package com.welbeno.welsara.mine.chasing.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.mine.chasing.ChasingApi;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;
import com.welbeno.welsara.mine.chasing.bean.ChasingComicBean;
import com.welbeno.welsara.mine.chasing.ui.ChasingSearchFragment;
import com.cytatro.inteface.ResultCallback;

import annotations.NonNullParam;

import java.util.List;

public class ChasingSearchFragmentPresenter extends IPresenter<ChasingSearchFragment> {


    /**
     * Sends the record's chasing_info_id with the chosen comic id. chasingBean cannot be null,
     * because its id is read straight away. On success the same record, comic id and name are
     * passed on, so the fragment can update its display.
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
     * Same flow as bindComic, but asks for the comic bound to the record to be replaced, and
     * reports through changeComicSuccess.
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
     * The list from the callback is handed to the view unchanged, with no empty check.
     */
    public void searchComic(String word) {
        ChasingApi.getInstance().searchComic(tag, word, new ResultCallback<List<ChasingComicBean>>() {
            @Override
            public void onSuccess(List<ChasingComicBean> chasingComicBeans) {
                if (isViewAttached()) {
                    getView().onSuccess(chasingComicBeans);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().setDataFail();
                }
            }
        });
    }
}
