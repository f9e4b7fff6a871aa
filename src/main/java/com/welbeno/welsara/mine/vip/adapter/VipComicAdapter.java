/*
 * Binds comic cards whose corner tag depends on the tagType chosen at construction, loads covers
 * through ComicCoverHelper at a fixed card size, and fires exposure reports for items that carry
 * operation-position info. The card size is computed once in the constructor from the column
 * count. It is applied to each cover before the image request is built, so the request and the
 * view agree on dimensions. Reporting happens inside bindItem, so each bind of such an item sends
 * the three reports again.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.AppConstants;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;

public class VipComicAdapter extends HeaderFooterAdapter<DataVipComicInfo> {

    private int cardWidth;
    private int cardHeight;
    /**
     * 1 shows the free label, 2 the discount label and 3 the update label. Any other value leaves
     * the tag text and background as the recycled view had them.
     */
    private int tagType;

    public VipComicAdapter(Context context, int tagType, int numColumns) {
        super(context);
        this.tagType = tagType;
        cardWidth = ScreenNotchHelper.getInstance().getScreenHeight() / numColumns - 12;
        // For example, a getScreenHeight() value of 1080 with 2 columns gives 540 - 12 = 528 wide
        // and 528 * 139 / 106 = 692 high.
        cardHeight = cardWidth * 139 / 106;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_vip_comic;
    }

    @Override
    public void bindItem(ViewHolder holder, DataVipComicInfo t, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.item_image);
        TextView titleView = (TextView) holder.getView(R.id.item_title);
        TextView tagView = (TextView) holder.getView(R.id.item_image_tag);
        setCoverSize(imageView);

        ComicCoverHelper.createRequest(imageView, cardWidth, cardHeight, t.getComicId()).load();
        titleView.setText(t.getComicName());
        if (tagType == 1) {
            tagView.setText(R.string.vip_free);
            tagView.setBackgroundResource(R.drawable.shape_corner_2_ff5856);
        } else if (tagType == 2) {
            // The discount is read from the global style config. A missing config, or a value of
            // zero or less, falls back to the unknown label. A value of 0.85 is multiplied to 8.5
            // and passed to DecimalUtils.formatFloat with 1.
            if (AppConstants.appStyleConfig != null && AppConstants.appStyleConfig.vip_buy_comic_chapter_discount > 0) {
                tagView.setText(tagView.getContext().getString(R.string.vip_discount, DecimalUtils.formatFloat(AppConstants.appStyleConfig.vip_buy_comic_chapter_discount * 10, 1)));
            } else {
                tagView.setText(R.string.vip_un_known);
            }
            tagView.setBackgroundResource(R.drawable.shape_corner_2_1ee579);
        } else if (tagType == 3) {
            tagView.setText(R.string.update_card_title);
            tagView.setBackgroundResource(R.drawable.shape_corner_2_ff5857);
        }

        XnOpOposInfo xnOpOposInfo = t.getmXnOpOposInfo();
        if (xnOpOposInfo != null) {
            // The position is stored on the info before the reports read it, so every report
            // carries the row the item was shown at.
            xnOpOposInfo.setPosition(position);
            TraceReportHelper.reportOperationExposure(xnOpOposInfo);
            XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 0);
            XnOpReportHelper.reportOpsShow(xnOpOposInfo);
        }
    }

    private void setCoverSize(SimpleDraweeView iv) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.height != cardHeight && layoutParams.width != cardWidth) {
                layoutParams.height = cardHeight;
                layoutParams.width = cardWidth;
                iv.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
