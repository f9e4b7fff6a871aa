/*
 * Unlock state of one episode: its id, pay type, unlock method and whether the unlock is
 * permanent. After a purchase, handleUnlockSuccess takes the pay type from the request, maps it to
 * an unlock method and marks diamond unlocks permanent. hadBoughtEpisode reports true only for
 * method 1.
 */
package com.welbeno.welsara.cartoon_video.bean;

import com.welbeno.welsara.cartoon_video.presenter.UnlockCartoonEpisodeRequest;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockMethod;

import java.io.Serializable;

public class SingleCartoonEpisodeUnlockInfo implements Serializable {

    private static final long serialVersionUID = -6515795703453934826L;

//    "is_permanent": true,
//    "pay_type": "GOLD_VIP",
//    "unlock_type": 100

    public long chapter_id;
    public boolean is_permanent;
    public @UnlockCartoonEpisodeRequest.PayType String pay_type;
    public @ChapterUnlockMethod int unlock_type;

    /**
     * Maps "DIAMOND" to 1, "DIAMOND_VIP" to 2 and "GOLD_VIP" to 100; any other value, null
     * included, leaves unlock_type unchanged.
     */
    private void setUnlockMethodByPayType(@UnlockCartoonEpisodeRequest.PayType String payType) {
        if ("DIAMOND".equals(payType)) {
            setUnlock_type(1);
        } else if ("DIAMOND_VIP".equals(payType)) {
            setUnlock_type(2);
        } else if ("GOLD_VIP".equals(payType)) {
            setUnlock_type(100);
        }
    }

    public boolean isUnlockByDiamonds() {
        return 1 == unlock_type;
    }

    public boolean isIs_permanent() {
        return is_permanent;
    }

    public void setIs_permanent(boolean is_permanent) {
        this.is_permanent = is_permanent;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public @ChapterUnlockMethod int getUnlock_type() {
        return unlock_type;
    }

    public void setUnlock_type(@ChapterUnlockMethod int unlock_type) {
        this.unlock_type = unlock_type;
    }

    /**
     * The int id widens to the long chapter_id.
     */
    public void setEpisodeId(int episodeId) {
        this.chapter_id = episodeId;
    }

    public long getEpisodeId() {
        return this.chapter_id;
    }

    public boolean hadBoughtEpisode() {
        return isUnlockByDiamonds();
    }

    /**
     * 处理后续关于购买成功后的状态更新
     */
    public void handleUnlockSuccess(long episodeId, UnlockCartoonEpisodeRequest mRequest) {
        // Assigns pay_type first, then maps it; "GOLD_VIP" gives method 100 and leaves
        // is_permanent as it was, while "DIAMOND" gives 1 and sets it true.
        setUnlockMethodByPayType(pay_type = mRequest.getPayType());

        if (isUnlockByDiamonds()) {
            this.is_permanent = true;
        }

        this.chapter_id = episodeId;
    }

}
