/*
 * Models one advertisement slot: the Advertise settings, its list of media items, and local
 * display history in lastPosition and showLastTime. isAbleShow applies the interval rule in
 * playOrderIntervalId to decide whether the slot may show again, and getAddAdvertiseMediaBean
 * picks one media item by playOrderId. The two OpenAdvBean builders copy these settings into
 * splash-screen beans. Times are epoch seconds, since getShowLastZeroTime multiplies by 1000
 * before building a Date.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.adsdk.AdSdkConstants;
import com.welbeno.welsara.icartoon.adsdk.AdPlaceCodes;
import com.welbeno.welsara.icartoon.adsdk.xiaomi.XiaomiAdType;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import annotations.SdkPlayTypeAnno;

/** 广告 */
public class AdvertiseBean implements Serializable {
    private static final long serialVersionUID = 7192512304819838568L;
    /** 最后一次显示的位置 */
    public int lastPosition;
    /** 第三方平台广告Id */
    public String thirdKey;
    /** 最后一次显示的时间 */
    public long showLastTime;
    /**
     * Returns midnight of the day of the last display, in the device's default time zone, as epoch
     * seconds. The value is computed once and cached in showLastZeroTime, and while that field is
     * nonzero it is returned as is, even if showLastTime changes. When showLastTime is 0, nothing
     * is computed and 0 is returned.
     */
    public long getShowLastZeroTime() {
        if ((showLastZeroTime == 0) && (showLastTime != 0)) {
            Calendar cal = Calendar.getInstance();
            Date date = new Date( showLastTime * 1000);
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            showLastZeroTime = cal.getTime().getTime() / 1000;
        }
        return showLastZeroTime;
    }

    /** 最后一次显示时间的0点 */
    public long showLastZeroTime;

    /** 广告信息 */
    public Advertise advertise;

    /** 广告素材列表 */
    public List<AddAdvertiseMediaBean> addAdvertiseMedia;

    /**
     * Picks one media item by playOrderId: 1 picks at random, 2 rotates by lastPosition, 3 keeps a
     * random start in lastPosition, and any other value takes the first item. It returns null when
     * the list is null or empty. The modulo keeps the index in range, so lastPosition 7 with 3
     * items gives index 1.
     */
    public AddAdvertiseMediaBean getAddAdvertiseMediaBean() {
        AddAdvertiseMediaBean addAdvertiseMediaBean = null;
        if (addAdvertiseMedia != null && addAdvertiseMedia.size() > 0) {
            final int mSize = addAdvertiseMedia.size();
            switch (advertise.playOrderId) {
                case 1:
                    addAdvertiseMediaBean = addAdvertiseMedia.get(ComicUtils.randomInt(0, mSize - 1));
                    break;
                case 2:
                    addAdvertiseMediaBean = addAdvertiseMedia.get(lastPosition % mSize);
                    break;
                case 3:
                    // A value of 0 counts as no start chosen yet, so a random index is stored. If
                    // the random draw itself yields 0, the draw repeats on the next call.
                    if (lastPosition == 0) {
                        lastPosition = ComicUtils.randomInt(0, mSize - 1);
                    }
                    addAdvertiseMediaBean = addAdvertiseMedia.get(lastPosition % mSize);
                    break;
                default:
                    addAdvertiseMediaBean = addAdvertiseMedia.get(0);
                    break;
            }
        }
        return addAdvertiseMediaBean;
    }

    /**
     * 获取第三方sdk的首页开屏广告信息
     */
    public OpenAdvBean getSDKAdvBean() {
        // Builds a single bean from the Advertise settings alone, without media, so image_url,
        // sourceurl and advMediaId stay unset. Comic id, SDK type and SDK place id come from the
        // Advertise, not from a media item.
        OpenAdvBean openAdvBean = new OpenAdvBean();
        openAdvBean.timeout = advertise.closeTime;
        openAdvBean.isOwnPlatform = true;
        openAdvBean.id = String.valueOf(advertise.advertiseId);
        openAdvBean.isInner = advertise.isInner;
        openAdvBean.countDown = advertise.countDown;
        openAdvBean.countDownTime = advertise.countDownTime;
        openAdvBean.sdkType = advertise.sdktype;
        openAdvBean.sdkPlayType = advertise.sdkPlayType;
        openAdvBean.comic_id = advertise.comicId;
        openAdvBean.outAdvertisePlace = advertise.outAdvertisePlace;
        openAdvBean.advertiseSdkPlaceId = advertise.advertiseSdkPlaceId;
        openAdvBean.playOrderId = advertise.playOrderId;
        openAdvBean.intervalTime = advertise.intervalTime;
        openAdvBean.umengAdvType = "" + advertise.advertiseTypeId;
        openAdvBean.umengAdvPostion = "" + advertise.advertisePlaceId;
        openAdvBean.umengAdvId = openAdvBean.getAdvID();
        return openAdvBean;
    }


