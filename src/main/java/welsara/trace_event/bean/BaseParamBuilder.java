/*
 * Fluent parameter store shared by every trace builder. Each typed setter maps one ParamKeys
 * constant to a value through putParam, which stores it and returns self() so calls can be chained
 * on the concrete subclass type. All values land in one HashMap, which BaseTraceBuilder later
 * reads and filters when it builds a report. The typed getters read that map back so subclasses
 * can derive conditions from values already set.
 */
package welsara.trace_event.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.TraceUtils;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

abstract class BaseParamBuilder<T>
        implements TraceEventConstants.ParamKeys {

    /**
     * Single backing map for every setter. BaseTraceBuilder.getParamMap hands out this same
     * instance, not a copy, so anything a caller changes there shows up in later reports.
     */
    Map<String, Object> params = new HashMap<>();

    /**
     * Each concrete builder returns this, so chained setters keep the subclass type, for example
     * OposClickEvent.create().setComicId(id).withUiPosName(name).
     */
    abstract T self();

    public T setBooklistId(String booklistId) {
        return this.putParam(ParamKeys.booklistId, booklistId);
    }

    public T setBooklistName(String booklistName) {
        return this.putParam(ParamKeys.booklistName, booklistName);
    }

    public T setBusinessUrl(String businessUrl) {
        return this.putParam(ParamKeys.businessUrl, businessUrl);
    }

    public T setChapterId(String chapterId) {
        return this.putParam(ParamKeys.chapterId, chapterId);
    }

    public T setChapterList(List<String> chapterList) {
        return this.putParam(ParamKeys.chapterList, chapterList);
    }

    public T setBhvChapterList(Set<String> bhvChapterList) {
        return this.putParam(ParamKeys.bhvChapterList, bhvChapterList);
    }

    public T setChapterName(String chapterName) {
        return this.putParam(ParamKeys.chapterName, chapterName);
    }

    public T setChapterPagesNum(int chapterPagesNum) {
        return this.putParam(ParamKeys.chapterPagesNum, chapterPagesNum);
    }

    public T setComicCoverUrl(String comicCoverUrl) {
        return this.putParam(ParamKeys.comicCoverUrl, comicCoverUrl);
    }

    public T setComicId(String cartoonId) {
        return this.putParam(ParamKeys.comicId, cartoonId);
    }

    public T setComicName(String comicName) {
        return this.putParam(ParamKeys.comicName, comicName);
    }

    public T setContentType(String contentType) {
        return this.putParam(ParamKeys.contentType, contentType);
    }

    public T setEndChapterPage(int endChapterPage) {
        return this.putParam(ParamKeys.endChapterPage, endChapterPage);
    }

    /**
     * Booleans are stored as ints: true becomes 1 and false becomes 0.
     */
    public T setPaidContent(boolean isPaidContent) {
        return this.putParam(ParamKeys.isPaidContent, isPaidContent ? 1 : 0);
    }

    public T setShowPopup(int showPopup) {
        return this.putParam(ParamKeys.showPopup, showPopup);
    }

    public T setMaxChapterPage(int maxChapterPage) {
        return this.putParam(ParamKeys.maxChapterPage, maxChapterPage);
    }

    public T setMinChapterPage(int minChapterPage) {
        return this.putParam(ParamKeys.minChapterPage, minChapterPage);
    }

    public T setOperationCoverUrl(String operationCoverUrl) {
        return this.putParam(ParamKeys.operationCoverUrl, operationCoverUrl);
    }

    public T setPaidDiamonds(int paidDiamond) {
        return this.putParam(ParamKeys.paidDiamonds, paidDiamond);
    }

    public T setPayDiamondMoney(int payDiamondMoney) {
        return this.putParam(ParamKeys.payDiamondMoney, payDiamondMoney);
    }

    public T setPayMoney(int payMoney) {
        return this.putParam(ParamKeys.payMoney, payMoney);
    }

    public T setPayPackageType(int payPackageType) {
        return this.putParam(ParamKeys.payPackageType, payPackageType);
    }

    public T setPayProduct(String payProduct) {
        return this.putParam(ParamKeys.payProduct, payProduct);
    }

    public T setPayProductName(String payProductName) {
        return this.putParam(ParamKeys.payProductName, payProductName);
    }

    public T setPayProductType(int payProductType) {
        return this.putParam(ParamKeys.payProductType, payProductType);
    }

    public T setPayType(String payType) {
        return this.putParam(ParamKeys.payType, payType);
    }

    public T setPayVipMoney(int payVipMoney) {
        return this.putParam(ParamKeys.payVipMoney, payVipMoney);
    }

    public T setPushText(String pushText) {
        return this.putParam(ParamKeys.pushText, pushText);
    }

    public T setPushTitle(String pushTitle) {
        return this.putParam(ParamKeys.pushTitle, pushTitle);
    }

    public T setReadChapterCount(int readChapterCount) {
        return this.putParam(ParamKeys.readChapterCount, readChapterCount);
    }

    public T setReadDuration(long duration) {
        return this.putParam(ParamKeys.readDuration, duration);
    }

    public T setScreenName(String screenName) {
        return this.putParam(ParamKeys.screenName, screenName);
    }

    public T setSectionId(String id) {
        return this.putParam(ParamKeys.sectionId, id);
    }

    public T setSectionOrderId(Integer index) {
        // A null index defaults to 1, so section_order_id is always written. Any given value,
        // including 0, is kept as is.
        if (index == null) {
            index = 1;
        }
        return this.putParam(ParamKeys.sectionOrderId, index);
    }

    public T setItemOrderId(Integer index) {
        // Same null rule as setSectionOrderId: a null index becomes 1.
        if (index == null) {
            index = 1;
        }
        return this.putParam(ParamKeys.itemOrderId, index);
    }

    public T setShareChannel(String shareChannel) {
        return this.putParam(ParamKeys.shareChannel, shareChannel);
    }

    public T setShareType(String shareType) {
        return this.putParam(ParamKeys.shareType, shareType);
    }

    public T setStartChapterPage(int startChapterPage) {
        return this.putParam(ParamKeys.startChapterPage, startChapterPage);
    }

    public T setStartTs(long startTs) {
        return this.putParam(ParamKeys.startTs, startTs);
    }

    public T setUnlockCount(int unlockCount) {
        return this.putParam(ParamKeys.unlockCount, unlockCount);
    }

    public T setUnlockMethod(int unlockMethod) {
        return this.putParam(ParamKeys.unlockMethod, unlockMethod);
    }

    public T setActionTime(long actionTime) {
        return this.putParam(ParamKeys.actionTime, actionTime);
    }

    public T setUiEventAction(int uiEventAction) {
        return this.putParam(ParamKeys.uiEventAction, uiEventAction);
    }

    public T setUiEventType(int uiEventType) {
        return this.putParam(ParamKeys.uiEventType, uiEventType);
    }

    public T setUiPosId(String uiPosId) {
        return this.putParam(ParamKeys.uiPosId, uiPosId);
    }

    public T setUiPosItemId(String uiPosItemId) {
        return this.putParam(ParamKeys.uiPosItemId, uiPosItemId);
    }

    public T setUiPosItemType(String uiPosItemType) {
        return this.putParam(ParamKeys.uiPosItemType, uiPosItemType);
    }

    public T setUiPosName(String uiPosName) {
        return this.putParam(ParamKeys.uiPosName, uiPosName);
    }

    public T setUrl(String url) {
        return this.putParam(ParamKeys.url, url);
    }

    /**
     * Every typed setter ends up here, so overriding storeValue changes how all parameters are
     * stored.
     */
    public T putParam(String key, Object value) {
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
        // Whether the pair is stored depends on TraceUtils.putIfValid, so a setter call does not
        // guarantee the key ends up in params.
        TraceUtils.putIfValid(params, key, value);
    }

    /**
     * 获取字符串类型的值，无则返回空串
     *
     * @param key 返回值对应的key
     * @return 如果对应获取到的 String 则不为空，否则返回空串
     */
    public String getStringOrEmpty(String key) {
        // Passes notEmpty as false, so a stored non-String such as the int 3 comes back as ""
        // rather than "3".
        return getString(key,false);
    }

    /**
     * Returns the stored object only when it is a Set, for example one written by
     * setBhvChapterList. Any other value, or a missing key, gives null. The cast is unchecked, so
     * the elements are assumed to be Strings.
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
        // A non-String value is converted only when notEmpty is true. For a stored Integer 5,
        // notEmpty true gives "5" and false gives "". A missing key always gives "".
        return notEmpty && (object != null) ? String.valueOf(object) : "";
    }

}
