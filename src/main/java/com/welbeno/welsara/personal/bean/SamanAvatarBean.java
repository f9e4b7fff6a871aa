/*
 * Represents one avatar choice: the image reference in head_pic, an id, and a selected count from
 * the data source. isSelect is a separate flag that the picker adapter toggles for the on-screen
 * choice. The class is Parcelable so it can be passed between Android components.
 */
package com.welbeno.welsara.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SamanAvatarBean implements Parcelable {

    public SamanAvatarBean(String head_pic, int selected) {
        this.head_pic = head_pic;
        this.selected = selected;
    }


    public String head_pic;
    public long id;
    public int selected;
    //是否选中
    public boolean isSelect = false;

    public SamanAvatarBean() {
    }

    public boolean itemInUse() {
        // Any positive value counts as in use; 0 or a negative value does not.
        return selected > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, head_pic, selected, isSelect) must match the read order in the
        // Parcel constructor below.
        dest.writeLong(this.id);
        dest.writeString(this.head_pic);
        dest.writeInt(this.selected);
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
    }

    public static final Creator<SamanAvatarBean> CREATOR = new Creator<SamanAvatarBean>() {
        @Override
        public SamanAvatarBean createFromParcel(Parcel in) {
            return new SamanAvatarBean(in);
        }

        @Override
        public SamanAvatarBean[] newArray(int size) {
            return new SamanAvatarBean[size];
        }
    };

    protected SamanAvatarBean(Parcel in) {
        this.id = in.readLong();
        this.head_pic = in.readString();
        this.selected = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    private static final long serialVersionUID = -9027793902709349993L;//生成版本号
}
