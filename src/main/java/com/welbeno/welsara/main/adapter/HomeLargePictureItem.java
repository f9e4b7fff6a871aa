/*
 * Shows one comic as a wide picture card with its name, feature text and chapter name. The image
 * size is computed once in the constructor from getScreenHeight minus 20dp. That width is divided
 * by the bean's displayScale, or by 1.81 when the scale is not positive.
 */
package com.welbeno.welsara.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

import com.cytatro.utils.DensityUtils;

public class HomeLargePictureItem extends DataItem<HomePageItemBean> {
    private int itemWidth;
    private int itemHeight;

    public HomeLargePictureItem(HomePageItemBean mData) {
        super(mData);
        if (mData != null) {
            // For example, 1080 minus 40 (20dp at density 2) gives 1040, and 1040 / 1.81 gives a
            // height of 574.
            itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(20);
            float scale = 1.81f;
            if (mData.displayScale > 0.f) {
                scale = mData.displayScale;
            }
            itemHeight = (int) ((float) itemWidth / (scale));
        }
    }


    @Override
    public void bind(ViewHolder holder, int pos) {
        // A null bean also leaves both sizes at 0, so bind returns before super.bind and before
        // touching any view.
        if (data == null) return;
        super.bind(holder, pos);
        TextView name = holder.findView(R.id.comic_name);
        name.setText(data.getComic_name());
        TextView description = holder.findView(R.id.description);
        description.setText(data.getComic_feature());
        SimpleDraweeView image = holder.findView(R.id.image);
        setItemSize(image);
        // Without a chapter the cover URL is an empty string, and the loader is still called with
        // the comic id and sizes.
        String coverUrl = data.getComicChapter() != null ? data.getComicChapter().chapter_cover : "";
        ImageLoader.getInstance().displayCover(image, data.getComic_id(), coverUrl, itemWidth, itemHeight);
        TextView comic_name_info = (TextView) holder.findView(R.id.comic_name_info);
        // 标签
        TextView tv_tag = (TextView) holder.findView(R.id.tag);
        // The tag view is always hidden for this card style.
        tv_tag.setVisibility(View.GONE);
        comic_name_info.setText(data.getChapterName());
    }

    /**
     * 提前知道了封面尺寸，动态设置一下
     */
    private void setItemSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params are written back only when they differ, since setLayoutParams requests a
        // new layout.
        if (params.width != itemWidth || params.height != itemHeight) {
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
        }
    }

    @Override
    public String getKey() {
        // A null key means this item has no section id to report.
        return null;
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_type_large_picture;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }
}
