/*
 * Binds a feed item into the right-picture layout: name, description, chapter cover and chapter
 * name, with the tag hidden.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.component;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

public class RightPictureItem extends DataItem<FeedStreamItemBean> {

    public RightPictureItem(FeedStreamItemBean data) {
        super(data);
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_right_picture;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        // A null bean skips everything, including the base bind.
        if (data == null) {
            return;
        }
        super.bind(viewHolder, position);
        TextView comicName = (TextView) viewHolder.findView(R.id.comic_name);
        comicName.setText(data.comicName);
        TextView description = (TextView) viewHolder.findView(R.id.description);
        description.setText(data.comicDes);

        SimpleDraweeView cover = (SimpleDraweeView) viewHolder.findView(R.id.image);
        // Falls back to an empty cover string when there is no chapter; comicId is passed to
        // displayCover as well.
        String chapterCover = data.comicChapter != null ? data.comicChapter.chapter_cover : "";
        // Unlike LargePictureItem, no size is set here. The view's current size is passed, which
        // is 0 before layout.
        ImageLoader.getInstance().displayCover(cover, data.comicId, chapterCover, cover.getWidth(), cover.getHeight());

        TextView nameInfo = (TextView) viewHolder.findView(R.id.comic_name_info);
        TextView tag = (TextView) viewHolder.findView(R.id.tag);
        tag.setVisibility(View.GONE);
        // getChapterName yields an empty string when the chapter or its name is missing.
        nameInfo.setText(data.getChapterName());

    }
}
