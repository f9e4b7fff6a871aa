/*
 * Retrofit service that fetches a comic's float layer data as an RxJava Observable.
 */
package com.welbeno.welsara.floatlayer.model.source;

import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface FloatLayerAPI {

    @GET
    Observable<ComicResponse<LayerComicBean>> requestComicData(@Url String url, @Query("comic_id") String comic_id,
                                                                @Query("uid") String uid,
                                                                @Query("openid") String openid,
                                                                @Query("deviceid") String deviceid,
                                                                @Query("type") String type, @Query("vip") Boolean vip
    );
}
