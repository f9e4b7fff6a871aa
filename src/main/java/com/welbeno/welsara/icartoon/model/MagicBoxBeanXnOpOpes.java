/*
 * Holds an operation-slot info object and three display flags. Static helpers store a per-slot
 * "new" tag state in SPUtils preferences, under a key built from the slot number. A slot's state
 * goes from unset (0) to need-show (1) to done (2), and only done hides the tag.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.luck.picture.lib.tools.SPUtils;

public class MagicBoxBeanXnOpOpes {

    private XnOpOposInfo mXnOpOposInfo;
    // 是否显示new提示
    private boolean isShowNewFunctionHint;
    // 是否显示drawer按钮上的运营位
    private boolean isShowPopHint;
    //是否显示小红气泡
    private boolean isShowRedPoint;

    /**
     * Stored state values. The default 0 is what a slot with no saved entry reads back.
     */
    private static final int TYPE_NEW_FUNCTION_STATUS_DEFAULT = 0;
    private static final int TYPE_NEW_FUNCTION_STATUS_NEED_SHOW = 1;
    private static final int TYPE_NEW_FUNCTION_STATUS_NEED_SHOW_NOT = 2;

    public XnOpOposInfo getXnOpOposInfo() {
        return mXnOpOposInfo;
    }

    public boolean isShowNewFunctionHint() {
        return isShowNewFunctionHint;
    }

    public boolean isShowPopHint() {
        return isShowPopHint;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowNewFunctionHint(boolean showNewFunctionHint) {
        isShowNewFunctionHint = showNewFunctionHint;
    }

    public void setShowPopHint(boolean showPopHint) {
        isShowPopHint = showPopHint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public void setXnOpOposInfo(XnOpOposInfo xnOpOposInfo) {
        mXnOpOposInfo = xnOpOposInfo;
    }


    /**
     * 设置点击了魔盒的item后，要显示new标签
     */
    public static void setNeedShowNewFunctionTag(String oposNo){
        // Saves 1 under the slot key, overwriting any earlier value including 2, so a slot already
        // marked done will show its tag again.
        SPUtils.getInstance().put(getSaveClickNewHintSPKey(oposNo),TYPE_NEW_FUNCTION_STATUS_NEED_SHOW);
    }

    /**
     * 点击了魔盒的item，且已经显示new标签后，要屏蔽显示
     */
    public static void setDoneShowNewFunctionTag(String oposNo){
        // Saves 2, the only state that makes needShowNewFunctionTag return false.
        SPUtils.getInstance().put(getSaveClickNewHintSPKey(oposNo),TYPE_NEW_FUNCTION_STATUS_NEED_SHOW_NOT);
    }

    /**
     * 魔盒运营位，是否需要显示new提示
     * @return true=new标签尚未被标记为已显示
     */
    public static boolean needShowNewFunctionTag(String oposNo){
        // Shows the tag unless the stored value is 2. No entry reads as 0 and gives true, 1 gives
        // true, and 2 gives false.
        return SPUtils.getInstance().getInt(getSaveClickNewHintSPKey(oposNo),TYPE_NEW_FUNCTION_STATUS_DEFAULT) != TYPE_NEW_FUNCTION_STATUS_NEED_SHOW_NOT;
    }

    /**
     * 获取点击运营位，是否展示new标签,记录在sp里的字段
     */
    public static String getSaveClickNewHintSPKey(String oposNo){
        // Plain concatenation, e.g. slot "7" gives save_magic_box_new_hint7, and a null oposNo
        // gives save_magic_box_new_hintnull.
        return "save_magic_box_new_hint" + oposNo;
    }
}
