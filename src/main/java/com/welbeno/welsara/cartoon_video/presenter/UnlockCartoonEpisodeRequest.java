/*
 * Describes one chapter-unlock request. The unlock type set by the factories decides the pay type
 * string that the presenter sends as pay_type. The request also builds the chapter JSON payload
 * and local unlock records.
 */
package com.welbeno.welsara.cartoon_video.presenter;

import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.SingleCartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.bean.reporter.CartoonEpisodeJsonFactory;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnlockCartoonEpisodeRequest implements Serializable {

    private static final long serialVersionUID = -7532110451794171737L;
    public int source;
    /**
     * Stays -1 only until ofType sets it. The private constructor means every instance is made
     * through the factories.
     */
    public int unlockType = -1;
    public String screenName;
    @PayType
    public String payType;

    public boolean tryVipUnlock = false;

    private UnlockCartoonEpisodeRequest() {
    }

    /**
     * 3 maps to GOLD_VIP and 4 maps to DIAMOND_VIP. 1 and every other value map to DIAMOND. For
     * example, ofType(7) pays with DIAMOND, but isDiamond still returns false for it.
     */
    private void updatePayType() {
        if (3 == unlockType) {
            payType = PayType.GOLD_VIP;
        } else if (4 == unlockType) {
            payType = PayType.DIAMOND_VIP;
        } else if (1 == unlockType) {
            payType = PayType.DIAMOND;
        } else {
            payType = PayType.DIAMOND;
        }
    }

    public static UnlockCartoonEpisodeRequest ofType(int unlockType) {
        UnlockCartoonEpisodeRequest request = new UnlockCartoonEpisodeRequest();
        request.unlockType = unlockType;
        request.updatePayType();
        return request;
    }

    public static UnlockCartoonEpisodeRequest ofVip() {
        // Diamond VIP users get type 4 (DIAMOND_VIP); all other users get type 3 (GOLD_VIP).
        int unlockType = UserManager.getInstance().isDiamondsVip() ? 4 : 3;
        return ofType(unlockType);
    }

    /**
     * Returns a one-element list holding a record that marks this chapter as unlocked by this
     * request.
     */
    public List<SingleCartoonEpisodeUnlockInfo> toUnlockInfoList(long chapterId) {
        SingleCartoonEpisodeUnlockInfo unlockInfo = new SingleCartoonEpisodeUnlockInfo();
        unlockInfo.handleUnlockSuccess(chapterId, this);
        List<SingleCartoonEpisodeUnlockInfo> unlockInfos = new ArrayList<>();
        unlockInfos.add(unlockInfo);
        return unlockInfos;
    }

    public static UnlockCartoonEpisodeRequest ofDiamond() {
        return ofType(1);
    }

    public CartoonEpisodeJsonFactory toJsonFactory(ComicCartoonEpisodeBean episodeBean) {
        return CartoonEpisodeJsonFactory.builder()
                .handleSingleEpisode(episodeBean)
                .build();
    }

    public @PayType
    String getPayType() {
        return payType;
    }

    /**
     * Always returns exactly one id, the given episode's id.
     */
    public long[] getEpisodeIds(ComicCartoonEpisodeBean episodeBean) {
        return new long[]{episodeBean.getEpisodeIdLong()};
    }

    public @interface PayType {
        String DIAMOND = "DIAMOND";
        String DIAMOND_VIP = "DIAMOND_VIP";
        String GOLD_VIP = "GOLD_VIP";
    }

    public boolean isDiamond() {
        return 1 == unlockType;
    }

    public boolean isVip() {
        return 4 == unlockType || 3 == unlockType;
    }
}
