/*
 * Selectable key-value option; the constructor always starts it unselected.
 */
package com.welbeno.welsara.icartoon.model;

public class BookSelectBean {

	public String key;

	public String value;

	public String id;

	public boolean isSelect;

	public BookSelectBean(String key, String value, String id) {
		this.key = key;
		this.value = value;
		this.id = id;
		isSelect = false;
	}

}
