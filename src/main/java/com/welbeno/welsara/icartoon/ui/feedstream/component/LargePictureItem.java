/*
 * Binds a feed item as one large cover with name, description and chapter name, and keeps the tag
 * hidden. The cover size comes from a ScreenNotchHelper measure and the item's displayScale. It is
 * fixed once in the constructor and applied to the image view again on each bind.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

public class LargePictureItem extends DataItem<FeedStreamItemBean> {
    private int itemWidth;
    private int itemHeight;

    public LargePictureItem(FeedStreamItemBean data) {
        super(data);
        if (data != null) {
            // Width is getScreenHeight() minus the dimen_40 size. A null bean leaves width and
            // height at 0, but bind returns before using them.
            itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_40);
            float displayScale = data.displayScale;
            // The negated test also catches NaN, so zero, negative and NaN scales fall back to
            // 1.81. Example: width 1000 with scale 0 gives (int)(1000 / 1.81) = 552.
            if (!(displayScale > 0)) {
                displayScale = 1.81f;
            }
            itemHeight = (int) (itemWidth / displayScale);
        }
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_type_large_picture;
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
        if (data == null) {
            return;
        }
        super.bind(viewHolder, position);
        TextView comicName = (TextView) viewHolder.findView(R.id.comic_name);
        comicName.setText(data.comicName);
        TextView description = (TextView) viewHolder.findView(R.id.description);
        description.setText(data.comicDes);

        SimpleDraweeView cover = (SimpleDraweeView) viewHolder.findView(R.id.image);
        setViewSize(cover);
        // With no chapter, an empty cover string is passed to displayCover along with comicId.
        String chapterCover = data.comicChapter != null ? data.comicChapter.chapter_cover : "";
        ImageLoader.getInstance().displayCover(cover, data.comicId, chapterCover, itemWidth, itemHeight);

        TextView nameInfo = (TextView) viewHolder.findView(R.id.comic_name_info);
        TextView tag = (TextView) viewHolder.findView(R.id.tag);
        tag.setVisibility(View.GONE);

        nameInfo.setText(data.getChapterName());

    }

    private void setViewSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params are set only when the size differs, so rebinding an already sized view
        // does not request another layout.
        if (layoutParams.width != itemWidth || layoutParams.height != itemHeight) {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }

}
