/*
 * Binds a feed item into the comment layout: name, description, a cover image and a visible tag.
 * The cover URL is built from comicId and the item's cover A/B info. It is replaced by the first
 * hottest comment image whenever one exists.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

public class CommentItem extends DataItem<FeedStreamItemBean> {

    public CommentItem(FeedStreamItemBean data) {
        super(data);
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_type_comment;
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
        // A null bean leaves the recycled views untouched and skips the base bind.
        if (data == null) {
            return;
        }
        super.bind(viewHolder, position);
        TextView comicName = (TextView) viewHolder.findView(R.id.comic_name);
        comicName.setText(data.comicName);
        TextView description = (TextView) viewHolder.findView(R.id.description);
        description.setText(data.comicDes);

        SimpleDraweeView cover = (SimpleDraweeView) viewHolder.findView(R.id.image);
        String chapterCover = ComicCoverHelper.buildCoverUrl(data.comicId,
                data.getComicCoverABInfoBean(), 1);
        String commentImg = data.getCommentImg();
        if (!TextUtils.isEmpty(data.getCommentImg())) {
            chapterCover = commentImg;
        }
        // Width and height come from the view's current size, which is 0 before the view has been
        // laid out.
        ImageLoader.getInstance().setImage(cover, chapterCover, cover.getWidth(), cover.getHeight());
        TextView tag = (TextView) viewHolder.findView(R.id.tag);
        // Unlike the three picture item types, this layout always shows its tag.
        tag.setVisibility(View.VISIBLE);
    }

}
