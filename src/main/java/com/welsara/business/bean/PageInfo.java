/*
 * Serializable record of a page's id and name plus the hash codes of the component it is bound to
 * and of that component's host. verifyPage first matches on the stored hash, refreshing name and
 * id from PageIdConfig. Failing that, it matches on equal name or id, optionally requiring the
 * host hash and then rebinding to the new component hash. verifyPopPage matches on component hash,
 * host hash or a page-name prefix, depending on verifyHostCode.
 */
package com.welsara.business.bean;

import android.text.TextUtils;

import com.welsara.business.PageIdConfig;

import java.io.Serializable;

public class PageInfo implements Serializable {

    private static final long serialVersionUID = -8379078804962991207L;
    private String pageId;
    private String pageName;

    private int targetHashCode;

    private int targetHostHashCode;

    /**
     * 校验页面内容值是否相同
     *
     * @param pageId
     * @param pageName
     * @return
     */
    public boolean verifyPage(int activityHashCode, boolean verifyHostCode,
                              int activityHostHashCode, String pageName, String pageId) {
        // Only a positive hash can match here. Components with a zero or negative hashCode can
        // match only by name or id.
        if (activityHashCode > 0 && activityHashCode == targetHashCode) {
            if (TextUtils.isEmpty(pageName) == false) {
                this.pageName = pageName;
                String configPageId = PageIdConfig.get().getPageId(this.pageName);
                // A non-empty configured id replaces the stored one. Otherwise the existing id is
                // kept.
                this.pageId = TextUtils.isEmpty(configPageId) ? this.pageId : configPageId;
            }
            return true;
        } else if ((TextUtils.isEmpty(this.pageName) == false && this.pageName.equals(pageName))
                || (TextUtils.isEmpty(this.pageId) == false && this.pageId.equals(pageId))) {
            // Example: stored name "Home" and host 77. A call with name "Home", verifyHostCode
            // true, host 77 and hash 55 returns true and rebinds to 55. Host 78 returns false.
            if (verifyHostCode) {
                if (activityHostHashCode > 0 && activityHostHashCode == targetHostHashCode) {
                    setTargetHashCode(activityHashCode);
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * target 是popActivity时为页面数据
     *
     * @param componentHashcode
     * @param hostHashcode
     * @param componentClsName
     * @return
     */
    public boolean verifyPopPage(int componentHashcode, int hostHashcode,
                                 String componentClsName, boolean verifyHostCode) {
        if (componentHashcode > 0 && componentHashcode == targetHashCode) {
            return true;
        } else if (verifyHostCode && ((hostHashcode > 0 && hostHashcode == targetHostHashCode)
                || (isSamePageName(componentClsName)))) {
            return true;
        }

        // With verifyHostCode false, both the name prefix and a matching positive host hash are
        // required.
        if( isSamePageName(componentClsName) && (hostHashcode > 0 && hostHashcode == targetHostHashCode)){
            return true;
        }

        return false;
    }

    /**
     * 页面名称相同
     *
     * @param otherPageName
     * @return
     */
    private boolean isSamePageName(String otherPageName) {
        // One-directional prefix test: stored "DetailPop" matches "Detail", but stored "Detail"
        // does not match "DetailPop".
        return TextUtils.isEmpty(this.pageName) == false
                && TextUtils.isEmpty(otherPageName) == false
                && this.pageName.startsWith(otherPageName);
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public int getTargetHashCode() {
        return targetHashCode;
    }

    public int getTargetHostHashCode() {
        return targetHostHashCode;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTargetHashCode(int targetHashCode) {
        this.targetHashCode = targetHashCode;
    }

    public void setTargetHostHashCode(int targetHostHashCode) {
        this.targetHostHashCode = targetHostHashCode;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "pageName='" + pageName + '\'' +
                ", pageId='" + pageId + '\'' +
                ", targetHashCode=" + targetHashCode +
                ", targetHostHashCode=" + targetHostHashCode +
                '}';
    }
}
