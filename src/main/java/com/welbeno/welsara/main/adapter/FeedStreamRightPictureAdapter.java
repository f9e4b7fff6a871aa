/*
 * Binds one home-feed row for a comic shown with a single cover image. The row shows the comic's
 * name, its feature text, its chapter name and a cover fetched through ImageLoader. bind does all
 * the work; the other overrides report no key, a span of 1 and the layout used as the item type.
 */
package com.welbeno.welsara.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

//feed流右图
public class FeedStreamRightPictureAdapter extends DataItem<HomePageItemBean> {
    public FeedStreamRightPictureAdapter(HomePageItemBean item) {
        super(item);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (data != null) {
            super.bind(holder, position);

            TextView name = holder.findView(R.id.comic_name);
            name.setText(data.getComic_name());

            TextView description = holder.findView(R.id.description);
            description.setText(data.getComic_feature());

            SimpleDraweeView cover = holder.findView(R.id.image);
            // Stays empty when the item has no chapter, so the cover is requested with an empty
            // URL beside the comic id.
            String coverUrl = "";
            if (data.getComicChapter() != null) {
                coverUrl = data.getComicChapter().chapter_cover;
            }
            ImageLoader.getInstance().displayCover(cover, data.getComic_id(), coverUrl, cover.getWidth(),
                cover.getHeight());

            TextView nameInfo = holder.findView(R.id.comic_name_info);
            TextView tag = holder.findView(R.id.tag);
            // The tag view is hidden on every bind of this row.
            tag.setVisibility(View.GONE);
            nameInfo.setText(data.getChapterName());
        }
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_right_picture;
    }
}