    /**
     * 获取首页开屏广告信息
     */
    public List<OpenAdvBean> getSplashOpenAdvBean(long curTime) {
        // Produces one bean per media item, or an empty list (never null) when there are no media
        // or isAbleShow rejects curTime. Per-item fields such as SDK type, SDK place id and comic
        // id come from the media item, and shared fields come from the Advertise.
        List<OpenAdvBean> mOpenAdvBeanList = new ArrayList<>();
        if (addAdvertiseMedia != null && isAbleShow(curTime)) {
            for (AddAdvertiseMediaBean mediaBean : addAdvertiseMedia) {
                OpenAdvBean openAdvBean = new OpenAdvBean();
                openAdvBean.image_url = mediaBean.url;
                openAdvBean.sourceurl = mediaBean.jumpUrl;
                openAdvBean.timeout = advertise.closeTime;
                openAdvBean.isOwnPlatform = true;
                openAdvBean.id = String.valueOf(advertise.advertiseId);
                openAdvBean.isInner = advertise.isInner;
                openAdvBean.sdkType = mediaBean.sdkType;
                openAdvBean.sdkPlayType = mediaBean.sdkPlayType;
                openAdvBean.playOrderId = advertise.playOrderId;
                openAdvBean.intervalTime = advertise.intervalTime;
                openAdvBean.advMediaId = mediaBean.id;
                openAdvBean.umengAdvType = "" + advertise.advertiseTypeId;
                openAdvBean.umengAdvPostion = "" + advertise.advertisePlaceId;
                openAdvBean.umengAdvId = openAdvBean.getAdvID();
                openAdvBean.advertiseSdkPlaceId = mediaBean.advertiseSdkPlaceId;
                // sdk广告数量显示
                openAdvBean.sdkAdvNum = mediaBean.sdkNum;
                openAdvBean.comic_id = mediaBean.comic_id;
                mOpenAdvBeanList.add(openAdvBean);
            }
        }
        return mOpenAdvBeanList;
    }

    /**
     * curTime must be in epoch seconds, like showLastTime. An unknown interval type returns false.
     * With showLastTime 0, the elapsed time equals curTime, which passes the fixed 24-hour checks
     * for a present-day timestamp.
     */
    public boolean isAbleShow(long curTime) {
        boolean result = false;
        // 展示间隔类型 1无限制 2每天一次 3每24小时一次 4每intervalTime小时 5每intervalTime分钟 6每intervalTime秒
        switch (advertise.playOrderIntervalId) {
            case 6:
                if (curTime - showLastTime >= (advertise.intervalTime * 1)) {
                    result = true;
                }
                break;
            // For example, intervalTime 10 needs curTime minus showLastTime of at least 600
            // seconds here. Types 6 and 4 scale the same value by 1 and 3600.
            case 5:
                if (curTime - showLastTime >= (advertise.intervalTime * 60)) {
                    result = true;
                }
                break;
            case 4:
                if (curTime - showLastTime >= (advertise.intervalTime * 3600)) {
                    result = true;
                }
                break;
            case 3:
                if (curTime - showLastTime >= (24 * 3600)) {
                    result = true;
                }
                break;
            // Measures from midnight of the last display day, so a display at 15:00 allows the
            // next one from the following midnight rather than 24 hours later.
            case 2:
                if (curTime - getShowLastZeroTime() >= (24 * 3600)) {
                    result = true;
                }
                break;
            case 1:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * 广告表
     */
    public static class Advertise implements Serializable {
        private static final long serialVersionUID = -4538843723888632592L;
        /** 当前广告Id */
        public @JSONField(name = "id")int advertiseId;
        /** 广告类型id*/
        public @AdSdkConstants int advertiseTypeId;
        public int advertisePlaceId;
        /** 广告类型名称*/
        public String name;
        /** 广告类型描述*/
        public String content;
        /** 动画播放时间*/
        public int closeTime;
        /** 播放顺序 */
        public @XiaomiAdType int playOrderId;
        /** 展示间隔类型 */
        public @AdPlaceCodes int playOrderIntervalId;
        /** 倒计时 */
        public int countDown;
        /** 展示时间间隔，单位由playOrderIntervalId决定*/
        public int intervalTime;
        /** 展示完成后跳转地址 0为内部跳转交互 1位外部交互地址*/
        public int isInner;
        public long comicId;
        /** 开屏倒计时 跳转时间*/
        public long countDownTime;
        /** 第三方广告平台类型 */
        public @SdkPlayTypeAnno int sdkPlayType;
        public int sdktype;
        /** 广告在第三方的别名 */
        public String outAdvertisePlace;
        public String advertiseSdkPlaceId;
    }


    /**
     * 广告图片列表
     */
    public static class AddAdvertiseMediaBean implements Serializable {
        /**
         * These per-item values override the Advertise values of the same meaning when
         * getSplashOpenAdvBean builds beans.
         */
        private static final long serialVersionUID = 7844609481068737993L;
        public String url;
        public String jumpUrl;
        public int sdkType;
        /**sdk广告数量 */
        public int sdkNum;
        /** 第三方广告平台类型 */
        public int sdkPlayType;
        //广告素材id
        public String id;
        public long comic_id;
        public String advertiseSdkPlaceId;
    }
}
