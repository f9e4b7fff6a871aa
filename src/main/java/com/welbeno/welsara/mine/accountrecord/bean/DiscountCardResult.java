package com.welbeno.welsara.mine.accountrecord.bean;

import java.util.List;

/**
 * 折扣卡记录接口的一页数据
 */
public class DiscountCardResult {
    public List<DiscountCardRecord> diamond_discount_card_detail_arr;
}
