/*
 * Binds one comic cover tile for a VIP section: the cover image, the name, and a corner tag whose
 * text and colour depend on the type passed in. Type 1 gets the free tag and type 2 a discount tag
 * built from the global style config. Any other type leaves the tag as the recycled view had it.
 * Each bind that sees operation info also fires the exposure and show reports, so a tile that is
 * bound again reports again.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.DecimalUtils;

import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;

public class VipComicItem extends StatefulItem {

    private DataVipComicInfo comicInfo;
    /**
     * Cover request size, fixed at 106 by 139 dp and converted to pixels once in the constructor.
     */
    private int coverWidth;
    private int coverHeight;
    private int type;

    public VipComicItem(DataVipComicInfo comicInfo, int type) {
        this.comicInfo = comicInfo;
        coverWidth = DensityUtils.dp(106.0F);
        coverHeight = DensityUtils.dp(139.0F);
        this.type = type;
    }

    @Override
    public int getSpanSize2() {
        // Pads return twice the phone span value.
        if (PadUtils.isPad()) {
            return 6;
        }
        return 3;
    }

    @Override
    public int getBottom() {
        return DensityUtils.dp(5.0F);
    }

    public DataVipComicInfo getComicInfo() {
        return comicInfo;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (comicInfo == null) return;
        SimpleDraweeView cover = holder.getView(R.id.item_image);
        TextView tvTitle = holder.getView(R.id.item_title);
        TextView tvTag = holder.getView(R.id.item_image_tag);
        ComicCoverHelper.createRequest(cover, coverWidth, coverHeight, comicInfo.getComicId()).load();
        tvTitle.setText(comicInfo.getComicName());
        if (type == 1) {
            tvTag.setText(R.string.vip_free);
            tvTag.setBackgroundResource(R.drawable.shape_corner_2_ff5856);
        } else if (type == 2) {
            // The discount appears only when the config exists and the value is positive. It is
            // multiplied by 10 and formatted to one decimal, so 0.75 reads 7.5. Otherwise a
            // fallback text is shown on the same green background.
            if (AppConstants.appStyleConfig != null
                    && AppConstants.appStyleConfig.vip_buy_comic_chapter_discount > 0) {
                tvTag.setText(tvTag.getContext().getString(R.string.vip_discount
                        , DecimalUtils.formatFloat(AppConstants.appStyleConfig.vip_buy_comic_chapter_discount * 10, 1)));
            } else {
                tvTag.setText(R.string.vip_un_known);
            }

            tvTag.setBackgroundResource(R.drawable.shape_corner_2_1ee579);
        }
        // Items without operation info skip all three report calls.
        if (comicInfo.getmXnOpOposInfo() != null) {
            TraceReportHelper.reportOperationExposure(comicInfo.getmXnOpOposInfo());
            XnOpReportHelper.reportReportEventOPos(comicInfo.getmXnOpOposInfo(), 0);
            XnOpReportHelper.reportOpsShow(comicInfo.getmXnOpOposInfo());
        }
    }

    @Override
    public int getLeft() {
        return DensityUtils.dp(14.0F);
    }

    @Override
    public int getRight() {
        return DensityUtils.dp(7.0F);
    }

    @Override
    public int getItemType() {
        return R.layout.item_vip_comic;
    }
}
