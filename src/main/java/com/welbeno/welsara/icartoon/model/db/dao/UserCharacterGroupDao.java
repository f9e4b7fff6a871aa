/*
 * Stores character-group records keyed by uid, comic_id and dataType. insertUserCharacterGroupBean
 * first deletes every record with the same three values and then saves the new one, so each key
 * normally holds one row. All reads go through syncGetUserCharacterGroupDaoByTypeList, which sorts
 * by lastUpdateTime descending. The single-item getter takes the first entry of that list or
 * returns null.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import androidx.annotation.Nullable;

import com.welbeno.welsara.icartoon.bean.UerCharacterGroupType;
import com.welbeno.welsara.icartoon.model.db.bean.UserCharacterGroupBean;
import com.welbeno.welsara.icartoon.model.db.bean.UserCharacterGroupBean_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class UserCharacterGroupDao {

    private static void clearAllBeanByType(String uid, String comic_id, @UerCharacterGroupType int dataType) {
        // Reuses the list query so deletion matches exactly the same uid, comic_id and dataType
        // filter the getters use.
        List<UserCharacterGroupBean> userCharacterGroupBeanList = syncGetUserCharacterGroupDaoByTypeList(uid, comic_id, dataType);
        if (CollectionUtils.isListNotEmpty(userCharacterGroupBeanList)) {
            for (UserCharacterGroupBean userCharacterGroupBean : userCharacterGroupBeanList) {
                userCharacterGroupBean.delete();
            }
        }
    }

    public static void insertUserCharacterGroupBean(UserCharacterGroupBean userCharacterGroupBean) {
        // Clearing before saving keeps at most the new row for this key, since save alone would
        // leave older rows in place.
        clearAllBeanByType(userCharacterGroupBean.uid, userCharacterGroupBean.comic_id, userCharacterGroupBean.dataType);
        userCharacterGroupBean.save();
    }

    /*************获取*****************/

    @Nullable
    public static UserCharacterGroupBean syncGetUserCharacterGroupDaoByTypeItem(String uid, String comic_id, @UerCharacterGroupType int dataType) {
        List<UserCharacterGroupBean> list = syncGetUserCharacterGroupDaoByTypeList(uid, comic_id, dataType);
        if (CollectionUtils.isListNotEmpty(list)) {
            // The list is sorted newest lastUpdateTime first, so this is the most recently updated
            // row.
            return list.get(0);
        }
        return null;
    }

    public static List<UserCharacterGroupBean> syncGetUserCharacterGroupDaoByTypeList(String uid, String comic_id, @UerCharacterGroupType int dataType) {
        // Several conditions passed to where are joined with AND, and false in orderBy means
        // descending order.
        return SQLite.select().from(UserCharacterGroupBean.class)
                .where(
                        UserCharacterGroupBean_Table.uid.eq(uid),
                        UserCharacterGroupBean_Table.comic_id.eq(comic_id),
                        UserCharacterGroupBean_Table.dataType.eq(dataType)
                )
                .orderBy(UserCharacterGroupBean_Table.lastUpdateTime, false)
                .queryList();
    }

    /*************清除*****************/
    public static void clearAllCurrentBean(String uid, String comic_id) {
        // Passes 2 as the data type; clearAllRealBean below does the same with 1.
        clearAllBeanByType(uid, comic_id, 2);
    }

    public static void clearAllRealBean(String uid, String comic_id) {
        clearAllBeanByType(uid, comic_id, 1);
    }
}
