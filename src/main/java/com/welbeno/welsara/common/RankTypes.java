/*
 * Builds a new list on each call of ten rank tabs, each pairing a Chinese display label with the
 * key string used for that ranking, in a fixed display order. Because the list is new every time,
 * a caller can reorder or trim it without affecting other callers.
 */
package com.welbeno.welsara.common;

import com.welbeno.welsara.icartoon.model.RankTypeBean;

import java.util.ArrayList;
import java.util.List;

public final class RankTypes {

    /**
     * The order of add calls is the returned order, so the rising-rank entry is at index 0 and the
     * completed-works entry is last.
     */
    public static List<RankTypeBean> getRankTypes() {
        List<RankTypeBean> rankType = new ArrayList<>();
        rankType.add(new RankTypeBean("上升榜", "darkHorse"));
        rankType.add(new RankTypeBean("收藏榜", "collection"));
        rankType.add(new RankTypeBean("新作榜", "new"));
        rankType.add(new RankTypeBean("打赏榜", "reward"));
        rankType.add(new RankTypeBean("少年榜", "boy"));
        rankType.add(new RankTypeBean("少女榜", "girl"));
        rankType.add(new RankTypeBean("口碑榜", "score"));
        rankType.add(new RankTypeBean("热销榜", "order"));
        rankType.add(new RankTypeBean("月票榜", "month"));
        rankType.add(new RankTypeBean("完结榜", "over"));
        return rankType;
    }
}
