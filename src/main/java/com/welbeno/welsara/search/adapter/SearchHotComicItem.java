/*
 * Binds one cover card in the hot search grid, three to a row, and opens the comic's detail page
 * on tap. The constructor converts the dp margin and padding to pixels, then derives a fixed card
 * width and height from the screen size, the span count and the ratio. bindItem applies that size
 * to the cover view and loads the cover at the same size. bind fills source from the hosting
 * activity's name when it is empty. The click handler sends a comic_click report and an AB test
 * click with that source before starting the detail page.
 */
package com.welbeno.welsara.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.ActivityUtils;

import com.cytatro.utils.DensityUtils;

public class SearchHotComicItem extends StatefulItem {
    private ComicInfoBean comic;
    /**
     * Both start as raw pixel values, padding 0 and margin 6. Non-zero dp arguments to the
     * constructor replace them with converted pixels.
     */
    private int itemPadding = 0;
    private int itemMarginRight = 6;
    private int itemWidth;
    private int itemHeight;
    private String source;

    public SearchHotComicItem(ComicInfoBean comicInfoBean, int marginRight, int padding) {
        this.comic = comicInfoBean;
        this.ratio = 0.7586207f;
        // 设置左右间距
        if (padding != 0) {
            this.itemPadding = DensityUtils.dpToPx(padding);
        }
        // 设置分割间距
        if (marginRight != 0) {
            this.itemMarginRight = DensityUtils.dpToPx(marginRight);
        }
        // item width
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - itemMarginRight * (getSpanSize2() - 1) - itemPadding * 2) / (float) getSpanSize2());
        // item height
        itemHeight = (int) (itemWidth / ratio);
    }

    private void bindItem(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        final View rootView = holder.findView(R.id.root_item);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        // New RelativeLayout params replace whatever the layout set, fixing the cover at the
        // precomputed pixel size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        imageView.setLayoutParams(layoutParams);
        imageView.setAspectRatio(ratio);

        // The cover request uses the same precomputed size as the view.
        ComicCoverHelper.forComicSized(imageView, itemWidth, itemHeight, comic.comic_id, comic.getComicCoverABInfoBean())
                .setCacheEnabled(false)
                .load();

        TextView tvComicName = (TextView) holder.findView(R.id.tv_comic_name);
        TextView tvComicDesc = (TextView) holder.findView(R.id.tv_comic_desc);
        TextView tvComicLabel = (TextView) holder.findView(R.id.tv_comic_label);
        TextView tvHuman = (TextView) holder.findView(R.id.tv_comic_human);
        applyFonts(tvComicDesc, tvComicLabel, tvHuman, tvComicName);

        // Description, label and tvHuman are always hidden here; only the name is filled in.
        tvComicDesc.setVisibility(View.GONE);
        tvComicLabel.setVisibility(View.GONE);
        tvHuman.setVisibility(View.GONE);
        tvComicName.setText(comic.comic_name);
        bindClick(rootView);
    }

    /***
     * 实现应用内字体动态设置
     */
    private void applyFonts(TextView... textViews) {
        if (textViews == null || textViews.length <= 0) {
            return;
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                ComicUtils.applyCustomFont(textView.getContext(), textView);
            }
        }
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_comic_stle5_item;
    }

    @Override
    public int getSpanSize2() {
        return 3;
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (comic != null) {
            bindItem(holder);
        }
        // source is filled after bindItem has attached the click listener. The listener reads the
        // field only at click time, so it sees the filled value.
        if (TextUtils.isEmpty(source)) {
            source = ReportParams.getActivityName(ActivityUtils.getActivity(holder.itemView.getContext()));
        }
    }

    private void bindClick(View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setTname(Tname.comic_click)
                        .setResultType(source)
                        .setComicId(comic.comic_id)
                        .setSubjectId(comic.comic_id)
                        .setScreenName("搜索-热门搜索")
                        .setSectionParams(SectionReportParams.obtainBuilder()
                                .setSectionName("搜索-热门搜索")
                                .setSectionSource(source)
                                .build())
                        .build());
                ComicReportManager.getInstance().reportAbTestClick(comic, source);
                ComicUtils.startComicDetailWithGoto(v, v.getContext(), comic.comic_id, comic.comic_name, false);
            }
        });
    }

    @Override
    public int getLeft() {
        return itemPadding;
    }

    @Override
    public int getRight() {
        return itemMarginRight;
    }

    public ComicInfoBean getComic() {
        return comic;
    }
}
