/*
 * Weekly sign-in state with a preview for each day and the week's accumulated awards. @Keep stops
 * code shrinking from removing or renaming these classes and fields.
 */
package com.welbeno.welsara.icartoon.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MyNewSignBean {



    public int sign_day;
    public int can_sign_in; //是否可，can_sign_in = 1可以签到，0不可
    public int current_day_index;
    public int can_retroactive_sign; //can_retroactive_sign = 1补签按钮，0不显示
    public List<Week_sign_preview> week_sign_preview;
    public Week_sign_asset week_sign_asset;


    public boolean isSignToday(){
        // Reads can_sign_in, where 0 means already signed today. Any value other than 0, not only
        // 1, gives false.
        return can_sign_in == 0;
    }

    @Keep
    public static class Week_sign_preview {
        public int day_index;
        public int sign_or_not;
        public Award  award ;

    }

    @Keep
    public static class Award {
        public int type;
        public int count;
    }

    @Keep
    public static class Week_sign_asset {
        public int total_days;
        public List<Award> awards;
    }
}
