/*
 * Declares the two Retrofit calls for channels: a GET for the channel list and a GET that sends
 * the chosen ids as repeated channelIds query values. Both take their URL at call time.
 */
package com.welbeno.welsara.homechannel.model.source;

import com.welbeno.welsara.homechannel.model.bean.HomeChannelResponseData;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.List;

public interface HomeChannelAPI {

    @GET
    Observable<ComicResponse<HomeChannelResponseData>> requestHomeChannelData(@Url String url);

    @GET
    Observable<ComicResponse<Object>> uploadChannelData(@Url String url, @Query("channelIds") List<Integer> channelIds);
}
