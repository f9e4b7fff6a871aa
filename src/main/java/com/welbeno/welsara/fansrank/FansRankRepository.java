/*
 * Implements the fans ranking data source by forwarding each call to the Retrofit FansRankAPI
 * given at construction. It returns each Observable as the API produced it, with no schedulers or
 * caching added.
 */
package com.welbeno.welsara.fansrank;

import com.welbeno.welsara.fansrank.model.bean.ComicFansBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.fansrank.model.source.FansRankAPI;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import io.reactivex.Observable;

import app.api.ApiUrls;

public class FansRankRepository implements FansRankContract.FansRankDataSource {

    private FansRankAPI api;

    /**
     * api is stored as given, and a null api fails only when a request method is called.
     */
    public FansRankRepository(FansRankAPI api) {
        this.api = api;
    }

    @Override
    public Observable<ComicResponse<RankTopBean>> requestRankTopData(String baseUrl) {
        // Unlike the other methods, the caller's baseUrl is not the first argument here: a fixed
        // recommend URL goes first, and baseUrl is passed second.
        return api.requestRankTopData(ApiUrls.getRecommendUrl("recommend/comic_detail_rank_list/get_full_rank"), baseUrl);
    }

    @Override
    public Observable<ComicResponse<ComicFansBean>> requestComicFansData(String baseUrl, String comicId, String uid) {
        return api.requestComicFansData(baseUrl, comicId, uid);
    }

    @Override
    public Observable<ComicResponse<FansRankListBean>> requestFansRankData(String baseUrl, String comicId, int type, int current, int size) {
        return api.requestFansRankData(baseUrl, comicId, type, current, size);
    }

    @Override
    public Observable<ComicResponse<RankListBean>> requestRankListData(String baseUrl, String topType) {
        return api.requestRankListData(baseUrl, topType);
    }
}
