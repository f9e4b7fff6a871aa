package com.welbeno.welsara.newdetail.model.source;

import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;

import http.HttpGet;
import http.QueryParam;
import http.UrlParam;

import io.reactivex.z_2;

/**
 * 漫画详情页相关接口
 */
public interface ComicDetailAPI {

    //获取漫画详情的数据
    @HttpGet
    z_2<ComicBean> getNetworkComicData(
            @UrlParam String symbol,
            @QueryParam("comic_id") String comicId);

    // 获取漫画作者相关信息
    @HttpGet
    z_2<BaseResult<ComicRelatedPersonDetails>> getComicRelatedPersonDetails(
            @UrlParam String symbol,
            @QueryParam("author_role_id") String authorRoleId);
}
