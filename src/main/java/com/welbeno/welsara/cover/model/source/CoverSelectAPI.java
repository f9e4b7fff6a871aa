/*
 * Declares Retrofit calls for listing the covers available for a comic, reading the covers already
 * set, and setting or cancelling one. The @Url argument replaces the base URL for each call. The
 * GET lookup sends the comic id as a query parameter, and the two POST calls send form-encoded
 * fields. With RxJava, a request is made only when the returned Observable is subscribed.
 */
package com.welbeno.welsara.cover.model.source;

import com.welbeno.welsara.cover.model.bean.ComicCoverResultBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectBean;
import com.welbeno.welsara.cover.model.bean.SetCoverResultBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * Every call takes its full request url as the first argument and returns an Observable of ComicResponse.
 */
public interface CoverSelectAPI {

    /**
     * 获取漫画封面列表
     */
    @GET
    Observable<ComicResponse<CoverSelectBean>> requestComicCover(@Url String url, @Query("comic_id") String comicId);

    /**
     * Takes no parameter besides the url, so any query has to be built into that string already.
     */
    @GET
    Observable<ComicResponse<ComicCoverResultBean>> getHaveSetCover(@Url String url);

    /**
     * 选择设置封面
     */
    @FormUrlEncoded
    @POST
    Observable<ComicResponse<SetCoverResultBean>> setCover(@Url String url,
                                                   @Field("comic_id") String comicId,
                                                   @Field("custom_cover_id") String coverId);

    /**
     * 取消封面
     * @param coverId 封面id
     * @param direction_type 方向
     */
    @FormUrlEncoded
    @POST
    Observable<ComicResponse<Object>> cancelCover(@Url String url, @Field("user_custom_cover_id") String coverId,
                                          @Field("direction_type") int direction_type);
}
