/*
 * Holds one recommended or personal book list for display, with its comic ids, names, covers and
 * tags kept as parallel lists from the server. hasFollowed and isTriggeredBook each treat a flag
 * value of 1 as true. setIs_follow stores is_follow as 1 or 0, so hasFollowed agrees with whatever
 * it was given. A PersonalBookBean becomes this type through trans2BookBean, which sets itemType
 * to TYPE_PERSONAL, may store a last-added comic id and keeps a link back to the source bean.
 * equals and hashCode use the same fifteen server fields and ignore position, itemType, the
 * last-added id and the source link.
 */
package com.welbeno.welsara.shelevs.bean;

import android.text.TextUtils;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * @description 书籍信息(推荐的)
 */
public class BookBean extends XnAndroidTraceInfoBean implements Serializable {
    private static final long serialVersionUID = 1940167290461167224L;
    /**
     * 1:默认
     */
    public static final int TYPE_DEFAULT = 1;
    /**
     * 已关注
     */
    public final static int TYPE_FOLLOW_YET = TYPE_DEFAULT;
    /**
     * 个人书籍
     */
    public final static int TYPE_PERSONAL = 2;

    /**
     * 漫书id
     */
    public String book_id;
    /**
     * 书名
     */
    public String book_name;
    /**
     * 推荐语
     */
    public String reason;
    /**
     * 简介
     */
    public String content;
    /**
     * 最后更新时间
     */
    public String count_day;
    /**
     * 漫画数量
     */
    public int comic_num;
    /**
     * 封面图列表
     */
    public List<String> img_urls;
    /**
     * 漫画id列表
     */
    public List<String> cids;
    /**
     * 漫画名字列表
     */
    public List<String> cnames;
    /**
     * 标签
     */
    public List<String> book_types;
    /**
     * 域名
     */
    public String url;
    /**
     * 是否关注
     */
    public int is_follow;
    /**
     * 是否被触发
     */
    public int is_triggered;
    /**
     * 被触发的漫画id
     */
    public String trigger_cid;

    /**
     * 推荐等级
     */
    public int recommend_level;
    /**
     * 该漫画在列表的位置
     */
    public int position;

    private PersonalBookBean originalPersonalBookBean;
    /**
     * Starts as an empty string rather than null, so getLastAddComicId falls through to the first
     * entry of cids until a value is set.
     */
    private String lastAddComicId = "";
    /**
     * 设置类型(1 默认 2为个人 )
     */
    private int itemType = TYPE_DEFAULT;

    public boolean hasFollowed() {
        return is_follow == TYPE_FOLLOW_YET;
    }

    /**
     * Returns the explicit value when it is non-null and non-empty. Otherwise it returns the first
     * comic id when cids has entries, and failing that the stored value itself, which is "" unless
     * a caller set null. A personal book whose newest comic sits at index 0 never gets a value
     * set, yet still yields cids.get(0) here.
     */
    public String getLastAddComicId() {
        if (!TextUtils.isEmpty(lastAddComicId)) {
            return lastAddComicId;
        }
        if (CollectionUtils.isListNotEmpty(cids)) {
            return cids.get(0);
        }
        return lastAddComicId;
    }

    public void setLastAddComicId(String lastAddComicId) {
        this.lastAddComicId = lastAddComicId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOriginalPersonalBookBean(PersonalBookBean originalPersonalBookBean) {
        this.originalPersonalBookBean = originalPersonalBookBean;
    }

    public PersonalBookBean getOriginalPersonalBookBean() {
        return originalPersonalBookBean;
    }

    /**
     * 是否是触发书单。
     *
     * @return true为是触发书单，false为非触发书单
     */
    public boolean isTriggeredBook() {
        return this.is_triggered == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared exactly, an instance of a subclass is never equal to a
        // plain BookBean.
        if (o == null || getClass() != o.getClass()) return false;
        BookBean bookBean = (BookBean) o;
        return comic_num == bookBean.comic_num && is_follow == bookBean.is_follow && is_triggered == bookBean.is_triggered && recommend_level == bookBean.recommend_level && java.util.Objects.equals(book_id, bookBean.book_id) && java.util.Objects.equals(book_name, bookBean.book_name) && java.util.Objects.equals(reason, bookBean.reason) && java.util.Objects.equals(content, bookBean.content) && java.util.Objects.equals(count_day, bookBean.count_day) && java.util.Objects.equals(img_urls, bookBean.img_urls) && java.util.Objects.equals(cids, bookBean.cids) && java.util.Objects.equals(cnames, bookBean.cnames) && java.util.Objects.equals(book_types, bookBean.book_types) && java.util.Objects.equals(url, bookBean.url) && java.util.Objects.equals(trigger_cid, bookBean.trigger_cid);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans give equal hashes.
        // Changing an id or a list after the bean is put into a hash set or map changes its hash.
        return java.util.Objects.hash(book_id, book_name, reason, content, count_day, comic_num, img_urls, cids, cnames, book_types, url, trigger_cid, is_follow, is_triggered, recommend_level);
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow ? 1 : 0;
    }
}
