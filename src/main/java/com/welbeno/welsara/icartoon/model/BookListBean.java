/*
 * Book list summary with cover urls, comic count and recommendation text. count_day null means no
 * expiry, and comic_info holds the listed comics.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class BookListBean implements Serializable {

	private static final long serialVersionUID = 2008277526039251146L;

	public String url;// 漫画详情页链接
	public String book_id;//书单id
	public String book_name;//书单名称
	public List<String> img_urls;//漫画封面集合
	public int comic_num;//漫画数量
	public String reason;//推荐语
	public String title;//推荐语标题
	public String count_day;//到期时间,如果count_day是null表示永久
	public String sort_typelist;
	public List<BookComicInfoBean> comic_info;

}
