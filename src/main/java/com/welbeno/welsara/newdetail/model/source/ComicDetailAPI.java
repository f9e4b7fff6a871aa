package com.welbeno.welsara.newdetail.model.source;

import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;

import http.HttpGet;
import http.QueryParam;
import http.UrlParam;

import io.reactivex.Observable;

/**
 * 漫画详情页相关接口
 */
public interface ComicDetailAPI {

    //获取漫画详情的数据
    @HttpGet
    Observable<ComicBean> getNetworkComicData(
            @UrlParam String symbol,
            @QueryParam("comic_id") String comicId);

    // 获取漫画作者相关信息
    @HttpGet
    Observable<BaseResult<ComicRelatedPersonDetails>> getComicRelatedPersonDetails(
            @UrlParam String symbol,
            @QueryParam("author_role_id") String authorRoleId);
}
