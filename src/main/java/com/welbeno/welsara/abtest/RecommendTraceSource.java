package com.welbeno.welsara.abtest;

import com.welsara.business.analytics.api.bean.BhvData;

/**
 * Supplies the comic id and behavior data used for recommendation reporting.
 */
public interface RecommendTraceSource {
    /**
     * 推荐场景下用到的漫画id 只读的属性
     */
    String getRecommendComicId();

    BhvData getRecommendBhvData();
}
