package welsara.trace_event.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.TraceUtils;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

/**
 * Holds the parameter map for a builder. Setters return self() so calls chain with the concrete
 * type. Implementing ParamKeys lets subclasses use the keys unqualified.
 */
abstract class BaseParamBuilder<T>
        implements TraceEventConstants.ParamKeys {

    /**
     * Package-visible. BaseTraceBuilder.getParamMap returns this map itself.
     */
    Map<String, Object> params = new HashMap<>();

    /**
     * Subclasses return this, which gives every setter the concrete builder type.
     */
    abstract T self();

    T setBooklistId(String booklistId) {
        return this.putParam(ParamKeys.booklistId, booklistId);
    }

    T setBooklistName(String booklistName) {
        return this.putParam(ParamKeys.booklistName, booklistName);
    }

    T setBusinessUrl(String businessUrl) {
        return this.putParam(ParamKeys.businessUrl, businessUrl);
    }

    T setChapterId(String chapterId) {
        return this.putParam(ParamKeys.chapterId, chapterId);
    }

    /**
     * Stored as a List. bhv_chapter_list below is a Set, which is the type getStringSet reads.
     */
    T setChapterList(List<String> chapterList) {
        return this.putParam(ParamKeys.chapterList, chapterList);
    }

    T setBhvChapterList(Set<String> bhvChapterList) {
        return this.putParam(ParamKeys.bhvChapterList, bhvChapterList);
    }

    T setChapterName(String chapterName) {
        return this.putParam(ParamKeys.chapterName, chapterName);
    }

    T setChapterPagesNum(int chapterPagesNum) {
        return this.putParam(ParamKeys.chapterPagesNum, chapterPagesNum);
    }

    T setComicCoverUrl(String comicCoverUrl) {
        return this.putParam(ParamKeys.comicCoverUrl, comicCoverUrl);
    }

    T setComicId(String cartoonId) {
        return this.putParam(ParamKeys.comicId, cartoonId);
    }

    T setComicName(String comicName) {
        return this.putParam(ParamKeys.comicName, comicName);
    }

    T setContentType(String contentType) {
        return this.putParam(ParamKeys.contentType, contentType);
    }

    T setEndChapterPage(int endChapterPage) {
        return this.putParam(ParamKeys.endChapterPage, endChapterPage);
    }

    T setPaidContent(boolean isPaidContent) {
        // Stored as 1 or 0.
        return this.putParam(ParamKeys.isPaidContent, isPaidContent ? 1 : 0);
    }

    T setShowPopup(int showPopup) {
        return this.putParam(ParamKeys.showPopup, showPopup);
    }

    T setMaxChapterPage(int maxChapterPage) {
        return this.putParam(ParamKeys.maxChapterPage, maxChapterPage);
    }

    T setMinChapterPage(int minChapterPage) {
        return this.putParam(ParamKeys.minChapterPage, minChapterPage);
    }

    T setOperationCoverUrl(String operationCoverUrl) {
        return this.putParam(ParamKeys.operationCoverUrl, operationCoverUrl);
    }

    T setPaidDiamonds(int paidDiamond) {
        return this.putParam(ParamKeys.paidDiamonds, paidDiamond);
    }

    T setPayDiamondMoney(int payDiamondMoney) {
        return this.putParam(ParamKeys.payDiamondMoney, payDiamondMoney);
    }

    T setPayMoney(int payMoney) {
        return this.putParam(ParamKeys.payMoney, payMoney);
    }

    T setPayPackageType(int payPackageType) {
        return this.putParam(ParamKeys.payPackageType, payPackageType);
    }

    T setPayProduct(String payProduct) {
        return this.putParam(ParamKeys.payProduct, payProduct);
    }

    T setPayProductName(String payProductName) {
        return this.putParam(ParamKeys.payProductName, payProductName);
    }

    T setPayProductType(int payProductType) {
        return this.putParam(ParamKeys.payProductType, payProductType);
    }

    T setPayType(String payType) {
        return this.putParam(ParamKeys.payType, payType);
    }

    T setPayVipMoney(int payVipMoney) {
        return this.putParam(ParamKeys.payVipMoney, payVipMoney);
    }

    T setPushText(String pushText) {
        return this.putParam(ParamKeys.pushText, pushText);
    }

    T setPushTitle(String pushTitle) {
        return this.putParam(ParamKeys.pushTitle, pushTitle);
    }

    T setReadChapterCount(int readChapterCount) {
        return this.putParam(ParamKeys.readChapterCount, readChapterCount);
    }

    T setReadDuration(long duration) {
        return this.putParam(ParamKeys.readDuration, duration);
    }

    T setScreenName(String screenName) {
        return this.putParam(ParamKeys.screenName, screenName);
    }

    T setSectionId(String id) {
        return this.putParam(ParamKeys.sectionId, id);
    }

    T setSectionOrderId(Integer index) {
        // A null index is stored as 1, and the same rule applies to setItemOrderId.
        if (index == null) {
            index = 1;
        }
        return this.putParam(ParamKeys.sectionOrderId, index);
    }

    T setItemOrderId(Integer index) {
        if (index == null) {
            index = 1;
        }
        return this.putParam(ParamKeys.itemOrderId, index);
    }

    T setShareChannel(String shareChannel) {
        return this.putParam(ParamKeys.shareChannel, shareChannel);
    }

    T setShareType(String shareType) {
        return this.putParam(ParamKeys.shareType, shareType);
    }

    T setStartChapterPage(int startChapterPage) {
        return this.putParam(ParamKeys.startChapterPage, startChapterPage);
    }

    T setStartTs(long startTs) {
        return this.putParam(ParamKeys.startTs, startTs);
    }

    T setUnlockCount(int unlockCount) {
        return this.putParam(ParamKeys.unlockCount, unlockCount);
    }

    T setUnlockMethod(int unlockMethod) {
        return this.putParam(ParamKeys.unlockMethod, unlockMethod);
    }

    T setActionTime(long actionTime) {
        return this.putParam(ParamKeys.actionTime, actionTime);
    }

    T setUiEventAction(int uiEventAction) {
        return this.putParam(ParamKeys.uiEventAction, uiEventAction);
    }

    T setUiEventType(int uiEventType) {
        return this.putParam(ParamKeys.uiEventType, uiEventType);
    }

    T setUiPosId(String uiPosId) {
        return this.putParam(ParamKeys.uiPosId, uiPosId);
    }

    T setUiPosItemId(String uiPosItemId) {
        return this.putParam(ParamKeys.uiPosItemId, uiPosItemId);
    }

    T setUiPosItemType(String uiPosItemType) {
        return this.putParam(ParamKeys.uiPosItemType, uiPosItemType);
    }

    T setUiPosName(String uiPosName) {
        return this.putParam(ParamKeys.uiPosName, uiPosName);
    }

    T setUrl(String url) {
        return this.putParam(ParamKeys.url, url);
    }

    /**
     * Every setter goes through here. Whether a value is actually stored is decided by
     * TraceUtils.putIfValid.
     */
    T putParam(String key, Object value) {
        this.storeValue(key, value);
        return this.self();
    }

    /**
     * 存储参数到参数列表
     *
     * @param key   键
     * @param value 值
     */
    void storeValue(String key, Object value) {
        TraceUtils.putIfValid(params, key, value);
    }

    /**
     * 获取字符串类型的值，无则返回空串
     *
     * @param key 返回值对应的key
     * @return 如果对应获取到的 String 则不为空，否则返回空串
     */
    public String getStringOrEmpty(String key) {
        // Non-string values give "" here, because notEmpty is false. Example: a stored int 5
        // returns "".
        return getString(key,false);
    }

    /**
     * Returns null unless the stored value is a Set. Elements are cast to String without checking.
     */
    public Set<String> getStringSet(String key, boolean notEmpty){
        Object object = this.params.get(key);
        if (object instanceof Set){
            return (Set<String>)object;
        }
        return null;
    }

    /**
     * 获取字符串类型的值
     *
     * @param key 返回值对应的key
     * @return 值为 String 时直接返回；notEmpty 为 true 且值非空时返回其字符串形式；否则返回空串
     */
    public String getString(String key, boolean notEmpty) {
        Object object = this.params.get(key);
        if (object instanceof String) {
            return (String) object;
        }
        // Example: a stored int 5 with notEmpty true returns "5". A missing key always returns "".
        return notEmpty && (object != null) ? String.valueOf(object) : "";
    }

}
