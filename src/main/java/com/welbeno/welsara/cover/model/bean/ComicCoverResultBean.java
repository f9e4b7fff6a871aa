/*
 * Wraps a list of ComicCoverBean records in one field.
 */
package com.welbeno.welsara.cover.model.bean;

import java.util.List;

/**
 * 用户已设置的全部自定义封面
 */
public class ComicCoverResultBean {
    public List<ComicCoverBean> comicCoverBeanList;
}
