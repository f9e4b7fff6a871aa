package com.welbeno.welsara.icartoon.helper;

import com.welbeno.welsara.icartoon.model.SdkTypeBean;

/**
 * Reports what happens to a shown ad, through AdvReporter.
 */
public class AdReportHelper {
    private static final AdReportHelper INSTANCE = new AdReportHelper();

    public static AdReportHelper getInstance() {
        return INSTANCE;
    }

    public void reportShow(SdkTypeBean bean) {
        AdvReporter.getInstance().reportAdvView(bean);
    }

    public void reportClick(SdkTypeBean bean) {
        AdvReporter.getInstance().reportAdvClick(bean);
    }

    public void reportShowError(SdkTypeBean bean, String error) {
        AdvReporter.getInstance().reportAdvError(bean, error);
    }
}
