/*
 * Declares the fan-board requests as Retrofit calls that return RxJava Observables of
 * ComicResponse. Each method takes its whole endpoint from the url argument at call time, and its
 * other arguments go out as query parameters. The comic id's query key is comicId on the fan-data
 * and fan-list calls but comic_id on the list-info call, so the keys must stay as written. The
 * Retrofit RxJava adapter sends the request only when the returned Observable is subscribed.
 */
package com.welbeno.welsara.fansrank.model.source;

import com.welbeno.welsara.fansrank.model.bean.ComicFansBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface FansRankAPI {
    // 漫画粉丝榜详情信息
    @GET
    Observable<ComicResponse<ComicFansBean>> requestComicFansData(
            @Url String url,
            @Query("comicId") String comicId,
            @Query("uid") String userId);


    // 漫画所在榜单信息
    @GET
    Observable<ComicResponse<RankListBean>> requestRankListData(
            @Url String url,
            @Query("comic_id") String comicId);


    // 漫画粉丝榜列表信息
    @GET
    Observable<ComicResponse<FansRankListBean>> requestFansRankData(
            @Url String url,
            @Query("comicId") String comicId,
            @Query("type") int type,
            @Query("page_num") int page_num,
            @Query("page_size") int page_size);

    // 榜单详情
    @GET
    Observable<ComicResponse<RankTopBean>> requestRankTopData(
            @Url String url,
            @Query("booklist_id") String bookListId);
}
