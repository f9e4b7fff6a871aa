/*
 * Multi-type adapter for the welfare grid that sends banner exposure reports. For each batch
 * passed to onExposure, it keeps only TaskWelfareItem entries and skips null welfares. It then
 * sends one report per welfare with its name, a zero-based position and the show type "banner".
 */
package com.welbeno.welsara.task.adapter;

import android.content.Context;

import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.task.bean.TaskWelfare;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 福利中心
 */
public class TaskWelfareAdapter extends ExposureMulTypeAdapter<MulItem> {

    public TaskWelfareAdapter(Context context) {
        super(context);
    }

    @Override
    public void onExposure(List<MulItem> positions) {
        // An empty batch sends nothing.
        if (CollectionUtils.isListEmpty(positions)) {
            return;
        }
        List<TaskWelfare> taskWelfares = new ArrayList<>();
        for (MulItem mulItem : positions) {
            if (mulItem instanceof TaskWelfareItem) {
                taskWelfares.add((((TaskWelfareItem) mulItem).getWelfare()));
            }
        }
        // banner 曝光上报
        if (CollectionUtils.isListNotEmpty(taskWelfares)) {
            for (TaskWelfare taskWelfare : taskWelfares) {
                if (taskWelfare == null) {
                    continue;
                }
                int order = taskWelfare.getOrder();
                // Positive orders become zero-based (order 1 is reported as 0); zero stays 0.
                // Exposures are reported with argument 0, while the fragment reports clicks with
                // 1.
                if (order > 0) {
                    order -= 1;
                }
                XnOpOposInfo info = new XnOpOposInfo();
                info.setOposName(taskWelfare.getName());
                info.setPosition(order);
                info.setPromotionShowType("banner");
                XnOpReportHelper.reportReportEventOPos(info, 0);
            }
        }
    }
}
