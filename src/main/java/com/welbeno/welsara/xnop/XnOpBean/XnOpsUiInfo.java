/*
 * Maps a standard slot name to the UI slot id and display name used for that slot, returned as a
 * serializable Bean. Names that are unknown, null or empty yield a Bean whose two fields are empty
 * strings rather than null, so callers can read the fields without null checks.
 */
package com.welbeno.welsara.xnop.XnOpBean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class XnOpsUiInfo implements Serializable {


    /**
     * Pairs a UI slot id with its display name; create is a plain factory that calls the
     * constructor.
     */
    static public class Bean implements Serializable {
        private static final long serialVersionUID = 165389838251266592L;

        public String ui_pos_id;
        public String ui_pos_name;
        public Bean(String uiId, String uiName) {
            ui_pos_id = uiId;
            ui_pos_name = uiName;
        }

        public static Bean create(String uiId, String uiName) {
            return new Bean(uiId, uiName);
        }
    }

    private static final long serialVersionUID = 2450669725174858493L;

    /**
     * 根据标准位名获取对应的UI位信息, 未匹配时返回空信息
     */
    public static Bean getUiInfoByUniqueName(String uniqueName) {
        // The emptiness check also keeps null out of the switch, since switching on a null String
        // throws NullPointerException.
        if (!TextUtils.isEmpty(uniqueName)) {
            switch (uniqueName) {
                //首页 - 图片弹窗
                case "HomepagePopup":
                    return Bean.create("image_dialog_item", "图片弹窗");

                //推荐页Banner项
                case "HomeTopBanner":
                    return Bean.create("recommend_banner_item", "推荐页Banner项");

                //漫画运营位
                case "VipFreeComics":
                // Both VIP comic names share one entry; OposDataManager.getOposDozenDataResponse
                // writes the same id and name pair onto items of these two slots.
                case "VipDiscountComics":
                    return Bean.create("comic_opos_item", "漫画运营位");

                //我的 - 我的活动- 横条Banner项
                case "MineActivityBanner":
                    return Bean.create("mine_horz_banner_item", "我的-横条Banner项");


                //我的 - 百宝箱Item项
                case "MineEntryBoxes":
                    return Bean.create("mine_treasure_box_item", "百宝箱Item项");
            }
        }

        // Fallback for unmatched names: both fields are empty strings, never null.
        return Bean.create("", "");
    }
}
