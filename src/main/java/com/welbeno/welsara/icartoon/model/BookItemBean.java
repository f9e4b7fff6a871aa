/*
 * Shared option entry. key, value, id and topnum are read from the JSON keys urlid, name, id and
 * topnum, while the selection flags are local state.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 公用选项实体类
 */

public class BookItemBean implements Serializable {

	private static final long serialVersionUID = 6708336816959953850L;

	/**
	 * Leaves all fields at their defaults, so the flags start false and groupIndex starts at 0.
	 */
	public BookItemBean() { }

	public BookItemBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public BookItemBean(String key, String value, int groupIndex) {
		this.key = key;
		this.value = value;
		this.groupIndex = groupIndex;
	}

	/**
	 * Delegates to the three-argument constructor and then sets id.
	 */
	public BookItemBean(String key, String value, int groupIndex, String id) {
		this(key, value, groupIndex);
		this.id = id;
	}

	public @JSONField(name = "urlid")String key;

	public @JSONField(name = "name")String value;

	public boolean isSelect;

	public @JSONField(name = "id")String id;

	public @JSONField(name = "topnum")int topnum;

	public int groupIndex;//分组的下标 0和1是选项 2是描述

	public boolean isHave;

	public boolean isClose;//是否要标题的关闭选项
}
