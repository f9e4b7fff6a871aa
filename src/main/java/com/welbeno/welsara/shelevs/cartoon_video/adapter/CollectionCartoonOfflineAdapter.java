/*
 * Lists favourited cartoons with one fixed layout, each row showing a cover, the anim name and a
 * progress subtitle. The cover size is set once in the constructor, 101 by 132 dp converted to
 * pixels. onBindItem applies that size to the cover view, its shadow, its background and the image
 * request, so the view and the loaded image match. A tap on a row hands its bean to the
 * OnCollectionDataListener given to setClickListener.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

/**
 * 动漫收藏页面断网模式Adapter
 */
public class CollectionCartoonOfflineAdapter extends CommonAdapter<CartoonNetCollectBean> {
    private CollectionCartoonAdapter.OnCollectionDataListener clickListener;
    private CollectionCartoonAdapter.OnCollectActionListener actionListener;
    /**
     * Pixel size shared by every row and by every image request; it is fixed at construction and
     * never changes.
     */
    private final int coverWidth;
    private final int coverHeight;

    @Override
    protected int getLayoutRes(int i) {
        // Every position uses the same layout, so the adapter has a single view type.
        return R.layout.item_collect_offine_cartoon;
    }

    public CollectionCartoonOfflineAdapter(Context context) {
        super(context);
        coverWidth = DensityUtils.dpToPx(101.0F);
        coverHeight = DensityUtils.dpToPx(132.0F);
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, final CartoonNetCollectBean collectBean, int i) {
        SimpleDraweeView cover = (SimpleDraweeView) viewHolder.findView(R.id.item_image);
        TextView title = (TextView) viewHolder.findView(R.id.item_title);
        TextView subTitle = (TextView) viewHolder.findView(R.id.item_sub_title);
        View shadow = viewHolder.findView(R.id.vShadow);
        View bg = viewHolder.findView(R.id.vBg);
        // The shadow and background get only the cover width, so their heights stay as the layout
        // defines them.
        applyCoverWidth(shadow);
        applyCoverWidth(bg);
        applyCoverSize(cover);
        // anim_cover_image must be non-null; the request uses the same pixel size as the view so
        // the image is decoded at the size shown.
        ComicCoverHelper.createRequestWithInfo(cover, coverWidth, coverHeight, collectBean.anim_cover_image.cover_3_4,
                collectBean.getComicCoverABInfoBean()).load();
        title.setText(collectBean.anim_name);
        // Visibility is set on every bind, so the subtitle is shown whatever state the row view
        // was in before.
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setText(buildSubTitle(collectBean));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCollectionClick(collectBean);
                }
            }
        });
    }

    private void applyCoverWidth(View mask) {
        // Layout params can be null before the view has a parent; the resize is then skipped.
        ViewGroup.LayoutParams params = mask.getLayoutParams();
        if (params != null) {
            params.width = coverWidth;
            mask.setLayoutParams(params);
        }
    }

    private void applyCoverSize(SimpleDraweeView cover) {
        // The cast requires the cover to sit in a FrameLayout; any other parent type throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
        if (params != null) {
            params.width = coverWidth;
            params.height = coverHeight;
            cover.setLayoutParams(params);
        }
    }

    protected String buildSubTitle(CartoonNetCollectBean bean) {
        StringBuilder builder = new StringBuilder();
        // Builds "watched/latest": with no current title the text starts with "未看/". The current
        // title is used whole, while the last title passes through extractChapterNumber, unlike
        // CommonCollectCartoonAdapter, which trims both.
        if (TextUtils.isEmpty(bean.current_chapter_title)) {
            builder.append("未看/");
        } else {
            builder.append(bean.current_chapter_title)
                    .append("/");
        }
        builder.append(StringUtils.extractChapterNumber(bean.last_chapter_title));
        return builder.toString();
    }


    public void setClickListener(CollectionCartoonAdapter.OnCollectionDataListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setActionListener(CollectionCartoonAdapter.OnCollectActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
