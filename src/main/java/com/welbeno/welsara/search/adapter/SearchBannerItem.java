/*
 * Shows one operation banner image in a search result list and opens its action when tapped. The
 * constructor fixes the banner at 330 by 110 dp, converted to pixels. bind sizes the image view to
 * that, loads the image URL from the held XnOpOposInfo and attaches a shared debounced click
 * listener. A tap tags the info with position 1 and page name "SearchResult", sends an
 * ops_item_click report, and then starts WebActivity with the operation's action info.
 */
package com.welbeno.welsara.search.adapter;

import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ViewUtils;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.cytatro.utils.DensityUtils;

public class SearchBannerItem extends DefaultMulItem {

    private XnOpOposInfo opInfo;
    private int bannerWidth;
    private int bannerHeight;

    public SearchBannerItem(XnOpOposInfo opInfo) {
        this.opInfo = opInfo;
        // Both sizes are computed once per item, so the banner keeps a fixed 3:1 shape on any
        // density. bind reuses them for the view size and for the image request.
        this.bannerWidth = DensityUtils.dpToPx(330.0f);
        this.bannerHeight = DensityUtils.dpToPx(110.0f);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.simple_xnop_banner_item;
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        SimpleDraweeView sdvBanner = (SimpleDraweeView) holder.getView(R.id.image);
        // The view is looked up before this check, so with no banner data the holder's image view
        // is left as the recycled view had it.
        if(opInfo==null) return;
        // view
        ViewUtils.setSize(sdvBanner, bannerWidth, bannerHeight);
        ViewUtils.showView(sdvBanner);
        // data
        ImageLoader.getInstance().setImageWithType(sdvBanner, opInfo.getMgResourceVO().getUrl(), bannerWidth, bannerHeight, 0);
        sdvBanner.setOnClickListener(clickAction);
    }

    @Override
    public int getLeft() {
        return DensityUtils.dpToPx(14.0f);
    }

    @Override
    public int getBottom() {
        return DensityUtils.dpToPx(10.0f);
    }

    // 点击事件
    private DebouncedClickListener clickAction = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            if (opInfo == null) {
                return;
            }
            // Position and page name are written onto the shared info object before the report is
            // sent, so the report carries them.
            opInfo.setPosition(1);
            reportClick(opInfo);
            WebActivity.startActivity(view.getContext(), view, opInfo.getMgOperationVO().getOpActionInfo());
        }
    });

    private void reportClick(XnOpOposInfo opInfo) {
        if (opInfo != null) {
            opInfo.setPageName("SearchResult");
        }
        ComicReportManager.getInstance().reportOposImageLink(opInfo, Tname.ops_item_click);
    }
}
