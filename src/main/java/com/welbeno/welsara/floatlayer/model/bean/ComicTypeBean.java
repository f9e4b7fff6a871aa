/*
 * Serializable holder of one category label's display name.
 */
package com.welbeno.welsara.floatlayer.model.bean;

import java.io.Serializable;

/**
 * 漫画的一个分类标签
 */
public class ComicTypeBean implements Serializable {
    public String name;
}
