/*
 * Holds one coupon stack for a comic and star, with its coupon id list and count, plus transient
 * selection state. setSelectCount keeps selectAdvanceIds equal to the first selectCount ids of
 * couponIds. handleAdvanceCouponCovertSuc then replaces couponIds using that selection, lowers
 * count by the selected amount and resets the selection. The call order matters: set the selection
 * first, then call handleAdvanceCouponCovertSuc once after a conversion succeeds.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class AdvanceCouponRecordItemBean implements Serializable {
    private static final long serialVersionUID = 4051536636377793676L;

    private String name;
    private String subname;
    private String desc;
    @JSONField(name = "coupon_ids")
    private List<String> couponIds;
    private int count;
    private int star;
    @JSONField(name = "comic_id")
    private String comicId;
    @JSONField(name = "comic_name")
    private String comicName;

    /**
     * The transient fields are skipped by Java serialization and return to defaults after
     * deserialization.
     */
    private transient List<String> selectAdvanceIds; // selectAdvanceIds 跟着 selectCount 更改
    private transient boolean select;
    private transient boolean chapterCanUse;
    private transient int selectCount;

    /**
     * Reuses selectAdvanceIds once created and refills it with the first selectCount ids, so ids
     * [a, b, c] with 2 give [a, b]. Zero or less, or no ids, leaves it empty while still storing
     * selectCount.
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
        if (selectAdvanceIds == null) {
            selectAdvanceIds = new ArrayList<>();
        } else {
            selectAdvanceIds.clear();
        }
        if (selectCount > 0 && CollectionUtils.isListNotEmpty(getCouponIds())) {
            selectAdvanceIds.addAll(CollectionUtils.subListInclusive(getCouponIds(), 0, selectCount - 1));
        }
    }

    /**
     * 处理储值券转换
     */
    public void handleAdvanceCouponCovertSuc() {
        // Nothing changes when the selection is empty, even if selectCount is nonzero.
        if (CollectionUtils.isListNotEmpty(getSelectAdvanceCouponIds())) {
            setCouponIds(CollectionUtils.symmetricDifference(getCouponIds(), getSelectAdvanceCouponIds()));
            getSelectAdvanceCouponIds().clear();
            // Count must drop before setSelectCount(0) resets the selection; in the reverse order
            // it would subtract zero.
            setCount(getCount() - getSelectCount());
            setSelectCount(0);
        }
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public int getCount() {
        return count;
    }

    public List<String> getCouponIds() {
        return couponIds;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy, and null until setSelectCount has run.
     */
    public List<String> getSelectAdvanceCouponIds() {
        return selectAdvanceIds;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public int getStar() {
        return star;
    }

    public String getSubname() {
        return subname;
    }

    public boolean isChapterCanUse() {
        return chapterCanUse;
    }

    public boolean isEmptyAdvanceIds() {
        return CollectionUtils.isListEmpty(getCouponIds());
    }

    public boolean isSelect() {
        return select;
    }

    public void setChapterCanUse(boolean chapterCanUse) {
        this.chapterCanUse = chapterCanUse;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCouponIds(List<String> couponIds) {
        this.couponIds = couponIds;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


    public void setStar(int star) {
        this.star = star;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }
}
