package com.welbeno.welsara.fansrank.model.source;

import com.welbeno.welsara.fansrank.model.bean.ComicFansBean;
import com.welbeno.welsara.fansrank.model.bean.FansRankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import http.HttpGet;
import http.QueryParam;
import http.UrlParam;

import io.reactivex.Observable;

/**
 * Each call takes the full request URL as its first argument. Query keys are sent as written, so
 * comicId and comic_id differ between calls, and paging goes through page_num and page_size.
 */
public interface FansRankAPI {
    // 漫画粉丝榜详情信息
    @HttpGet
    Observable<ComicResponse<ComicFansBean>> requestComicFansData(
            @UrlParam String url,
            @QueryParam("comicId") String comicId,
            @QueryParam("uid") String userId);


    // 漫画所在榜单信息
    @HttpGet
    Observable<ComicResponse<RankListBean>> requestRankListData(
            @UrlParam String url,
            @QueryParam("comic_id") String comicId);


    // 漫画粉丝榜列表信息
    @HttpGet
    Observable<ComicResponse<FansRankListBean>> requestFansRankData(
            @UrlParam String url,
            @QueryParam("comicId") String comicId,
            @QueryParam("type") int type,
            @QueryParam("page_num") int page_num,
            @QueryParam("page_size") int page_size);

    // 榜单详情
    @HttpGet
    Observable<ComicResponse<RankTopBean>> requestRankTopData(
            @UrlParam String url,
            @QueryParam("booklist_id") String bookListId);
}
