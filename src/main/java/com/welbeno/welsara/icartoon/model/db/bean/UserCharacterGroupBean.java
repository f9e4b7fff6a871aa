/*
 * Holds one character group's stored rules, owner uid, comic id and last-change time as a DBFlow
 * BaseModel row.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.welbeno.welsara.icartoon.bean.UerCharacterGroupType;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * @Description 角色属性存储
 */
public class UserCharacterGroupBean extends BaseModel {
    public static final String NAME = "UserCharacterGroupBean";
    public long id;
    public String first_charge_rule;// 初次购买分组
    public String unlock_rule;//分组解锁条件
    public String stay_rule;//保持条件
    public int user_group_id;//解锁分组ID
    @UerCharacterGroupType
    public int dataType = 1;//数据类型
    public String uid;//分组所有者的ID
    public String comic_id;
    public long lastUpdateTime;// 最后一次修改时间

}
