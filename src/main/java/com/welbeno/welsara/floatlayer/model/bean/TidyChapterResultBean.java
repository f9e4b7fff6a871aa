/*
 * Wraps a list of TidyChapterBean entries in a single field.
 */
package com.welbeno.welsara.floatlayer.model.bean;

import java.util.List;

/**
 * 浮层整理后的一段章节列表
 */
public class TidyChapterResultBean {
    public List<TidyChapterBean> tidyChapterBeanList;
}
