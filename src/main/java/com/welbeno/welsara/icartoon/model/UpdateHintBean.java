/*
 * Serializable update notice holding a force level, download URL, description and two version
 * strings, all as text.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UpdateHintBean implements Serializable {
	
	private static final long serialVersionUID = 7680749169692487258L;
	public String force_level;
	public String down_url;
	public String update_desc;
	public String newver_outer;
	public String newver_inner;

}
