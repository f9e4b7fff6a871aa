package com.welbeno.welsara.main.skin.http;

import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import i7.f_2;
import i7.t_2;
import i7.y_2;

import io.reactivex.Observable;

/**
 * The first argument of checkSkinResourceValid is the request URL from ApiUrls.buildSecureUrl. The
 * presenter passes uid 0 when no user is logged in.
 */
public interface ISkinResourceApi {

    /**
     * ${base_url}/themeapi/v1/icon/get_using_theme?uid={uid}&udid={udid}&version={version}&platform={platform}
     */
    @f_2
    Observable<ComicResponse<CheckSkinResourceValidResponse>> checkSkinResourceValid(@y_2 String encoded,
                                                                                     @t_2("uid") long uid,
                                                                                     @t_2("udid") String udid,
                                                                                     @t_2("version") String version,
                                                                                     @t_2("platform") String platform
    );
}
