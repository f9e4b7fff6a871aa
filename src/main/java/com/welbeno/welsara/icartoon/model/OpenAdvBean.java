package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

/**
 * One ad to show (splash, reader or list ad), built from the ad configuration by AdvertiseBean:
 * the app's own image ad, or an SDK slot.
 */
public class OpenAdvBean extends SdkTypeBean {
    private static final long serialVersionUID = 1L;

    public String id;
    public String advMediaId;
    public String image_url;
    public String sourceurl;
    /**
     * Seconds after which the ad closes itself.
     */
    public int timeout;
    public boolean isOwnPlatform;
    public int isInner;
    public int countDown;
    public long countDownTime;
    public long comic_id;
    public String outAdvertisePlace;
    public int playOrderId;
    public int intervalTime;

    /**
     * The ad id reported: the ad's id, joined with its media id when it has one.
     */
    public String getAdvID() {
        if (TextUtils.isEmpty(advMediaId)) {
            return id;
        }
        return id + "_" + advMediaId;
    }
}
