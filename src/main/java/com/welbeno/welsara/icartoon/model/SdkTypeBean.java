package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * What an ad slot needs to request an ad from an SDK: the SDK type (AdSdkTypeCodes), the way it
 * is rendered, the SDK's place id, and the fields the ad reports carry. The loaded ad and the row
 * it belongs to are kept in memory only.
 */
public class SdkTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * SDK type of the Huawei ads.
     */
    public static final int SDK_TYPE_HUAWEI = 9;
    /**
     * sdkPlayType of a feed ad the SDK renders from its template.
     */
    public static final int PLAY_TYPE_TEMPLATE = 1;

    public int sdkType;
    public int sdkPlayType;
    public String advertiseSdkPlaceId;
    /**
     * How many ads to request from the SDK.
     */
    public int sdkAdvNum;
    public String umengAdvId;
    public String umengAdvType;
    public String umengAdvPostion;
    public String umengComicId;

    /**
     * The ad object the SDK returned for this slot.
     */
    public transient Object adInfo;
    /**
     * The list row this slot sits in, so that it can be removed when no ad comes.
     */
    public transient Object sdkAdvPositionOfItem;

    private transient boolean requestAdving;

    public boolean isAdsHuawei() {
        return sdkType == SDK_TYPE_HUAWEI;
    }

    public boolean isFeedAdvTemplateRender() {
        return sdkPlayType == PLAY_TYPE_TEMPLATE;
    }

    /**
     * Whether an ad request for this slot is under way.
     */
    public boolean isRequestAdving() {
        return requestAdving;
    }

    public void setRequestAdving(boolean requestAdving) {
        this.requestAdving = requestAdving;
    }
}
