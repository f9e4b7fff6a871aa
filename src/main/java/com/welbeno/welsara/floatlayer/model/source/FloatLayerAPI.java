package com.welbeno.welsara.floatlayer.model.source;

import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import i7.f_2;
import i7.t_2;
import i7.y_2;

import io.reactivex.z_2;

/**
 * Fetches float-layer data for one comic as ComicResponse<LayerComicBean>.
 */
public interface FloatLayerAPI {

    /**
     * The endpoint url is passed in on each call. vip is a boxed Boolean, so callers may pass
     * null.
     */
    @f_2
    z_2<ComicResponse<LayerComicBean>> requestComicData(@y_2 String url, @t_2("comic_id") String comic_id,
                                                                @t_2("uid") String uid,
                                                                @t_2("openid") String openid,
                                                                @t_2("deviceid") String deviceid,
                                                                @t_2("type") String type, @t_2("vip") Boolean vip
    );
}
