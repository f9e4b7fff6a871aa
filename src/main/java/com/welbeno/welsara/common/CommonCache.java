package com.welbeno.welsara.common;

import com.welbeno.welsara.classify.ClassifyTabs;
import com.welbeno.welsara.classify.bean.CategoryTabBean;

import java.util.List;

/**
 * 进程内共用的数据缓存
 */
public class CommonCache {
    /**
     * 全部分类标签，频道编辑页据此算出“更多频道”
     */
    public static List<CategoryTabBean> allCategoryTabs = ClassifyTabs.getAllTabs();
}
