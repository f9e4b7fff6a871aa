/*
 * Reads and writes playback settings keyed by the pair of user_uid and cartoon_video_id. A read
 * returns the stored row with the lowest id. When no row exists, it returns an unsaved default
 * whose cartoon_video_play_speed is 100. Saving a new setting first deletes every row for the same
 * pair and then inserts the item, leaving only the new row for that pair.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting;
import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

/**
 * 对漫音的相关播放设置都在这里
 */

public class UserCartoonVideoSettingDao {

    public static UserCartoonVideoSetting defaultUserCartoonVideoSetting(String user_uid, long cartoon_video_id) {
        // Built in memory only; nothing is written until a caller saves it.
        UserCartoonVideoSetting userCartoonVideoSetting = new UserCartoonVideoSetting();
        userCartoonVideoSetting.user_uid = user_uid;
        userCartoonVideoSetting.cartoon_video_id = cartoon_video_id;
        userCartoonVideoSetting.cartoon_video_play_speed = 100;
        return userCartoonVideoSetting;
    }


    public static UserCartoonVideoSetting getUserCartoonSettings(String user_uid, long cartoon_video_id) {
        List<UserCartoonVideoSetting> userCartoonVideoSettingList = SQLite.select().from(UserCartoonVideoSetting.class).where(UserCartoonVideoSetting_Table.user_uid.eq(user_uid))
                .and(UserCartoonVideoSetting_Table.cartoon_video_id.eq(cartoon_video_id))
                .orderBy(UserCartoonVideoSetting_Table.id, true)
                .queryList();
        // When several rows match, the ascending id sort makes the lowest id win.
        if (CollectionUtils.isListNotEmpty(userCartoonVideoSettingList)) {
            return userCartoonVideoSettingList.get(0);
        } else {
            return defaultUserCartoonVideoSetting(user_uid, cartoon_video_id);
        }
    }

    public static void saveNewUserVideoSpeedDB( UserCartoonVideoSetting item) {
        List<UserCartoonVideoSetting> userCartoonVideoSettingList = SQLite.select().from(UserCartoonVideoSetting.class).where(UserCartoonVideoSetting_Table.user_uid.eq(item.user_uid))
                .and(UserCartoonVideoSetting_Table.cartoon_video_id.eq(item.cartoon_video_id))
                .orderBy(UserCartoonVideoSetting_Table.id, true)
                .queryList();
        if (CollectionUtils.isListNotEmpty(userCartoonVideoSettingList)) {
            // Old rows are removed one by one before the insert, so repeated saves do not pile up
            // duplicates for the same user and video.
            for (UserCartoonVideoSetting db : userCartoonVideoSettingList) {
                db.delete();
            }
        }
        item.save();
    }

    public static void updateNewUserVideoSpeedDB(UserCartoonVideoSetting item) {
        // Writes only to the row matching item's primary key; unlike saveNewUserVideoSpeedDB it
        // leaves any other rows for the pair untouched.
        item.update();
    }

}
