/*
 * Holds one cash coupon as parsed from the server, plus the local isHeader and count fields that
 * let a list show a header row with a count. Helper methods derive state: canUse from use_status,
 * isAvailable from that and overdue, and day counts from expire_time, which is in seconds.
 * Equality and hashing use user_vip_voucher_id when it is above zero and vip_voucher_id otherwise.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.welbeno.welsara.mine.cashcoupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class CashCouponBean implements Parcelable, Cloneable {
    /**
     * 优惠券ID
     */
    public long vip_voucher_id = -1;
    /**
     * 用户优惠券ID
     */
    public long user_vip_voucher_id = -1;
    /**
     * 开通account
     */
    public String uid;
    /**
     * 总价（分）
     */
    public int total_price;
    /**
     * 优惠券面值（分）
     */
    public int sub_price;
    /**
     * 到期时间
     */
    public long expire_time;
    /**
     * 使用状态(0.未使用,1.已使用)
     */
    public int use_status;
    /**
     * 是否过期
     */
    public boolean overdue;
    /**
     * 优惠券类型（1000为首充）
     */
    public int voucher_type;

    /**
     * True when the user already holds the coupon. canReceiveCashPoupon and setCanReceice are
     * inverse views of this flag.
     */
    public boolean own = false;

    /**
     * Only read for header rows, as the count shown in the header text.
     */
    public int count = 0;

    /**
     * 优惠券代金券类型
     */
    @CashCouponType
    public int target_type = 1;

    public boolean canReceiveCashPoupon() {
        return !own;
    }

    // 设置是否可领取
    public void setCanReceice(boolean canReceice) {
        own = !canReceice;
    }

    public CashCouponBean() {
    }

    /**
     * 是否是本地添加的头部数据，用于展示已领取数量
     */
    public boolean isHeader;

    /**
     * Remaining seconds below 6*24*3600 = 518400 give true. This includes coupons already past
     * expiry, where the difference is negative.
     */
    public boolean isValidInSixDay() {
        return (expire_time - System.currentTimeMillis() / 1000) < 6 * 24 * 3600;
    }

    public boolean isAvailable() {
        return !overdue && canUse();
    }

    public boolean canUse() {
        return use_status == USE_STATUS_NEVER_USE;
    }

    public boolean isFirstCharge() {
        return voucher_type == 1000;
    }

    /**
     * Whole days left, truncated, plus one. For example, 90000 s left gives 90000/86400 = 1, plus
     * 1 = 2. A value of -3600 s truncates to 0 and gives 1.
     */
    public int getValidDay() {
        return (int) ((expire_time - System.currentTimeMillis() / 1000) / (24 * 3600) + 1);
    }

    public static final int USE_STATUS_NEVER_USE = 0;

    @Override
    public boolean equals(@Nullable Object obj) {
        // The ids used are chosen from this object's fields. A positive user id compares only user
        // ids, and two beans with neither id above zero never compare equal.
        CashCouponBean cashCouponBean = (CashCouponBean) obj;
        // 优先按用户优惠券ID比较，否则按优惠券ID比较
        if (cashCouponBean != null && user_vip_voucher_id > 0) {
            return cashCouponBean.user_vip_voucher_id == user_vip_voucher_id;
        } else if (cashCouponBean != null && vip_voucher_id > 0) {
            return cashCouponBean.vip_voucher_id == vip_voucher_id;
        }
        return false;

    }

    @Override
    public int hashCode() {
        // Picks the same id that equals picks and folds its 64 bits into 32; an id of 5 hashes to
        // 5.
        long id = user_vip_voucher_id > 0 ? user_vip_voucher_id : vip_voucher_id;
        return (int) (id ^ (id >>> 32));
    }

    protected CashCouponBean(Parcel in) {
        vip_voucher_id = in.readLong();
        user_vip_voucher_id = in.readLong();
        uid = in.readString();
        total_price = in.readInt();
        sub_price = in.readInt();
        expire_time = in.readLong();
        use_status = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        overdue = in.readByte() != 0;
        own = in.readByte() != 0;
        isHeader = in.readByte() != 0;
        count = in.readInt();
        target_type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(vip_voucher_id);
        dest.writeLong(user_vip_voucher_id);
        dest.writeString(uid);
        dest.writeInt(total_price);
        dest.writeInt(sub_price);
        dest.writeLong(expire_time);
        dest.writeInt(use_status);
        dest.writeByte((byte) (overdue ? 1 : 0));
        dest.writeByte((byte) (own ? 1 : 0));
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeInt(count);
        dest.writeInt(target_type);
    }

    public static final Creator<CashCouponBean> CREATOR = new Creator<CashCouponBean>() {
        @Override
        public CashCouponBean createFromParcel(Parcel in) {
            return new CashCouponBean(in);
        }

        @Override
        public CashCouponBean[] newArray(int size) {
            return new CashCouponBean[size];
        }
    };


    /**
     * Builds a new bean and copies fields one by one instead of calling super.clone, so the
     * declared exception is never thrown here.
     */
    @NonNull
    @Override
    public CashCouponBean clone() throws CloneNotSupportedException {
        CashCouponBean cashCouponBean = new CashCouponBean();
        cashCouponBean.vip_voucher_id = vip_voucher_id;
        cashCouponBean.user_vip_voucher_id = user_vip_voucher_id;
        cashCouponBean.uid = uid;
        cashCouponBean.total_price = total_price;
        cashCouponBean.sub_price = sub_price;
        cashCouponBean.expire_time = expire_time;
        cashCouponBean.use_status = use_status;
        cashCouponBean.overdue = overdue;
        cashCouponBean.own = own;
        cashCouponBean.isHeader = isHeader;
        cashCouponBean.count = count;
        cashCouponBean.target_type = target_type;
        return cashCouponBean;
    }
}
