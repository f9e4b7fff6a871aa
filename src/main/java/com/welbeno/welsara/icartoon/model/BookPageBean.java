package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * Paging and filter state; sort and filter values are plain strings.
 */
public class BookPageBean implements Serializable {

	public int total_page;// 总页数
	public int current_page;// 当前页

	public int count;//本页推荐数

	public String orderby;//排序方式
	public String section_id;//分类下标ID
	public String search_key;//关键词

	public String comic_sort;//更新 or 完结
}
