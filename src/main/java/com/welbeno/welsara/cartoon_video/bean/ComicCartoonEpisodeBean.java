/*
 * Models one cartoon episode with price, charge status, trial time and durations, plus client-side
 * flags for selection, play position and purchase state. Purchase state is derived: an episode
 * whose chapter_price is not above zero counts as bought and unlocked, and VIP-free also needs a
 * positive price. equals and hashCode use chapter_id plus video_id, so beans that differ only in
 * titles or flags compare equal.
 */
package com.welbeno.welsara.cartoon_video.bean;

import android.text.TextUtils;

import com.welbeno.welsara.purchase.bean.CommonChapterRechargeStatusManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class ComicCartoonEpisodeBean implements Serializable {

    private static final long serialVersionUID = -5843142471004839014L;
    public volatile boolean canTryVipUnlock;
    public String video_id;
    public String chapter_name;
    public long chapter_id;
    public int chapter_price;
    public String chapter_title;
    public String chapter_charge_status;
    private String mainTitle;
    private String subTitle;
    public long free_time; //可试看的秒数
    private long last_play_position;
    public long total_duration;
    public long media_total_duration;
    private boolean isSelect;
    public boolean hadBoughtYet;

    public boolean hadUnlockYet;


    public ComicCartoonEpisodeBean() {
        isSelect = false;
        last_play_position = 0;
        free_time = 0;
    }

    /**
     * Returns 0 for a null bean; with the discount allowed and an eight-discount status,
     * price*80/100 uses integer math and truncates, e.g. 15 gives 12 and 7 gives 5.
     */
    public static int getVideoPaidPrice(ComicCartoonEpisodeBean episodeBean, boolean can8Discount) {
        if (episodeBean == null) {
            return 0;
        }
        if (can8Discount && episodeBean.isEightDiscountCard()) {
            return episodeBean.chapter_price * 80 / 100;
        } else {
            return episodeBean.chapter_price;
        }
    }

    /**
     * Ids of zero or below return true here without reaching the string check.
     */
    public static boolean isEpisodeIdUnvalid(long episodeIdLong) {
        // A positive id never matches any of the string markers, so it always returns false.
        return episodeIdLong <= 0 ? true : isEpisodeIdUnvalid(String.valueOf(episodeIdLong));
    }

    /**
     * Fills mainTitle from chapter_title and subTitle from chapter_name only while mainTitle is
     * empty, so repeated calls keep the first split; an empty chapter_title means the split is
     * retried on the next call.
     */
    public static void splitEpisodeName(ComicCartoonEpisodeBean episodeBean) {
        if (episodeBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(episodeBean.getMainTitle())) {
            return;
        }
        episodeBean.mainTitle = episodeBean.getChapter_title();
        episodeBean.subTitle = episodeBean.getEpisodeName();
    }

    /**
     * Copies only the nine listed fields; titles, play position, selection and the bought, unlock
     * and canTryVipUnlock flags keep their defaults in the copy.
     */
    public ComicCartoonEpisodeBean deepCopy() {
        ComicCartoonEpisodeBean episodeBean = new ComicCartoonEpisodeBean();
        episodeBean.chapter_id = this.chapter_id;
        episodeBean.total_duration = this.total_duration;
        episodeBean.media_total_duration = this.media_total_duration;
        episodeBean.free_time = this.free_time;
        episodeBean.chapter_price = this.chapter_price;
        episodeBean.chapter_name = this.chapter_name;
        episodeBean.video_id = this.video_id;
        episodeBean.chapter_title = this.chapter_title;
        episodeBean.chapter_charge_status = this.chapter_charge_status;
        return episodeBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComicCartoonEpisodeBean that = (ComicCartoonEpisodeBean) o;
        // Must stay in step with hashCode, which hashes the same two fields.
        return Objects.equals(chapter_id, that.chapter_id)
                && Objects.equals(video_id, that.video_id);
    }

    public long getVideoDuration() {
        // Uses media_total_duration as it is when positive; otherwise total_duration is scaled by
        // 1000, e.g. 0 and 90 give 90000.
        return media_total_duration > 0 ? media_total_duration : total_duration * 1000;
    }

    public boolean hadBoughtYet() {
        // A free episode reports true whatever the stored flag says.
        if (!needBuy()) {
            return true;
        }
        return hadBoughtYet;
    }

    public boolean hadUnlockYet() {
        if (!needBuy()) {
            return true;
        }
        return hadUnlockYet;
    }

    public boolean isEmptyData() {
        String episodeIdStr = getEpisodeIdStr();
        // The id string comes from a long, so it is never empty or "null"; in practice only
        // chapter_id 0 counts as empty, and negative ids do not.
        return TextUtils.isEmpty(episodeIdStr) || "0".equals(episodeIdStr) || "null".equals(episodeIdStr);
    }

    public static boolean isEpisodeIdUnvalid(String episodeIdStr) {
        // A single space is on the list, but other blank strings such as two spaces are not.
        return TextUtils.isEmpty(episodeIdStr) ? true : Arrays.asList("0", "-1", " ", "null").contains(episodeIdStr);
    }

    public static ComicCartoonEpisodeBean emptyItem() {
        return new ComicCartoonEpisodeBean();
    }

    private long getFreeTime() {
        return free_time;
    }

    public String getChapter_charge_status() {
        return chapter_charge_status;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public long getEpisodeIdLong() {
        return chapter_id;
    }

    public String getEpisodeIdStr() {
        return String.valueOf(chapter_id);
    }

    public String getEpisodeName() {
        return chapter_name;
    }

    public long getLast_play_position() {
        return last_play_position;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * 获取可试看秒数,注意这里的秒数不是ms
     *
     * @return 秒数
     */
    public long getTry_play_time() {
        return getFreeTime();
    }

    public long getTry_play_time_ms() {
        // Scales the seconds value by 1000, e.g. 30 gives 30000.
        return getFreeTime() * 1000;
    }

    public String getVideoId() {
        return video_id;
    }

    public int getVideoPrice() {
        return chapter_price;
    }

    @Override
    public int hashCode() {
        return Objects.hash(chapter_id, video_id);
    }

    public boolean isCanTryPlay() {
        // Any positive free_time allows trial playback.
        return getFreeTime() > 0;
    }

    public boolean isEightDiscountCard() {
        return CommonChapterRechargeStatusManager.isEightDiscountCard(chapter_charge_status);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isVipFree() {
        // Needs both a VIP-free charge status and a positive price.
        return CommonChapterRechargeStatusManager.isVipFree(chapter_charge_status) && needBuy();
    }

    public boolean needBuy() {
        // A price above zero makes the episode paid; zero or a negative price counts as free.
        return chapter_price > 0;
    }

    public void setBoughtEpisodeYet(boolean hadBoughtYet) {
        this.hadBoughtYet = hadBoughtYet;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public void setEpisodeName(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setLastPlayPosition(long last_play_position) {
        this.last_play_position = last_play_position;
    }

    public void setMedia_total_duration(long duration) {
        this.media_total_duration = duration;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUnlockYet(boolean hadUnlockYet) {
        this.hadUnlockYet = hadUnlockYet;
    }
}
