/*
 * Retrofit contract for asking the server which skin theme is in use. The caller passes the full
 * encoded endpoint through @Url, and uid, udid, version and platform are appended as query
 * parameters. The reply arrives as a ComicResponse wrapping a CheckSkinResourceValidResponse.
 */
package com.welbeno.welsara.main.skin.http;

import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface ISkinResourceApi {

    /**
     * ${base_url}/themeapi/v1/icon/get_using_theme?uid={uid}&udid={udid}&version={version}&platform={platform}
     */
    @GET
    Observable<ComicResponse<CheckSkinResourceValidResponse>> checkSkinResourceValid(@Url String encoded,
                                                                                     @Query("uid") long uid,
                                                                                     @Query("udid") String udid,
                                                                                     @Query("version") String version,
                                                                                     @Query("platform") String platform
    );
}
