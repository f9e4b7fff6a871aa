/*
 * Shows VIP free operation items as cover cards that all carry the same free tag, reporting
 * exposure on each bind. Each card's adapter position is stored as the card layout's tag; one
 * debounced listener reads that tag back, looks the item up, sends click reports and then opens
 * the item's action info in WebActivity.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewTagUtils;
import com.cytatro.utils.ViewUtils;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.cytatro.utils.DensityUtils;

import java.util.List;

/**
 * 会员免费列表
 */
public class MyVipCartoonListAdapter extends CommonAdapter<XnOpOposInfo> {

    /**
     * Set only by the two-argument constructor; with the one-argument constructor both stay 0 and
     * are passed as 0 to sizing and image loading.
     */
    private int coverWidth;
    private int coverHeight;

    /**
     * One debounced listener for all rows, so rapid taps on any card are filtered together.
     */
    private final DebouncedClickListener itemClickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            if (R.id.item_layout == view.getId()) {
                // A missing or non-Integer tag ends the click; otherwise the tag indexes
                // getItems() and a null result also ends it.
                Integer tag = ViewTagUtils.getTagOfType(view, Integer.class);
                if (tag != null) {
                    XnOpOposInfo xnOpOposInfo = CollectionUtils.safeGet(getItems(), tag);
                    if (xnOpOposInfo != null) {
                        //上报点击
                        XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 1);
                        // All click reports are sent before the page opens.
                        XnOpReportHelper.reportOpsClickContent(xnOpOposInfo);
                        TraceReportHelper.reportOperationClick(xnOpOposInfo);
                        WebActivity.startActivity(view.getContext(), view, xnOpOposInfo.getMgOperationVO().getOpActionInfo());
                    }
                }
            }
        }
    });

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_my_vip_cartoon_item;
    }

    @Override
    public void convert(ViewHolder holder, XnOpOposInfo item, int position) {
        if (null == holder || null == item) {
            return;
        }
        SimpleDraweeView itemImage = holder.getView(R.id.item_image);
        ViewUtils.setSize(itemImage, coverWidth, coverHeight);
        TextView itemTitle = holder.getView(R.id.item_title);
        TextView itemImageTag = holder.getView(R.id.item_image_tag);
        View layoutView = holder.getView(R.id.item_layout);

        // The position tag is the only link from a tapped card back to its item, so it must be
        // reset on every bind of a recycled row.
        layoutView.setTag(position);
        layoutView.setOnClickListener(itemClickListener);

        ImageLoader.getInstance().setImage(itemImage, item.getMgResourceVO().getUrl(), coverWidth, coverHeight);
        itemTitle.setText(item.getTitle());
        itemImageTag.setText(R.string.vip_free);
        itemImageTag.setBackgroundResource(R.drawable.shape_corner_2_ff5856);
        // Position is stored before the exposure reports so they carry the row index.
        item.setPosition(position);
        TraceReportHelper.reportOperationExposure(item);
        //上报曝光
        XnOpReportHelper.reportReportEventOPos(item, 0);
        XnOpReportHelper.reportOpsShow(item);
    }

    /**
     * Leaves the cover size at 0; only the two-argument constructor sets it.
     */
    public MyVipCartoonListAdapter(Context context) {
        super(context);
    }

    public MyVipCartoonListAdapter(Context context, List<XnOpOposInfo> items) {
        super(context, items);
        coverWidth = DensityUtils.dpToPx(96f);
        coverHeight = DensityUtils.dpToPx(126f);
    }
}
