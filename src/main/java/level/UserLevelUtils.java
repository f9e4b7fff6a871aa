package level;

import com.welbeno.welsara.R;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;

/**
 * Fan levels: their text ("Lv3"), title, tag background and icon. Levels run from 1 to
 * MAX_LEVEL; level 0 has no title yet.
 */
public class UserLevelUtils {

    public static final int MAX_LEVEL = 10;

    public static String getLevelText(int level) {
        return "Lv" + Math.max(level, 0);
    }

    public static String getLevelTitle(int level) {
        return getLevelText(level);
    }

    public static boolean hasNoTitle(int level) {
        return level <= 0;
    }

    public static boolean isHighestLevel(int level) {
        return level >= MAX_LEVEL;
    }

    /** The level tag background; the highest levels get the VIP style. */
    public static int getLevelBackground(FansRankBean bean) {
        return bean != null && isHighestLevel(bean.level)
                ? R.drawable.shape_share_list_item_level_vip_bg
                : R.drawable.shape_share_list_item_level_bg;
    }

    /** The level icon; no level has one yet, so this is 0. */
    public static int getLevelIcon(int level) {
        return 0;
    }

    public static boolean isValidIcon(int iconRes) {
        return iconRes != 0;
    }
}
