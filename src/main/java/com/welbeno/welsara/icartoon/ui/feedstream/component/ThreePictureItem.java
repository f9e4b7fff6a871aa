/*
 * Binds a feed item as a row of three equal images taken from the chapter's chapterShownImage
 * list, with name, description and chapter name, and keeps the tag hidden. The image size is
 * computed once in the constructor. It is applied to each filled slot before that slot's image
 * loads.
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
import com.cytatro.utils.CollectionUtils;

public class ThreePictureItem extends DataItem<FeedStreamItemBean> {
    private int itemWidth;
    private int itemHeight;

    public ThreePictureItem(FeedStreamItemBean data) {
        super(data);
        if (data != null) {
            // Width is one third of getScreenHeight() minus the dimen_60 size, and height keeps an
            // 80:115 ratio using integer division. Example: if the measure is 1080 and dimen_60 is
            // 180 px, then 900 / 3 = 300 wide and 300 * 80 / 115 = 208 high.
            itemWidth = (ScreenNotchHelper.getInstance().getScreenHeight() - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_60)) / 3;
            itemHeight = itemWidth * 80 / 115;
        }
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_type_three_picture;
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
        // A null bean skips the base bind and leaves every slot as it was.
        super.bind(viewHolder, position);
        TextView comicName = (TextView) viewHolder.findView(R.id.comic_name);
        comicName.setText(data.comicName);
        TextView description = (TextView) viewHolder.findView(R.id.description);
        description.setText(data.comicDes);

        SimpleDraweeView cover1 = (SimpleDraweeView) viewHolder.findView(R.id.image1);
        SimpleDraweeView cover2 = (SimpleDraweeView) viewHolder.findView(R.id.image2);
        SimpleDraweeView cover3 = (SimpleDraweeView) viewHolder.findView(R.id.image3);

        // Images are loaded in list order into the three slots. A slot with no matching image is
        // cleared.
        if (data.comicChapter != null && CollectionUtils.isListNotEmpty(data.comicChapter.chapterShownImage)) {
            loadImage(cover1, data, data.comicChapter.chapterShownImage.get(0));
            if (data.comicChapter.chapterShownImage.size() > 1) {
                loadImage(cover2, data, data.comicChapter.chapterShownImage.get(1));
            } else {
                // Clearing with a null URI keeps a recycled holder from showing the previous
                // item's image in an unused slot.
                cover2.setImageURI((String) null);
            }
            if (data.comicChapter.chapterShownImage.size() > 2) {
                loadImage(cover3, data, data.comicChapter.chapterShownImage.get(2));
            } else {
                cover3.setImageURI((String) null);
            }
        } else {
            // With no chapter, or an empty image list, all three slots are cleared and the views
            // keep whatever size they already had.
            cover1.setImageURI((String) null);
            cover2.setImageURI((String) null);
            cover3.setImageURI((String) null);
        }

        TextView nameInfo = (TextView) viewHolder.findView(R.id.comic_name_info);
        TextView tag = (TextView) viewHolder.findView(R.id.tag);
        tag.setVisibility(View.GONE);
        nameInfo.setText(data.getChapterName());

    }

    private void loadImage(SimpleDraweeView draweeView, FeedStreamItemBean data, String image) {
        // The view is resized to itemWidth by itemHeight, the same numbers then passed to
        // setImage.
        setViewSize(draweeView);
        ImageLoader.getInstance().setImage(draweeView, image, itemWidth, itemHeight);
    }

    private void setViewSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only changed sizes are written back, which avoids a layout request on every rebind.
        if (layoutParams.width != itemWidth || layoutParams.height != itemHeight) {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }

}
