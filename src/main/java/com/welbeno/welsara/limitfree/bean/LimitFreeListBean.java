/*
 * Plain holder for one list of LimitFreeItemBean, read through the public field.
 */
package com.welbeno.welsara.limitfree.bean;

import java.util.List;

/**
 * 今日限免漫画列表
 */
public class LimitFreeListBean {
    public List<LimitFreeItemBean> today_limit_free_comic_arr;
}
