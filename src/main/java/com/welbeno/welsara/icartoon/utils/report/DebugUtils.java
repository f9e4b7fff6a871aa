package com.welbeno.welsara.icartoon.utils.report;

import com.welbeno.welsara.icartoon.model.ReadBean;

/**
 * Reports of the reader's settings.
 */
public class DebugUtils {

    /**
     * A reader setting was switched on the page shown.
     *
     * @param state the new state, as shown to the user
     */
    public static void reportReadSettingClick(ReadBean readBean, String setting, String state) {
        String where = readBean == null ? "" : readBean.comicId + "_" + readBean.getChapterTopicId();
        ReportHelper.getInstance().reportEvent("readSettingClick", where, setting + "-" + state);
    }
}
