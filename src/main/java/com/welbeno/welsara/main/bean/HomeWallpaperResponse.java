package com.welbeno.welsara.main.bean;

import java.io.Serializable;

/**
 * 壁纸首页首屏数据：banner 板块和第一页信息流，整体缓存
 */
public class HomeWallpaperResponse implements Serializable {
    public HomeWallpaperBannerResponse mHomeWallpaperBannerResponse;
    public HomeWallpaperStreamResponse mHomeWallpaperStreamResponse;
}
