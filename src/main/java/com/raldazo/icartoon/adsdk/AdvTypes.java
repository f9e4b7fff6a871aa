/*
 * Holds int codes for ad kinds, plus a nested source-retained AdvPlaceId annotation whose
 * constants are numeric ad placement ids.
 */
package com.raldazo.icartoon.adsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AdvTypes {

    int ADV_TYPE_SPLASH = 5;
    int ADV_TYPE_MIMO = 8;

     /**
      * Placement ids are not contiguous and can equal a type code: the splash placement and
      * ADV_TYPE_SPLASH are both 5, so a bare number needs context to read.
      */
     @Retention(RetentionPolicy.SOURCE)
    @interface AdvPlaceId {
        int ADV_POSTION_READ_COMMENT = 9;
        int ADV_POSTION_SPLASH = 5;
        int ADV_POSTION_REWARD_FREE_READ = 3;
        int ADV_POSTION_REWARD_TASK_CENTER = 36;
        int ADV_POSTION_UPDATE_DAYS = 26;
        int ADV_POSTION_HOME_FLOAT = 37;
        int ADV_POSTION_READ_FLOAT_LAST = 35;
        int ADV_POSTION_HOME_RECOMMEND = 25;
        int ADV_POSTION_READ_CHAPTER_END = 30;
        int ADV_POSTION_READ_CHAPTER_INNER = 31;
        int ADV_POSTION_MINE_BANNER_BXM_BUTTON = 38;
        int ADV_POSTION_MINE_SET_BXM_NATIVE_FEED = 39;
    }

}
