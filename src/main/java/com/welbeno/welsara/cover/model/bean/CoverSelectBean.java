/*
 * Carries both cover lists; CoverSelectFragment treats a null list as empty.
 */
package com.welbeno.welsara.cover.model.bean;

import java.util.List;

/**
 * 漫画的可选封面列表，按横版和竖版分开
 */
public class CoverSelectBean {
    public List<CoverSelectItemBean> horizontalList;
    public List<CoverSelectItemBean> verticalList;
}
