/*
 * Shows one home page row with an operation banner image and reports click and exposure events for
 * it. bind loads the resource image at a fixed 331x41dp and stores the operation info as the item
 * view's tag. reportExposure fills the page and title fields, then reports at most once per info
 * object by checking and setting its flag.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

/**
 * Desc 官方喇叭的 Item
 */
public class OfficialHornItem extends StatefulItem {
    private XnOpOposInfo opInfo;
    private DetailMsg detailMsg;
    private int imageWidth;
    private int imageHeight;

    public OfficialHornItem(XnOpOposInfo opInfo, DetailMsg detailMsg) {
        this.opInfo = opInfo;
        this.detailMsg = detailMsg;
    }

    @Override
    public String getItemKey() {
        // Every instance shares this same constant key.
        return "horn";
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getTopMargin() {
        return DensityUtils.dpToPx(15);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_offical_horn;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Binding needs both opInfo and its operation VO; otherwise the view is left as it was.
        if (opInfo == null || opInfo.getMgOperationVO() == null) {
            return;
        }
        SimpleDraweeView imageIv = (SimpleDraweeView) holder.findView(R.id.image);
        // Pixel sizes are computed on the first bind and kept in the fields.
        if (imageWidth == 0) {
            imageWidth = DensityUtils.dpToPx(331);
        }
        if (imageHeight == 0) {
            imageHeight = DensityUtils.dpToPx(41);
        }
        ImageLoader.getInstance().setImage(imageIv, opInfo.getMgResourceVO().getUrl(), imageWidth, imageHeight);
        // The tag lets code that holds only the view reach this banner's operation info.
        holder.itemView.setTag(opInfo);
    }

    public void reportClick() {
        // Uses the analytics SDK's last screen URL as the screen name and an empty title when
        // opInfo is null. Unlike exposure, clicks are not deduplicated.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTnameInfo(Tname.activity_click)
                .setTitle(opInfo != null ? opInfo.getTitle() : "")
                .setElementPosition("main-推荐-banner下方")
                .setElementText("活动入口")
                .toJsonObject());
    }

    public void reportExposure() {
        if (opInfo == null || opInfo.isAlreadyReportExposure()) {
            return;
        }
        // The flag is set before reporting, so repeated calls, even from later binds, skip this
        // object.
        opInfo.setAlreadyReportExposure(true);

        opInfo.setPageName(ResourceUtils.getString(R.string.main_recommend));
        opInfo.setPromotionShowType("banner");
        opInfo.setElementPosition("main-推荐-banner下方");
        // The title falls back from the info title to the operation name, then to an empty string.
        opInfo.setPromotionTitle(resolveTitle());
        ComicReportManager.getInstance().reportOposWithFlag(opInfo);
    }

    private String resolveTitle() {
        if (opInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(opInfo.getTitle())) {
            return opInfo.getTitle();
        }
        if (opInfo.getMgOperationVO() != null
                && !TextUtils.isEmpty(opInfo.getMgOperationVO().getOpName())) {
            return opInfo.getMgOperationVO().getOpName();
        }
        return "";
    }

    public DetailMsg getDetailMsg() {
        return detailMsg;
    }

    public XnOpOposInfo getOpInfo() {
        return opInfo;
    }
}
