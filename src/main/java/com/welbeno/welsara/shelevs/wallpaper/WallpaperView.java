/*
 * Callbacks the presenter drives: clearData on a mode change, a success call for page 1, a
 * load-more call for later pages, and an error message string on failure.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;

import java.util.List;

public interface WallpaperView extends MvpView {

    // 加载更多壁纸列表
    void onLoadMoreWallpaperList(List<WallpaperPayBean> list, boolean hasMore);

    // 刷新或者初始化壁纸列表
    void onWallpaperListSuccess(List<WallpaperPayBean> list);

    // 加载壁纸列表出错
    void onWallpaperListError(String errorMsg);

    // 清空壁纸列表
    void clearData();
}
