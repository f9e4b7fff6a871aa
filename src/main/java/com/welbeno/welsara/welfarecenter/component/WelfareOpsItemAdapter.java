/*
 * Binds operation-slot entries to tab list rows, filling in the icon, title, subtitle, red dot and
 * an optional validity period. Exposure reporting is switched off here by an empty override, which
 * leaves it to any subclass.
 */
package com.welbeno.welsara.welfarecenter.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.base.component.OperationRedDotHelper;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import utils.DateUtils2;

import java.util.List;

public class WelfareOpsItemAdapter extends ExposureAdapter<XnOpOposInfo> {
    public WelfareOpsItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(ViewHolder holder, XnOpOposInfo item, int position) {
        SimpleDraweeView iconView = (SimpleDraweeView) holder.findView(R.id.item_image);
        TextView timeView = (TextView) holder.findView(R.id.valid_time);
        TextView titleView = (TextView) holder.findView(R.id.title);
        ImageView redPointView=(ImageView)holder.findView(R.id.red_point);
        TextView descriptionView = (TextView) holder.findView(R.id.description);

        // The image is requested at the icon view's current width and height.
        ImageLoader.getInstance().setImage(iconView, item.getMgResourceVO().getUrl(), iconView.getWidth(), iconView.getHeight());
        // The period shows only when both times are positive; a start of 0, or any negative time,
        // hides the row.
        if (isInvalidTime(item.getMgOperationVO().getStartTime()) || isInvalidTime(item.getMgOperationVO().getEndTime())) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(formatValidTime(item.getMgOperationVO().getStartTime(), item.getMgOperationVO().getEndTime()));
        }
        titleView.setText(item.getTitle());
        // The dot is recomputed on every bind, so calling notifyItemChanged after consuming it
        // hides the dot.
        redPointView.setVisibility(OperationRedDotHelper.hasNewRedDot(redPointView.getContext(),item)? View.VISIBLE : View.GONE);
        descriptionView.setText(item.getSubtitle());
    }

    private boolean isInvalidTime(long timeStamp) {
        return timeStamp <= 0;
    }

    private String formatValidTime(long startTime, long endTime) {
        // Both ends use the same year.month.day pattern and are joined by a hyphen.
        return DateUtils2.formatTime(startTime, "yyyy.MM.dd") + "-"
                + DateUtils2.formatTime(endTime, "yyyy.MM.dd");
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.component_welfare_ops_tab_item;
    }

    /**
     * 重写替换，上一层统一做曝光数据上报
     */
    @Override
    public void reportExposure(List<XnOpOposInfo> visibleData) {

    }
}
