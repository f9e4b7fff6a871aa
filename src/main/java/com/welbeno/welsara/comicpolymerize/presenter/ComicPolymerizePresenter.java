/*
 * Fetches one page of comics for a first-level tag from the recommend endpoint and hands the
 * result to the attached ComicPolymerizeView. Page 1 supplies the total count and head comic id
 * and replaces the list through showComics; any other page is appended through showMoreComics. A
 * network failure reaches showLoadState with isFailed true, while a null body or null data reaches
 * it with false. Callbacks that arrive after the view detaches are dropped.
 */
package com.welbeno.welsara.comicpolymerize.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.comicpolymerize.bean.DataComicPolymerize;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import app.api.ApiUrls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ComicPolymerizePresenter extends IPresenter<ComicPolymerizePresenter.ComicPolymerizeView> {

    /**
     * Source-retained, so it only guides tools checking the type argument. The value is sent to
     * the server as the "type" query parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
        int TYPE_FIRST_PAGE = 0;
        int TYPE_NEXT_PAGE = 1;
    }


    /**
     * Which view method gets the data depends only on page == 1; type is just forwarded to the
     * server, so callers must keep the two consistent.
     */
    public void loadComicList(String firstTag, final int page, final int pageSize, @SourceType int type) {
        CanOkHttp.getInstance()
                .add("page_num", page)
                .add("page_size", pageSize)
                .add("first_tag", firstTag)
                .add("type", type)
                .url(ApiUrls.getRecommendUrl("recommend/first_tag/v1/get_comic"))
                .setCacheType(0)
                .enableTraceInfoTransform()
                .get()
                .setCallBack(new JsonCallBack<BaseResult<DataComicPolymerize>>() {

                    @Override
                    public void onFailure(int errorType, int errno, String errmsg) {
                        // The request can finish after the screen is gone, so each callback checks
                        // attachment before touching the view.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadState(page, true);
                    }

                    @Override
                    public void doingInThread(BaseResult<DataComicPolymerize> data) {
                        super.doingInThread(data);
                    }

                    @Override
                    public void onSuccess(BaseResult<DataComicPolymerize> bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty response is reported as a non-failure load state for the page,
                        // rather than passed on as an empty list.
                        if (bean == null || bean.getData() == null) {
                            getView().showLoadState(page, false);
                            return;
                        }

                        if (page == 1) {
                            getView().showTotalCount(bean.getData().getTotal_count(), bean.getData().getHead_comic_id());
                            getView().showComics(bean.getData().getComic_info());
                        } else {
                            getView().showMoreComics(bean.getData().getComic_info());
                        }
                    }
                });
    }

    /**
     * The view contract: load-state feedback per page number, first-page totals, and list
     * replacement or append.
     */
    public interface ComicPolymerizeView extends MvpView {

        void showLoadState(int pageNum, boolean isFailed);

        void showTotalCount(int totalCount, String headComicId);

        void showComics(List<ComicInfoBean> list);

        void showMoreComics(List<ComicInfoBean> list);

    }
}
