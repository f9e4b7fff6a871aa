package xndm.welsara.view_stytle_control.controller;

import android.content.Context;

import com.welbeno.welsara.datasource.DataSourceManager;

/**
 * 运营可配置视图样式的全局状态
 */
public class ViewStyleManager {
    private static final ViewStyleManager INSTANCE = new ViewStyleManager();

    private ViewStyleManager() {
    }

    public static ViewStyleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to set up: the gender type is read from DataSourceManager each time.
     */
    public static void init(Context context) {
    }

    /**
     * 当前频道的性别类型：1 为女生版（第二套数据源样式），0 为默认
     */
    public int getGenderType() {
        return DataSourceManager.getInstance().isStyleSecond() ? 1 : 0;
    }
}
