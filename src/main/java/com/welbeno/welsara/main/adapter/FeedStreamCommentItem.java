/*
 * Binds one feed-stream comment card from a HomePageItemBean, filling the comic name, its feature
 * text and a cover image and making the tag visible, in the item_feed_stream_type_comment layout
 * at a span size of 1.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

/**
 * 动态流评论样式
 */
public class FeedStreamCommentItem extends DataItem<HomePageItemBean> {

    public FeedStreamCommentItem(HomePageItemBean homePageItemBean) {
        super(homePageItemBean);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // A null bean leaves the views as they are, and super.bind is skipped too.
        if (data == null) return;
        super.bind(holder, position);

        TextView tvComicName = (TextView) holder.findView(R.id.comic_name);
        tvComicName.setText(data.getComic_name());
        TextView tvDescription = (TextView) holder.findView(R.id.description);
        tvDescription.setText(data.getComic_feature());
        SimpleDraweeView image = (SimpleDraweeView) holder.findView(R.id.image);
        // The default cover URL comes from ComicCoverHelper, using the comic id and its cover AB
        // info; a non-empty comment image URL on the bean replaces it.
        String coverUrl = ComicCoverHelper.buildCoverUrl(data.getComic_id(), data.getComicCoverABInfoBean(), 1);
        if (!TextUtils.isEmpty(data.getCommentImg())) {
            coverUrl = data.getCommentImg();
        }
        // The size passed to the loader is read from the view at bind time; before the view is
        // first laid out, getWidth and getHeight return 0.
        ImageLoader.getInstance().setImage(image, coverUrl, image.getWidth(), image.getHeight());

        TextView tvTag = (TextView) holder.findView(R.id.tag);
        tvTag.setVisibility(View.VISIBLE);
    }

    @Override
    public String getKey() {
        // No key is supplied for this card, unlike the home items that are keyed by section id.
        return null;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_type_comment;
    }
}
