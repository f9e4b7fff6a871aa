/*
 * Binds operation-position banner pages. Each page shows one image at a fixed size and, when
 * tapped, sends a click report and opens the item's action in the web screen. The size is fixed in
 * the constructor, and bindData applies it to the image and loads the resource URL at that size.
 * The click handler stamps the item's position and page name onto the info object before
 * reporting, so the report reflects where the tap came from.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.view.View;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ViewUtils;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.cytatro.utils.DensityUtils;

public class XnOpsBannerViewHolder extends BaseBannerAdapter<XnOpOposInfo> {
    private String pageName;
    private int itemWidth;
    private int itemHeight;

    public XnOpsBannerViewHolder(float ratio, String pageName) {
        this.pageName = pageName;
        itemWidth = DensityUtils.dp2px(331);
        // Width is 331 dp, and height follows the width-to-height ratio. At a density where 331 dp
        // is 993 px, a ratio of 3 gives 331 px high. A ratio of zero or less uses a fixed 110 dp
        // height instead.
        if (ratio > 0)
            itemHeight = (int) (itemWidth / ratio);
        else
            itemHeight = DensityUtils.dp2px(110);
    }

    @Override
    protected void bindData(BaseViewHolder<XnOpOposInfo> holder, XnOpOposInfo xnOpOposInfo, int position, int totalCount) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.findViewById(R.id.image);
        // A null item returns before sizing and loading, leaving the view as it was last bound.
        if (xnOpOposInfo == null) {
            return;
        }
        ViewUtils.setSize(simpleDraweeView, itemWidth, itemHeight);
        ViewUtils.showView(simpleDraweeView);

        ImageLoader.getInstance().setImageWithType(simpleDraweeView,
                xnOpOposInfo.getMgResourceVO().getUrl(), itemWidth, itemHeight, 0);
        // Copied into finals so the anonymous listener captures this bind's item and position.
        final XnOpOposInfo info = xnOpOposInfo;
        final int itemPosition = position;
        simpleDraweeView.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                info.setPosition(itemPosition);
                info.setPageName(pageName);
                ComicReportManager.getInstance().reportOposImageLink(info, Tname.ops_item_click);
                WebActivity.startActivity(v.getContext(), v, info.getMgOperationVO().getOpActionInfo());
            }
        }));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.simple_xnop_banner_item;
    }
}
