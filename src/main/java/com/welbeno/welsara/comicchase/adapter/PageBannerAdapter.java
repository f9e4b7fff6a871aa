/*
 * Binds recommended comics into banner pages: each page gets a cover image and background sized
 * from fixed dp widths, the comic name, and a click that opens the comic and reports the click.
 * Sizes are computed once in the constructor and applied to the views on every bind, before the
 * cover request is built.
 */
package com.welbeno.welsara.comicchase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.bean.CandidateInfo;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.cytatro.utils.DensityUtils;

import app.report.ReportEvents;

public class PageBannerAdapter extends BaseBannerAdapter<CandidateInfo> {
    private Context context;
    private int coverWidth, coverHeight;
    private int bannerWidth, bannerHeight;
    /**
     * Passed unchanged to the click report so clicks are attributed to the screen that created the
     * banner.
     */
    private String comicSource;

    public PageBannerAdapter(Context context, String comicSource) {
        this.context = context;
        this.comicSource = comicSource;
        computeSizes();
    }


    /**
     * 计算 banner 宽高与封面宽高
     */
    private void computeSizes() {
        // The cover height is the pixel width divided by 0.735 and the banner is 25dp wider than
        // the cover; e.g. if 115dp converts to 230px, the cover is (int)(230 / 0.735) = 312px
        // tall.
        int width = 115;
        coverWidth = DensityUtils.dp2px(width);

        // 图片比例 0.735
        coverHeight = (int) (coverWidth / 0.735F);

        bannerWidth = DensityUtils.dp2px(width + 25);
        // The banner height divides by 0.753 and truncates; e.g. 280px wide gives 371px tall.
        bannerHeight = (int) (bannerWidth / 0.753F);
    }


    // item 点击动作
    private void onItemClick(CandidateInfo item, View view) {
        // Opens the comic detail screen first, then sends the click report with the same comic id.
        ChannelUtils.startComicDetailSimple(view, context, item.getComic_id(), item.getComic_name());
        ReportEvents.reportComicClick(comicSource, item.getComic_id());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_energy_coin;
    }

    // 修改 banner 宽高
    private void applyBannerSize(ImageView ivBg) {
        // The cast expects the view's existing params to be RelativeLayout params; views with none
        // get new wrap-content params, which are then overwritten with the fixed size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.width = bannerWidth;
        layoutParams.height = bannerHeight;

        ivBg.setLayoutParams(layoutParams);
    }


    // 修改 cover 宽高
    private void applyCoverSize(SimpleDraweeView draweeView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) draweeView.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.width = coverWidth;
        layoutParams.height = coverHeight;

        draweeView.setLayoutParams(layoutParams);

    }


    // 给 banner item 展示数据
    @Override
    protected void bindData(BaseViewHolder<CandidateInfo> holder, CandidateInfo data, int position, int pageSize) {
        SimpleDraweeView draweeView = holder.findViewById(R.id.sdv_image);
        ImageView ivBg = holder.findViewById(R.id.iv_bg_img);

        // The views are resized before the image request is built, and the request uses the same
        // cover size and aspect ratio.
        applyCoverSize(draweeView);
        applyBannerSize(ivBg);


        ComicCoverHelper.createRequest(draweeView, coverWidth, coverHeight, data.getComic_id())
                .setAspectRatio(0.735F)
                .withDefaultOptions()
                .withCoverOptions()
                .load();


        holder.setText(R.id.tv_comic_name, data.getComic_name());

        // A new listener is set on every bind so a reused page view always opens the comic it is
        // currently showing.
        holder.itemView.setOnClickListener((view) -> onItemClick(data, view));
    }
}
