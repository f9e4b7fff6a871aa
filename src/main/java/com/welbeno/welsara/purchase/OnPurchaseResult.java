/*
 * Carries the outcome of a chapter purchase or unlock: status, message, success flag, purchase
 * way, comic id and a comma-joined string of chapter ids, plus the request parameters it came
 * from. The first create copies way, chapter ids and comic id out of a PurchaseRequestParam
 * through setPurchaseRequestParam; the second sets them directly. The chapter id string is split
 * into a list on demand. The purchase way decides whether the result counts as a released advance
 * chapter (way 8) or a temporary unlock (402 or 403).
 */
package com.welbeno.welsara.purchase;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockMethod;
import com.cytatro.utils.CollectionUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Keep
public class OnPurchaseResult {
    private boolean success;
    private int status;
    private String msg;
    private PurchaseRequestParam purchaseRequestParam;
    private String chapterIdArray;
    private String comicId;
    private int purchaseWay;
    @ChapterUnlockMethod
    private int unlockType = -1;
    // 是否已经获取到了章节信息
    private boolean hadGotChapterInfo;

    public static OnPurchaseResult create(int status,PurchaseRequestParam purchaseRequestParam){
        OnPurchaseResult onPurchaseResult = new OnPurchaseResult();
        onPurchaseResult.setStatus(status);
        onPurchaseResult.setPurchaseRequestParam(purchaseRequestParam);
        return onPurchaseResult;
    }

    public static OnPurchaseResult create(int status, String comicId, int purchaseWay, String chapterIds) {
        OnPurchaseResult onPurchaseResult = new OnPurchaseResult();
        onPurchaseResult.setStatus(status);
        onPurchaseResult.setComicId(comicId);
        onPurchaseResult.setPurchaseWay(purchaseWay);
        onPurchaseResult.setChapterIdArray(chapterIds);
        return onPurchaseResult;
    }

    public String getChapterIdArray() {
        return chapterIdArray;
    }

    /**
     * Cache for getChapterIdList, filled by splitting the chapter id string on the first read that
     * finds it non-empty.
     */
    public List<String> mChapterIdList;

    public List<String> getChapterIdList() {
        if (TextUtils.isEmpty(getChapterIdArray())) {
            return Collections.emptyList();
        }
        if (CollectionUtils.isListNotEmpty(mChapterIdList)) {
            return mChapterIdList;
        }
        // Example: "12,15" becomes ["12","15"] and "12" becomes ["12"]. Arrays.asList returns a
        // fixed-size list, so callers cannot add or remove entries.
        mChapterIdList = Arrays.asList(getChapterIdArray().split(","));
        return mChapterIdList;
    }

    public ChapterListItemBean getCurrentChapterListItemBean() {
        if (purchaseRequestParam == null) {
            return null;
        }
        return purchaseRequestParam.getChapter();
    }

    public String getComicId() {
        return comicId;
    }

    public String getMsg() {
        return msg;
    }

    public PurchaseRequestParam getPurchaseRequestParam() {
        return purchaseRequestParam;
    }

    public int getPurchaseWay() {
        return purchaseWay;
    }

    public int getStatus() {
        return status;
    }

    @ChapterUnlockMethod
    public int getUnlockType() {
        return unlockType;
    }

    public boolean isAdvanceChapterReleased() {
        return 8 == getPurchaseWay();
    }

    public boolean isHadGotChapterInfo() {
        return hadGotChapterInfo;
    }

    public boolean isMultiBuy() {
        // A comma means two or more ids: "12" is a single buy, "12,15" a multi buy; a null or
        // empty string is never a multi buy.
        return !TextUtils.isEmpty(getChapterIdArray()) && getChapterIdArray().contains(",");
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTemporaryUnlocked() {
        int purchaseWay = this.purchaseWay;
        return purchaseWay == 402 || purchaseWay == 403;
    }

    public void setChapterIdArray(String chapterIdArray) {
        this.chapterIdArray = chapterIdArray;
    }

    public OnPurchaseResult setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public void setHadGotChapterInfo(boolean hadGotChapterInfo) {
        this.hadGotChapterInfo = hadGotChapterInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPurchaseRequestParam(PurchaseRequestParam purchaseRequestParam) {
        this.purchaseRequestParam = purchaseRequestParam;
        // A null param is stored but leaves way, chapter ids and comic id at their previous
        // values.
        if(purchaseRequestParam!=null){
            setPurchaseWay(purchaseRequestParam.getPurchaseWay());
            setChapterIdArray(purchaseRequestParam.getChapterIds());
            setComicId(purchaseRequestParam.getComicId());
        }
    }

    public void setPurchaseWay(int purchaseWay) {
        this.purchaseWay = purchaseWay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public OnPurchaseResult setUnlockType(@ChapterUnlockMethod int unlockType) {
        this.unlockType = unlockType;
        return this;
    }
}
