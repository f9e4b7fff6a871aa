/*
 * Serializable record of a shared chapter: comic and chapter names, price, user fields and time,
 * plus whatever ComicCoverABTest contributes.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;

public class ShareGetBean extends ComicCoverABTest implements Serializable{

	public String comic_id;
	public String comic_name;
	public String chapter_name;
	public int chapter_price;
	public String uid;
	public String source_uname;
	public long time;


}
