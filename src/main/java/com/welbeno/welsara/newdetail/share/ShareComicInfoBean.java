/*
 * Carries what a comic share needs between screens as a Parcelable: source id, share link, comic
 * id, name and feature text. fromComicBean copies only the id, name and feature from a ComicBean,
 * so sourceId and shareUrl stay null until a caller sets them.
 */
package com.welbeno.welsara.newdetail.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbeno.welsara.icartoon.model.ComicBean;

public class ShareComicInfoBean implements Parcelable {

    public String sourceId;
    public String shareUrl; // 分享链接
    public String comicId;
    public String comicName;
    public String comicFeature;

    public ShareComicInfoBean() {
    }

    /**
     * comicBean must be non-null.
     */
    public static ShareComicInfoBean fromComicBean(ComicBean comicBean) {
        ShareComicInfoBean shareComicInfoBean = new ShareComicInfoBean();
        shareComicInfoBean.comicId = comicBean.comic_id;
        shareComicInfoBean.comicName = comicBean.comic_name;
        shareComicInfoBean.comicFeature = comicBean.comic_feature;
        return shareComicInfoBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below. A new field
        // has to be added at the same position in both, or every later field reads the wrong
        // value.
        dest.writeString(this.sourceId);
        dest.writeString(this.shareUrl);
        dest.writeString(this.comicId);
        dest.writeString(this.comicName);
        dest.writeString(this.comicFeature);
    }

    protected ShareComicInfoBean(Parcel in) {
        this.sourceId = in.readString();
        this.shareUrl = in.readString();
        this.comicId = in.readString();
        this.comicName = in.readString();
        this.comicFeature = in.readString();
    }

    public static final Creator<ShareComicInfoBean> CREATOR = new Creator<ShareComicInfoBean>() {
        @Override
        public ShareComicInfoBean createFromParcel(Parcel source) {
            return new ShareComicInfoBean(source);
        }

        @Override
        public ShareComicInfoBean[] newArray(int size) {
            return new ShareComicInfoBean[size];
        }
    };
}
