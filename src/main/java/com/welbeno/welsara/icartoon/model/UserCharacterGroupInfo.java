/*
 * Holds one user's character-group record for a comic: the charge, unlock and stay rules, the
 * group id, the owning uid and comic_id, a data type and a last-update time. It converts to and
 * from UserCharacterGroupBean for database storage, and transFromDbBeanList maps whole lists
 * through transFromDbBean. Emptiness rests only on dataType being 0, which emptyItem sets, while a
 * plain constructor yields a non-empty REAL item. isCurrentInvalid judges a record stale once its
 * lastUpdateTime is 30 minutes old, and clone restarts that window.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.icartoon.bean.UerCharacterGroupSourceType;
import com.welbeno.welsara.icartoon.bean.UerCharacterGroupType;
import com.welbeno.welsara.icartoon.model.db.bean.UserCharacterGroupBean;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class UserCharacterGroupInfo implements Serializable, Cloneable {

    /**
     * Sentinel group id meaning no group; it is both the field default and what emptyItem sets.
     */
    public static final int NONE_GROUP_ID = -10;

    private static final long serialVersionUID = -8125516605784181622L;

    /**
     * 收费规则: A / C
     */
    public String first_charge_rule;

    /**
     * 阅读时触发条件类型
     */
    public String unlock_rule;

    /**
     * 用户停留页面时触发条件
     */
    public String stay_rule;

    /**
     * 当前用户卡片组的唯一标识
     */
    public int user_group_id = NONE_GROUP_ID;


    /**
     * 当前数据类型 - {@link UerCharacterGroupType}: 0 为空, 1 为 REAL, 2 为 CURRENT
     */
    @UerCharacterGroupType
    private int dataType = 1;

    /**
     * 当前数据的 uid, 对应数据来源的uid
     */
    private String uid;

    /**
     * 当前数据的 comic_id, 对应数据来源的comic_id
     */
    private String comic_id;

    /**
     * 最近一次更新数据的时间 - 目前规定30分钟有效期
     */
    private long lastUpdateTime;

    /**
     * 当前实体的内存数据 - 数据来源标识
     */
    @UerCharacterGroupSourceType
    private int infoSourceType = 0;

    /**
     * Leaves dataType at 1 (REAL), so a fresh instance is not empty until setDataType(0) is called
     * or emptyItem is used instead.
     */
    public UserCharacterGroupInfo() {

    }

    public static UserCharacterGroupInfo emptyItem() {
        UserCharacterGroupInfo info = new UserCharacterGroupInfo();
        // dataType 0 is the only value isEmpty treats as empty.
        info.dataType = 0;
        info.user_group_id = NONE_GROUP_ID;
        return info;
    }

    /**
     * 来源实体对象转换
     * {@link UserCharacterGroupBean}
     */
    @Nullable
    public static UserCharacterGroupInfo transFromDbBean(UserCharacterGroupBean bean) {
        // A null bean gives null rather than an empty item, so callers must check the result;
        // infoSourceType is not taken from the bean and stays 0, which prints as
        // source_from_unknown.
        if (bean == null) {
            return null;
        }
        UserCharacterGroupInfo info = new UserCharacterGroupInfo();
        info.first_charge_rule = bean.first_charge_rule;
        info.unlock_rule = bean.unlock_rule;
        info.stay_rule = bean.stay_rule;
        info.user_group_id = bean.user_group_id;
        info.dataType = bean.dataType;
        info.uid = bean.uid;
        info.comic_id = bean.comic_id;
        info.lastUpdateTime = bean.lastUpdateTime;
        return info;
    }

    @Nullable
    public static List<UserCharacterGroupInfo> transFromDbBeanList(List<UserCharacterGroupBean> beanList) {
        // A null or empty list yields null, not an empty list; a non-empty list whose entries are
        // all null yields an empty list, since null entries are skipped below.
        if (CollectionUtils.isListEmpty(beanList)) {
            return null;
        }
        List<UserCharacterGroupInfo> infoList = new ArrayList<>();
        for (UserCharacterGroupBean bean : beanList) {
            UserCharacterGroupInfo info = transFromDbBean(bean);
            if (info != null) {
                infoList.add(info);
            }
        }
        return infoList;
    }

    @Override
    public String toString() {
        return "UserCharacterGroupInfo{" +
                "first_charge_rule='" + first_charge_rule + '\'' +
                ", unlock_rule='" + unlock_rule + '\'' +
                ", stay_rule='" + stay_rule + '\'' +
                ", user_group_id=" + user_group_id +
                ", dataType=" + get_dataTypeStr() +
                ", uid='" + uid + '\'' +
                ", comic_id='" + comic_id + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", infoSourceType=" + get_infoSourceTypeStr() +
                '}';
    }

    /**
     * 当前存入数据库的实体
     * {@link UserCharacterGroupInfo}
     */
    @Nullable
    public UserCharacterGroupBean trans2DbBean() {
        // Builds a new bean on each call, copying the same eight fields that transFromDbBean reads
        // back, so a save and load round trip keeps them; infoSourceType is not stored.
        UserCharacterGroupBean bean = new UserCharacterGroupBean();
        bean.first_charge_rule = first_charge_rule;
        bean.unlock_rule = unlock_rule;
        bean.stay_rule = stay_rule;
        bean.user_group_id = user_group_id;
        bean.dataType = dataType;
        bean.uid = uid;
        bean.comic_id = comic_id;
        bean.lastUpdateTime = lastUpdateTime;
        return bean;
    }


    /**
     * Fields are copied by value or by reference; the String fields are immutable, so the copy and
     * the source cannot affect each other through them.
     */
    @NonNull
    @Override
    public UserCharacterGroupInfo clone() {
        // super.clone() is not used. dataType is copied, so the copy is empty exactly when the
        // source is.
        UserCharacterGroupInfo newObj = new UserCharacterGroupInfo();
        newObj.dataType = dataType;
        // 拷贝属性值, 更新时间重置为当前时间
        newObj.first_charge_rule = first_charge_rule;
        newObj.unlock_rule = unlock_rule;
        newObj.stay_rule = stay_rule;
        newObj.user_group_id = user_group_id;
        newObj.uid = uid;
        newObj.comic_id = comic_id;
        newObj.infoSourceType = infoSourceType;
        // Because the timestamp restarts, isCurrentInvalid on the copy reports false for the next
        // 30 minutes, whatever the age of the source.
        newObj.lastUpdateTime = System.currentTimeMillis();
        return newObj;
    }

    /**
     * Any dataType other than 1 or 2, including 0, prints NONE.
     */
    private String get_dataTypeStr() {
        String str = "NONE";
        if (dataType == 2) {
            str = "CURRENT";
        } else if (dataType == 1) {
            str = "REAL";
        }
        return str;
    }

    /**
     * Value 0, and any value other than 1 or 2, prints source_from_unknown.
     */
    private String get_infoSourceTypeStr() {
        String str = "source_from_unknown";
        if (infoSourceType == 1) {
            str = "source_from_db";
        } else if (infoSourceType == 2) {
            str = "source_from_remote";
        }
        return str;
    }

    /**
     * Null-safe form of isNotEmpty: a null info counts as empty.
     */
    public static boolean isNotEmpty(UserCharacterGroupInfo info) {
        return info != null && info.isNotEmpty();
    }

    // region get/set

    public String getComic_id() {
        return comic_id;
    }

    @UerCharacterGroupType
    public int getDataType() {
        return dataType;
    }

    public String getFirst_charge_rule() {
        return first_charge_rule;
    }

    @UerCharacterGroupSourceType
    public int getInfoSourceType() {
        return infoSourceType;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getStay_rule() {
        return stay_rule;
    }

    public String getUid() {
        return uid;
    }

    public String getUnlock_rule() {
        return unlock_rule;
    }

    public int getUser_group_id() {
        return user_group_id;
    }

    /**
     * 1800000 ms is 30 minutes. With lastUpdateTime left at 0, the difference is the whole epoch
     * time, so an item that was never stamped is always invalid. An item stamped 29 minutes ago
     * gives 1740000 and is still valid.
     */
    public boolean isCurrentInvalid() {
        return System.currentTimeMillis() - lastUpdateTime >= 1800000L;
    }

    public boolean isEmpty() {
        return dataType == 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an item with a null uid and a null comic_id
     * matches a query for null and null.
     */
    public boolean isTargetItem(String uid, String comic_id) {
        return TextUtils.equals(uid, this.uid) && TextUtils.equals(comic_id, this.comic_id);
    }

    /**
     * The A and C checks both read unlock_rule, not first_charge_rule, and match
     * case-insensitively; a null unlock_rule matches neither.
     */
    public boolean isUserCharacterGroupA() {
        return "A".equalsIgnoreCase(getUnlock_rule());
    }

    public boolean isUserCharacterGroupC() {
        return "C".equalsIgnoreCase(getUnlock_rule());
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setDataType(@UerCharacterGroupType int dataType) {
        this.dataType = dataType;
    }

    public void setFirst_charge_rule(String first_charge_rule) {
        this.first_charge_rule = first_charge_rule;
    }

    public void setInfoSourceType(@UerCharacterGroupSourceType int infoSourceType) {
        this.infoSourceType = infoSourceType;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setStay_rule(String stay_rule) {
        this.stay_rule = stay_rule;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnlock_rule(String unlock_rule) {
        this.unlock_rule = unlock_rule;
    }

    public void setUser_group_id(int user_group_id) {
        this.user_group_id = user_group_id;
    }
    // endregion
}
