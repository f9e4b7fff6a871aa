/*
 * Binds used advance-coupon records into rows showing the coupon name and its description text,
 * and skips null items. reportClick sends a button-click analytics event with the last screen URL
 * from the analytics SDK, the given element text and the extra info.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class AdvanceCouponUsedAdapter extends CommonAdapter<AdvanceCouponRecordItemBean> {

    public AdvanceCouponUsedAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_advance_coupon_used;
    }

    /**
     * Only the title and description are set here; no count or click handler is attached, unlike
     * the other coupon adapters.
     */
    @Override
    public void onBindItem(ViewHolder holder, AdvanceCouponRecordItemBean bean, int position) {
        if (bean == null) {
            return;
        }
        ((TextView) holder.findView(R.id.itemTitle)).setText(bean.getName());//标题
        ((TextView) holder.findView(R.id.itemTip)).setText(bean.getDesc());//提示
    }

    /**
     * Takes no bean, so callers pass every event detail themselves as element text and extra info.
     */
    public void reportClick(String elementText, String extraInfo) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setElementText(elementText)
                .setExtraInfo(extraInfo)
                .setTname(Tname.mine_button_click)
                .build());
    }
}
