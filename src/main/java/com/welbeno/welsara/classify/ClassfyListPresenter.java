/*
 * Loads a page of category comics through the shared `ClassifyRepository` and passes the results
 * to the attached `ClassifyListFragment`. Only the "recommend" type sends recommendation history
 * and a real factor value; every other type is sent with a null history and the factor "0". Comic
 * results get 1-based positions across pages before delivery. A second callback forwards
 * recommendation history only for the recommend type.
 */
package com.welbeno.welsara.classify;

import callback.DataCallback;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.shelevs.bean.RecommendComic;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.util.ArrayList;
import java.util.List;

public class ClassfyListPresenter extends IPresenter<ClassifyListFragment> {

    /**
     * Numbers items across pages starting from 1. For example, page 2 with a page size of 20 gives
     * the items 21 through 40. An empty or null list is left unchanged.
     */
    private void assignPositions(List<ComicInfoBean> data, int pageNumber, int pageSize) {
        if (CollectionUtils.isListNotEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).position = (pageNumber - 1) * pageSize + i + 1;
            }
        }
    }

    public void loadComics(int pageSize, int page, final String type, String factorValue,
            List<RecommendComic> lastComicsList, CategoryTabBean tabBean) {
        boolean isRecommend = "recommend".equals(type);
        // 非推荐类型不带推荐历史，因子固定为 "0"
        if (!isRecommend) {
            lastComicsList = null;
            factorValue = "0";
        }
        // Both captures take the value after the override above, so for a non-recommend type each
        // holds "0".
        final String historyOrder = factorValue;
        final String newFactorValue = factorValue;
        SingletonCache.get(ClassifyRepository.class)
                .requestClassifyPage(pageSize, page, tabBean, type, factorValue, lastComicsList
                        , new DataCallback<List<ComicInfoBean>>() {
                    @Override
                    public void onSuccess(List<ComicInfoBean> data, int totalCount, String nextParams) {
                        // Drops the result if the fragment has detached by the time the request
                        // finishes. A null list is replaced with an empty one, so the view always
                        // gets a list.
                        if (isViewAttached()) {
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            assignPositions(data, page, pageSize);
                            if (!isRecommend) {
                                getView().getDataByNetSuccess(data);
                            } else {
                                getView().getRecommendSuccess(data, page, newFactorValue);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, int subCode, String msg) {
                        if (isViewAttached()) {
                            getView().refreshComplete();
                            // Passes whether the error code differs from 2. `refreshComplete` is
                            // called first so any refresh indicator stops before the failure state
                            // is shown.
                            getView().setDataFail(code != 2);
                        }
                    }
                }
                        , new DataCallback<List<RecommendComic>>() {
                    @Override
                    public void onSuccess(List<RecommendComic> data, int totalCount, String nextParams) {
                        // Unlike the comic callback, this one calls `getView()` without an
                        // attachment check.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        if (isRecommend) {
                            getView().getRecommendHistorySuccess(data, page, historyOrder);
                        }
                    }

                    @Override
                    public void onFailure(int code, int subCode, String msg) {

                    }
                });
    }


}
