/*
 * Merges a group's coupon items per comic: getAdvanceCouponAreaItems keeps the first item for each
 * comic_id and gathers every distinct star of that comic into its stars list, sorted ascending.
 * The star filter, the max-star lookup and the range check each rebuild that merged list first.
 * The merge works on the items of all_advance_coupon themselves, clearing and refilling their
 * stars on each call, so lists returned earlier change too.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.NonNull;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdvanceCouponAreaGroupBean implements Serializable {

    private static final long serialVersionUID = -5217930322132216772L;

    public long valid_start_time;

    public long valid_end_time;

    public int group_id;

    public String group_name;

    public List<AdvanceCouponAreaItemBean> all_advance_coupon;


    // 选中的星级
    public int checkedStar = 1;


    /**
     * E.g. (comic 5, star 3), (comic 7, star 2), (comic 5, star 1) gives comic 5 with [1, 3] and
     * comic 7 with [2], in first-seen order; null or empty input gives an empty list.
     */
    public List<AdvanceCouponAreaItemBean> getAdvanceCouponAreaItems() {
        List<AdvanceCouponAreaItemBean> advanceCouponAreaItemBeans = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(all_advance_coupon)) {
            for (AdvanceCouponAreaItemBean advanceCouponAreaItemBean : all_advance_coupon) {
                // Clearing drops stars from the previous call; without it a kept item would gain
                // its own star again on every call.
                advanceCouponAreaItemBean.stars.clear();
                addFilterAdvanceCouponAreaItemBean(advanceCouponAreaItemBeans, advanceCouponAreaItemBean);
            }
            for (AdvanceCouponAreaItemBean advanceCouponAreaItemBean : advanceCouponAreaItemBeans) {
                Collections.sort(advanceCouponAreaItemBean.stars);
            }
        }
        return advanceCouponAreaItemBeans;
    }

    /**
     * checkedStar 1 keeps everything; otherwise only comics whose stars hold checkedStar stay, so
     * checkedStar 3 keeps comic 5 [1, 3] and drops comic 7 [2].
     */
    public List<AdvanceCouponAreaItemBean> getAdvanceCouponAreaItemsLimitCheckStar() {
        List<AdvanceCouponAreaItemBean> advanceCouponAreaItemBeans = getAdvanceCouponAreaItems();
        for (Iterator<AdvanceCouponAreaItemBean> iterator = advanceCouponAreaItemBeans.iterator(); iterator.hasNext();) {
            AdvanceCouponAreaItemBean advanceCouponAreaItemBean = iterator.next();
            if (checkedStar != 1 && !advanceCouponAreaItemBean.stars.contains(checkedStar)) {
                iterator.remove();
            }
        }
        return advanceCouponAreaItemBeans;
    }

    private void addFilterAdvanceCouponAreaItemBean(List<AdvanceCouponAreaItemBean> advanceCouponAreaItemBeans, AdvanceCouponAreaItemBean advanceCouponAreaItemBean) {
        boolean isFind = false;
        for (AdvanceCouponAreaItemBean advanceCouponAreaItemBean2 : advanceCouponAreaItemBeans) {
            if (advanceCouponAreaItemBean2.comic_id == advanceCouponAreaItemBean.comic_id) {
                isFind = true;
                if (!advanceCouponAreaItemBean2.stars.contains(advanceCouponAreaItemBean.star)) {
                    advanceCouponAreaItemBean2.stars.add(advanceCouponAreaItemBean.star);
                }
                break;
            }
        }
        if (!isFind) {
            advanceCouponAreaItemBean.stars.add(advanceCouponAreaItemBean.star);
            advanceCouponAreaItemBeans.add(advanceCouponAreaItemBean);
        }
    }

    @NonNull
    public List<Integer> getAllComicIdContainsByGroup() {
        ArrayList<Integer> allComicIds = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(all_advance_coupon)) {
            for (AdvanceCouponAreaItemBean advanceCouponAreaItemBean : all_advance_coupon) {
                allComicIds.add(advanceCouponAreaItemBean.comic_id);
            }
        }
        return allComicIds;
    }

    /**
     * The strict comparison picks the first item with the most stars; the returned list is that
     * item's own stars, empty only when there are no items.
     */
    public List<Integer> getMaxStars() {
        List<Integer> stars = new ArrayList<>();
        List<AdvanceCouponAreaItemBean> advanceCouponAreaItemBeans = getAdvanceCouponAreaItems();
        for (AdvanceCouponAreaItemBean advanceCouponAreaItemBean : advanceCouponAreaItemBeans) {
            if (advanceCouponAreaItemBean.stars.size() > stars.size()) {
                stars = advanceCouponAreaItemBean.stars;
            }
        }
        return stars;
    }

    /**
     * Star counts [2, 1] give true and [2, 2] give false; zero or one item gives false.
     */
    public boolean hasDiffLevelRange() {
        List<AdvanceCouponAreaItemBean> advanceCouponAreaItemBeans = getAdvanceCouponAreaItems();
        if (CollectionUtils.isListNotEmpty(advanceCouponAreaItemBeans)) {
            int size = advanceCouponAreaItemBeans.get(0).stars.size();
            for (int i = 1; i < advanceCouponAreaItemBeans.size(); i++) {
                if (size != advanceCouponAreaItemBeans.get(i).stars.size()) {
                    return true;
                }
            }
        }
        return false;
    }
}
