/*
 * Lists the behavior-type strings written into each record's bhv_type. Through StringDef, the set
 * in the annotation is what Android lint accepts for parameters marked with it.
 */
package com.welsara.business.analytics.api.report;

import androidx.annotation.StringDef;

/**
 * Description:
 * <p>
 * 行为类型
 *      阅读：read； 解锁：unlock； 分享：share； 点赞：like；
 *      取消点赞：unlike； 评分：rate； 评论：comment； 打赏：tip；
 *      订阅：subscribe； 取消订阅：unsubscribe； 加入收藏：collect；
 *      取消收藏：uncollect；不喜欢（该作品）：dislike； 曝光：exposure；
 *      点击：click
 * </p>
 */
@StringDef({
        SensorsAnalyticsBvhType.type_bvh_read,
        SensorsAnalyticsBvhType.type_bvh_unlock,
        SensorsAnalyticsBvhType.type_bvh_share,
        SensorsAnalyticsBvhType.type_bvh_rate,
        SensorsAnalyticsBvhType.type_bvh_like,
        SensorsAnalyticsBvhType.type_bvh_unlike,
        SensorsAnalyticsBvhType.type_bvh_comment,
        SensorsAnalyticsBvhType.type_bvh_tip,
        SensorsAnalyticsBvhType.type_bvh_subscribe,
        SensorsAnalyticsBvhType.type_bvh_unsubscribe,
        SensorsAnalyticsBvhType.type_bvh_collect,
        SensorsAnalyticsBvhType.type_bvh_uncollect,
        SensorsAnalyticsBvhType.type_bvhdislike_,
        SensorsAnalyticsBvhType.type_bvh_exposure,
})
public @interface SensorsAnalyticsBvhType {
    String type_bvh_read = "read";
    String type_bvh_unlock = "unlock";
    String type_bvh_share = "share";
    String type_bvh_rate = "rate";
    String type_bvh_like = "like";
    String type_bvh_unlike = "unlike";
    String type_bvh_comment = "comment";
    String type_bvh_tip = "tip";
    String type_bvh_subscribe = "subscribe";
    String type_bvh_unsubscribe = "unsubscribe";
    String type_bvh_collect = "collect";
    String type_bvh_uncollect = "uncollect";
    String type_bvhdislike_ = "dislike";
    // reportExposure always sends this value, with bhv_value and criterion "1".
    String type_bvh_exposure = "exposure";
    // report compares bvhType against this literal; a match makes it store the first item's scene
    // and trace data in SceneIdManager.
    String type_bvh_click = "click";
}
