/*
 * Binds a home-feed row showing a comic's name, feature text, chapter name and up to three chapter
 * thumbnails side by side. The constructor fixes one thumbnail size for the whole item. bind reads
 * the image list from the chapter, and loadThumb resizes each slot through applyThumbSize before
 * asking ImageLoader for an image of that same size. The two size fields are shared by all three
 * thumbnails and are only assigned in the constructor.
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
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

//feed 流三张图
public class FeedStreamThreePictureAdapter extends DataItem<HomePageItemBean> {
    /**
     * Thumbnail width in pixels; it stays 0, like the height, when the item passed to the
     * constructor is null.
     */
    private int columnWidth;
    private int columnHeight;
    public FeedStreamThreePictureAdapter(HomePageItemBean item) {
        super(item);
        if (item!=null){
            // Three columns share getScreenHeight() less 30 dp; for example 1080 px with 30 dp as
            // 90 px gives (1080 - 90) / 3 = 330.
            columnWidth = (ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dpToPx(30f)) / 3;
            // Height keeps an 80:115 ratio in integer math, so 330 * 80 / 115 = 229.
            columnHeight = columnWidth* 80/115;
        }
    }

    /**
     * 设置图片视图大小及图片地址
     *
     * @param imageView view
     * @param url       url
     */
    private void loadThumb(SimpleDraweeView imageView, String url) {
        // Resizing the slot first makes the view match the width and height passed to the image
        // request.
        applyThumbSize(imageView);
        ImageLoader.getInstance().setImage(imageView, url, columnWidth, columnHeight);
    }

    /**
     * 设置图片视图大小
     *
     * @param view v
     */
    private void applyThumbSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params are replaced only when they differ, so rebinding an already sized slot
        // requests no new layout; the view must already carry layout params.
        if (layoutParams.width != columnWidth || layoutParams.height != columnHeight) {
            layoutParams.width = columnWidth;
            layoutParams.height = columnHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (data != null) {
            super.bind(holder, position);

            TextView name = holder.findView(R.id.comic_name);
            name.setText(data.getComic_name());

            TextView description = holder.findView(R.id.description);
            description.setText(data.getComic_feature());

            SimpleDraweeView cover1 = holder.findView(R.id.image1);
            SimpleDraweeView cover2 = holder.findView(R.id.image2);
            SimpleDraweeView cover3 = holder.findView(R.id.image3);
            // One thumbnail is loaded per chapter image, up to three. Slots past the list size are
            // cleared by this bind.
            if (data.getComicChapter() != null && CollectionUtils.isNotEmpty(data.getComicChapter().chapterShownImage)) {
                loadThumb(cover1, data.getComicChapter().chapterShownImage.get(0));
                if (data.getComicChapter().chapterShownImage.size() > 1){
                    loadThumb(cover2, data.getComicChapter().chapterShownImage.get(1));
                } else {
                    // Clearing keeps a reused holder from showing an image left by an earlier
                    // bind; with two images, for instance, slots one and two load and slot three
                    // is cleared.
                    cover2.setImageURI((String) null);
                }
                if (data.getComicChapter().chapterShownImage.size() > 2){
                    loadThumb(cover3, data.getComicChapter().chapterShownImage.get(2));
                } else {
                    cover3.setImageURI((String) null);
                }
            } else {
                cover1.setImageURI((String) null);
                cover2.setImageURI((String) null);
                cover3.setImageURI((String) null);
            }

            TextView nameInfo = holder.findView(R.id.comic_name_info);
            TextView tag = holder.findView(R.id.tag);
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
        return R.layout.item_feed_stream_type_three_picture;
    }
}
