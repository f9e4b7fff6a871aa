package com.welbeno.welsara.cover.model.source;

import com.welbeno.welsara.cover.model.bean.ComicCoverResultBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectBean;
import com.welbeno.welsara.cover.model.bean.SetCoverResultBean;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;

import i7.c_2;
import i7.e_2;
import i7.f_2;
import i7.o_2;
import i7.t_2;
import i7.y_2;

import io.reactivex.z_2;

/**
 * Every call takes its full request url as the first argument and returns a z_2 of ComicResponse.
 */
public interface CoverSelectAPI {

    /**
     * 获取漫画封面列表
     */
    @f_2
    z_2<ComicResponse<CoverSelectBean>> requestComicCover(@y_2 String url, @t_2("comic_id") String comicId);

    /**
     * Sends only the url; no comic id is passed.
     */
    @f_2
    z_2<ComicResponse<ComicCoverResultBean>> getHaveSetCover(@y_2 String url);

    /**
     * 选择设置封面
     */
    @e_2
    @o_2
    z_2<ComicResponse<SetCoverResultBean>> setCover(@y_2 String url,
                                                   @c_2("comic_id") String comicId,
                                                   @c_2("custom_cover_id") String coverId);

    /**
     * 取消封面
     * @param coverId 封面id
     * @param direction_type 方向
     */
    @e_2
    @o_2
    z_2<ComicResponse<Object>> cancelCover(@y_2 String url, @c_2("user_custom_cover_id") String coverId,
                                          @c_2("direction_type") int direction_type);
}
