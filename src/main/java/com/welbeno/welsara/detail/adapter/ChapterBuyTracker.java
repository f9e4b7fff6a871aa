/*
 * Tracks which chapters the user has picked for purchase and the coin totals those picks add up
 * to. Chapters are kept in sets keyed by payment type, with a running price for each key.
 * normalizeType folds types 3 and 4 into one shared VIP key. Paid picks go through
 * updateSelection, which also updates the totals shared across the tracker. VIP-free picks go
 * through tryAddFreeChapter and updateVipSelection, which change only the VIP set. The
 * chargeability check reads the comic given to setComic, and reset() empties everything.
 */
package com.welbeno.welsara.detail.adapter;

import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.welbeno.welsara.purchase.PurchaseController;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChapterBuyTracker {
    /**
     * Created lazily by getChapterSet; each key holds the set for one payment type, and lookups
     * for 3 or 4 resolve to pseudoTypeKey.
     */
    private Map<Integer, Set<ChapterListItemBean>> chapterSets; // 需要支付的章节集合
    /**
     * Running price for each key, built from getRealPayPrice; only updateSelection changes it.
     */
    private HashMap<Integer, Integer> chapterPrices; // 需要支付的章节总价格

    /**
     * It is OR-ed with isVipFree() on both select and deselect, so once true it stays true until
     * reset().
     */
    private boolean vipFreeSelected;//是否选定免费章节
    /**
     * These three totals are shared by every type key rather than kept per key; they rise on each
     * paid pick and are clamped at 0 when a deselect would push them negative.
     */
    private int totalVipPrice;//通建议用户可以购买的会员总价格
    private int totalPrice;//通建议用户可以购买的全部总金币
    private int totalDiscountPrice;//通建议用户可以购买金币券抵扣的全部总金币

    private ComicBean comic;

    /**
     * normalizeType maps types 3 and 4 to this key, so both VIP tiers read and write the same set
     * and price.
     */
    private int pseudoTypeKey = 888888; // 用于替换VIP类型的伪KEY

    /**
     * True only when PurchaseController reports the chapter as unlocked and its unlock info is not
     * marked try-free-read. Every selection method here treats such chapters as not chargeable and
     * skips them.
     */
    private boolean isTryFreeChapter(ChapterListItemBean itemBean){
        if(PurchaseController.isChapterUnlockedPaid(comic, itemBean)){
            return !comic.getUnlockInfo(itemBean.chapter_topic_id).isTryFreeRead();
        }
        return false;
    }

    /**
     * Only chargeable chapters are counted: they need buying, are not limited-time free and are
     * not matched by isTryFreeChapter. Selecting one adds its real pay price to this type's price
     * and its list, VIP and discount-card prices to the shared totals. Example: selecting chapters
     * with real pay prices 30 and 50 gives getPrice(type) 80, and deselecting the 50 one leaves
     * 30.
     */
    public void updateSelection(int type, ChapterListItemBean item, boolean select) {
        if(item != null && item.isNeedBuy() && !item.isLimitFree() && !isTryFreeChapter(item)){
            Set<ChapterListItemBean> selectChapterSet = getChapterSet(type);
            int selectPrice = getPrice(type);
            this.vipFreeSelected |= item.isVipFree();
            if (select) {
                selectPrice += item.getRealPayPrice();
                totalPrice += item.price;
                selectChapterSet.add(item);

                totalVipPrice += item.getVipPrice();
                totalDiscountPrice += item.getDiscountCardPrice();
            } else {
                // Prices are subtracted only for items actually in this type's set. An item not
                // found here is removed from the VIP set instead, so a deselect also clears a pick
                // made through tryAddFreeChapter.
                if(selectChapterSet.contains(item)){
                    selectChapterSet.remove(item);
                    selectPrice -= item.getRealPayPrice();
                    totalPrice -= item.price;
                    totalVipPrice -= item.getVipPrice();
                    totalDiscountPrice -= item.getDiscountCardPrice();
                    if(selectPrice < 0){
                        selectPrice = 0;
                    }
                    if(totalPrice < 0){
                        totalPrice = 0;
                    }
                    if(totalVipPrice < 0){
                        totalVipPrice = 0;
                    }
                    if(totalDiscountPrice < 0){
                        totalDiscountPrice = 0;
                    }
                } else {
                    updateVipSelection(item, false);
                }
            }
            chapterSets.put(type, selectChapterSet);
            chapterPrices.put(type, selectPrice);
        }
    }

    /**
     * Paid picks from the download list always go under type 1, which getSelectedCount and
     * getSelectedPrice read back.
     */
    public void select(ChapterListItemBean item, boolean select) {
        updateSelection(1, item, select);
    }

    /**
     * Adds or removes a chargeable chapter in the shared VIP set without touching any price or
     * total. The type is 4 for diamond VIP users and 3 otherwise, but getChapterSet resolves both
     * to the same set.
     */
    public void updateVipSelection(ChapterListItemBean item, boolean select) {
        if(item != null && item.isNeedBuy() && !item.isLimitFree() && !isTryFreeChapter(item)) {
            int type = UserManager.getInstance().isDiamondsVip() ? 4 : 3;
            Set<ChapterListItemBean> chapterSet = getChapterSet(type);
            if (select) {
                chapterSet.add(item);
            } else {
                if(chapterSet.contains(item)){
                    chapterSet.remove(item);
                }
            }
            chapterSets.put(type, chapterSet);
        }
    }

    /**
     * Clears the maps without nulling them, so later lookups recreate empty entries on demand.
     */
    public void reset() {
        if (chapterSets != null) {
            chapterSets.clear();
        }
        if (chapterPrices != null) {
            chapterPrices.clear();
        }
        this.totalPrice = 0;
        this.totalDiscountPrice = 0;
        this.totalVipPrice = 0;
        this.vipFreeSelected = false;
    }

    /**
     * Never returns null: a missing map or key gets a fresh empty set stored under the normalized
     * key. Callers can therefore change the returned set directly and the change shows in the map.
     */
    public Set<ChapterListItemBean> getChapterSet(int type) {
        int t = normalizeType(type);
        if (chapterSets == null) {
            chapterSets = new HashMap<>();
            Set<ChapterListItemBean> chapterSet = new HashSet<>();
            chapterSets.put(t, chapterSet);
            return chapterSet;
        } else {
            if (chapterSets.containsKey(t)) {
                return chapterSets.get(t);
            } else {
                Set<ChapterListItemBean> chapterSet = new HashSet<>();
                chapterSets.put(t, chapterSet);
                return chapterSet;
            }
        }
    }

    /**
     * Collects chapter_topic_id from each non-null chapter; the lookup also creates an empty entry
     * for a type not seen before.
     */
    public Set<String> getChapterIds(int type) {
        Set<ChapterListItemBean> chapterSet = getChapterSet(type);
        Set<String> chapterIds = new HashSet<>();
        if(CollectionUtils.isCollectionNotEmpty(chapterSet)){
            for (ChapterListItemBean chapter : chapterSet) {
                if(chapter != null) {
                    chapterIds.add(chapter.chapter_topic_id);
                }
            }
        }
        return chapterIds;
    }

    /**
     * Unlike getChapterSet, this creates no entry; an unknown type gives 0.
     */
    public int getCount(int type) {
        int t = normalizeType(type);
        return chapterSets != null && chapterSets.containsKey(t) ? CollectionUtils.sizeOfCollection(chapterSets.get(t)) : 0;
    }

    /**
     * Lazily stores 0 for an unseen key, so an untouched type and a type read after reset() both
     * give 0.
     */
    public int getPrice(int type) {
        int t = normalizeType(type);
        if (chapterPrices == null) {
            chapterPrices = new HashMap<>();
            chapterPrices.put(t, 0);
            return 0;
        } else {
            if (chapterPrices.containsKey(t)) {
                return chapterPrices.get(t);
            } else {
                chapterPrices.put(t, 0);
                return 0;
            }
        }
    }

    public int getDiscountTotal() {
        return totalDiscountPrice;
    }

    public int getVipTotal() {
        return totalVipPrice;
    }

    public int getSelectedCount() {
        return getCount(1);
    }

    public int getSelectedPrice() {
        return getPrice(1);
    }
    public int getTotalPrice() {
        return totalPrice;
    }
    public boolean hasVipFree() {
        return vipFreeSelected;
    }

    /**
     * Counts the shared VIP set, since type 3 resolves to the pseudo key. Example: with limit 3
     * and two VIP picks, 2 < 3 allows one more; after the third pick it returns false.
     */
    public boolean canSelectMore(int limit) {
        Set<ChapterListItemBean> chapterSet = getChapterSet(3);
        return chapterSet != null && chapterSet.size() < limit;
    }

    /**
     * Returns true when the chapter can be taken without coins and false when it must be paid for.
     * Chapters that are not chargeable pass straight through. Otherwise the user must be a valid
     * VIP and the chapter VIP-free. Diamond VIPs get it added to the VIP set with no limit. Gold
     * VIPs get it added only while the comic's tickets allow gold-VIP free chapters and the VIP
     * set holds fewer than remain_chapter items. A true result for a chargeable chapter has
     * therefore already recorded it in the VIP set.
     */
    public boolean tryAddFreeChapter(ChapterListItemBean item) {
        if (item == null || !item.isNeedBuy() || item.isLimitFree() || isTryFreeChapter(item)) {
            return true;
        }
        if (UserManager.getInstance().isValidVip() == false || item.isVipFree() == false) {
            return false;
        }
        if (UserManager.getInstance().isDiamondsVip()) {
            updateVipSelection(item, true);
            return true;
        }
        ComicTicketsBean comicTickets = ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets();
        if (UserManager.getInstance().isGoldVip() && comicTickets.isGoldVipFreeToChapter() &&
                canSelectMore(comicTickets.remain_chapter)) {
            updateVipSelection(item, true);
            return true;
        }
        return false;
    }

    public ChapterReporterArrayContent buildReporterContent(int type){
        ChapterReporterArrayContent content = new ChapterReporterArrayContent();
        content.handleChapterItemList(getChapterSet(type));
        return content;
    }

    /**
     * Checks every key, the VIP set included, so VIP-free picks alone count as a selection.
     */
    public boolean hasSelection() {
        if (!CollectionUtils.isMapNotEmpty(chapterSets)) {
            return false;
        }
        for (Set<ChapterListItemBean> value : chapterSets.values()) {
            if (CollectionUtils.isCollectionNotEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将VIP支付类型（3、4）转换为同一个
     */
    private int normalizeType(int type) {
        return (type == 3 || type == 4) ? pseudoTypeKey : type;
    }

    public void setComic(ComicBean comic) {
        this.comic = comic;
    }
}
