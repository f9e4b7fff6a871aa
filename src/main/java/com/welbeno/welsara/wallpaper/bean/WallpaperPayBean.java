/*
 * Purchasable wallpaper entry, filled from JSON through fastjson names and also able to travel in
 * a Parcel. Purchase state lives in alreadyBuy, where 0 means not bought, and both needBuy and the
 * static list check read it. writeToParcel and the Parcel constructor handle the same thirteen
 * fields in the same order, which lets CREATOR rebuild an object equal to the one written.
 */
package com.welbeno.welsara.wallpaper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Keep
public class WallpaperPayBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 2272867784661008178L;

    //未购买
    public static final int NOT_BUY_FLAG = 0;
    //已购买
    public static final int ALREADY_BUY_FLAG = 1;

    @JSONField(name = "wallpaper_id")
    public long wallpaperId;
    @JSONField(name = "comic_id")
    public String comicId;
    @JSONField(name = "comic_name")
    public String comicName;
    @JSONField(name = "chapter_id")
    public String chapterId;
    @JSONField(name = "chapter_name")
    public String chapterName;
    @JSONField(name = "image_url")
    public String imageUrl;
    @JSONField(name = "price")
    public int price;
    @JSONField(name = "already_buy")
    public int alreadyBuy;
    @JSONField(name = "already_collect")
    public int alreadyCollect;
    @JSONField(name = "comic_feature")
    public String comicFeature;
    @JSONField(name = "chapter_sort_num")
    public int chapterSortNum;
    /**
     * Suffix that getThumbImageUrl appends to imageUrl to form the thumbnail address.
     */
    @JSONField(name = "tiny_image_postfix")
    private String tinyImagePostfix;
    /**
     * Read by isDied, where 0 counts as died.
     */
    public int status;
    /**
     * status is parceled, but locationPosition, imageInfo and isSelect are not, so after a Parcel
     * round trip they come back as 0, null and false.
     */
    public int locationPosition;
    public ImageInfo imageInfo;
    public boolean isSelect;

    /**
     * Returns true at the first entry with alreadyBuy 0; a null or empty list gives false.
     */
    public static boolean isAnyWallPaperNeedBuy(List<WallpaperPayBean> wallpapersList) {
        if (CollectionUtils.isListNotEmpty(wallpapersList)) {
            for (WallpaperPayBean wallpaperPayBean : wallpapersList) {
                if (wallpaperPayBean.needBuy()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 when the price is positive and 1 otherwise; for example, price 30 gives 0, while
     * price 0 or a negative price gives 1.
     */
    public int getIsFreeWallpaper() {
        return price > 0 ? 0 : 1;
    }

    public String getWallpaperId() {
        return String.valueOf(wallpaperId);
    }

    /**
     * Uses eight fields and ignores alreadyBuy, status, comicFeature, chapterSortNum,
     * tinyImagePostfix and the unparceled fields, so a bean keeps its equality and hash after its
     * purchase state changes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WallpaperPayBean that = (WallpaperPayBean) o;
        return wallpaperId == that.wallpaperId && price == that.price && alreadyCollect == that.alreadyCollect && Objects.equals(comicId, that.comicId)
                && Objects.equals(comicName, that.comicName) && Objects.equals(chapterId, that.chapterId) && Objects.equals(chapterName,
                that.chapterName) && Objects.equals(imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(wallpaperId, comicId, comicName, chapterId, chapterName, imageUrl, price, alreadyCollect);
    }

    /**
     * Only the exact value 0 means not bought; any other value, not just 1, counts as bought.
     */
    public boolean needBuy() {
        return alreadyBuy == 0;
    }

    public String getTinyImagePostfix() {
        return tinyImagePostfix;
    }

    public void setTinyImagePostfix(String tinyImagePostfix) {
        this.tinyImagePostfix = tinyImagePostfix;
    }

    /**
     * Plain concatenation, so a.jpg plus _s gives a.jpg_s; String.format writes a null part as the
     * text null.
     */
    public String getThumbImageUrl() {
        return String.format("%s%s", imageUrl, tinyImagePostfix);
    }

    public boolean isDied() {
        return status == 0;
    }

    public static class ImageInfo {
        public int size_width = 0;
        public int size_height = 0;
    }

    /**
     * Kept public next to the protected Parcel constructor so that instances can be made without a
     * Parcel.
     */
    public WallpaperPayBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field;
        // inserting or moving one entry shifts every later read.
        dest.writeLong(this.wallpaperId);
        dest.writeString(this.comicId);
        dest.writeString(this.comicName);
        dest.writeString(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.price);
        dest.writeInt(this.alreadyBuy);
        dest.writeString(this.comicFeature);
        dest.writeInt(this.chapterSortNum);
        dest.writeString(this.tinyImagePostfix);
        dest.writeInt(this.status);
        dest.writeInt(this.alreadyCollect);
    }

    /**
     * Reads fields back in exactly the order writeToParcel writes them.
     */
    protected WallpaperPayBean(Parcel in) {
        this.wallpaperId = in.readLong();
        this.comicId = in.readString();
        this.comicName = in.readString();
        this.chapterId = in.readString();
        this.chapterName = in.readString();
        this.imageUrl = in.readString();
        this.price = in.readInt();
        this.alreadyBuy = in.readInt();
        this.comicFeature = in.readString();
        this.chapterSortNum = in.readInt();
        this.tinyImagePostfix = in.readString();
        this.status = in.readInt();
        this.alreadyCollect = in.readInt();
    }

    public static final Parcelable.Creator<WallpaperPayBean> CREATOR = new Parcelable.Creator<WallpaperPayBean>() {
        @Override
        public WallpaperPayBean createFromParcel(Parcel source) {
            return new WallpaperPayBean(source);
        }

        @Override
        public WallpaperPayBean[] newArray(int size) {
            return new WallpaperPayBean[size];
        }
    };
}
