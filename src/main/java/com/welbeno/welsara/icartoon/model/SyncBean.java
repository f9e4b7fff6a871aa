/*
 * Public-field record of one comic's reading and collection state: chapter positions, top and
 * collect times, read time and clock values. @Keep tells code shrinking to keep the class and its
 * member names.
 */
package com.welbeno.welsara.icartoon.model;

import androidx.annotation.Keep;

@Keep
public class SyncBean {
	public String comic_id;
	public String comic_name;
	public int status;
	public long update_time;
	public String chapter_id;
	public String chapter_newid;
	public String last_chapter_id;
	public String last_chapter_name;
	public int chapter_page;
	public boolean is_top;
	public long top_time;
	public long collect_time;
	public long collect_num;
	public int collect_type;
	public String chapter_name;
	public String comic_cover;
	public long lid;
	public long read_time;
	public int clockDays;
	public long clockTime;
}
