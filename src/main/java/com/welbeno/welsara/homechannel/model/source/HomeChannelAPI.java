package com.welbeno.welsara.homechannel.model.source;

import com.welbeno.welsara.homechannel.model.bean.HomeChannelResponseData;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import i7.f_2;
import i7.t_2;
import i7.y_2;

import io.reactivex.Observable;

import java.util.List;

public interface HomeChannelAPI {

    /**
     * The caller supplies the full URL, built with ApiUrls.getRecommendUrl.
     */
    @f_2
    Observable<ComicResponse<HomeChannelResponseData>> requestHomeChannelData(@y_2 String url);

    /**
     * channelIds comes from getChannelIds: the ids after the two defaults, or null.
     */
    @f_2
    Observable<ComicResponse<Object>> uploadChannelData(@y_2 String url, @t_2("channelIds") List<Integer> channelIds);
}
