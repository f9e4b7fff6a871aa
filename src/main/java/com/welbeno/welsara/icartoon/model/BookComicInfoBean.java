/*
 * A comic entry in a book list, compared and hashed by its comic id.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;

public class BookComicInfoBean extends ComicCoverABTest implements Serializable {

	private static final long serialVersionUID = -8162918388456611161L;

	public String comic_id;
	public String comic_name;
	public String last_chapter_name;
	public boolean isUpdate;

	@Override
	public boolean equals(Object o) {
		// Two entries are equal when the other has a non-empty comic_id equal to this one's, for
		// example both "12" with different names. Otherwise the inherited equals decides. hashCode
		// uses comic_id, or 0 when it is null.
		BookComicInfoBean info = (BookComicInfoBean) o;
		if (info!=null && !TextUtils.isEmpty(info.comic_id)){
			return info.comic_id.equals(comic_id);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return comic_id == null ? 0 : comic_id.hashCode();
	}
}
