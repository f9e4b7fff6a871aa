/*
 * Binds advance-coupon records into list rows that show the name, the subtitle and a formatted
 * count, and each row has a use button. A tap on the button first sends an analytics click event
 * built from that row's coupon. It then opens the comic detail screen for the coupon's comic, so
 * the report is always sent before navigation.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class AdvanceCouponDetailsAdapter extends CommonAdapter<AdvanceCouponRecordItemBean> {

    public AdvanceCouponDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_advance_coupon_details_item;
    }

    /**
     * A null item returns before any view is touched, so the row keeps the text it already showed.
     */
    @Override
    public void onBindItem(ViewHolder holder, AdvanceCouponRecordItemBean bean, int position) {
        if (bean == null) {
            return;
        }
        ((TextView) holder.findView(R.id.itemTitle)).setText(bean.getName());
        ((TextView) holder.findView(R.id.itemTip)).setText(bean.getSubname());
        ((TextView) holder.findView(R.id.itemCount)).setText(App.getInstance().getString(R.string.advance_coupon_count, bean.getCount()));
        ((TextView) holder.findView(R.id.itemUsed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report uses the same bean that the listener captured at bind time.
                reportUseClick("立即使用", bean);
                // The comic id is turned into text by joining it with an empty string.
                ComicDetailActivity.start(v.getContext(), bean.getComicId() + "", bean.getComicName());
            }
        });
    }

    /**
     * 立即使用点击事件
     */
    public void reportUseClick(String elementText, AdvanceCouponRecordItemBean bean) {
        if (bean == null) {
            return;
        }
        // The screen URL comes from the last screen the analytics SDK recorded. The coupon name is
        // built by putting the bean's star value into a fixed format string.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setElementText(elementText)
                .setComicId(bean.getComicId())
                .setComicName(bean.getComicName())
                .setCouponName(String.format("%s星抢先券", bean.getStar()))
                .setTname(Tname.mine_button_click)
                .build());
    }
}
