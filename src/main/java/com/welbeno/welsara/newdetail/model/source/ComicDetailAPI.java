package com.welbeno.welsara.newdetail.model.source;

import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * 漫画详情页相关接口
 */
public interface ComicDetailAPI {

    //获取漫画详情的数据
    @GET
    Observable<ComicBean> getNetworkComicData(
            @Url String symbol,
            @Query("comic_id") String comicId);

    // 获取漫画作者相关信息
    @GET
    Observable<BaseResult<ComicRelatedPersonDetails>> getComicRelatedPersonDetails(
            @Url String symbol,
            @Query("author_role_id") String authorRoleId);
}
