/*
 * Bookmark record with chapter id, page mark, comic id, user id and time as plain fields.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class BookMarkNetBean implements Serializable {

	private static final long serialVersionUID = 3519203217186026620L;

	public long mark_chapterid;
	public int mark_picture;//页面标记
	public String mark_comicid;
	public String mark_userid;
	public long mark_time;
}
