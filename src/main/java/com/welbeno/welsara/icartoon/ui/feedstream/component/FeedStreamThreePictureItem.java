/*
 * Binds one feed-stream entry as a row of three chapter cover images under its name and
 * description, followed by the same info line and rank tag logic as the other feed items. The
 * constructor derives one size shared by all three images from the screen metric. bind passes up
 * to three entries of comicChapterImageBeanList to loadChapterCover, which resets each view and
 * applies that size, then requests the cover from ImageLoader at the same size. A slot with a null
 * chapter bean gets no cover request.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.icartoon.ui.update.bean.ComicChapterImageBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class FeedStreamThreePictureItem extends DataItem<FeedStreamItemBean> {

    /**
     * Shared by all three image views and also passed to displayCover as the requested size. Both
     * stay 0 for a null bean, and bind then does nothing.
     */
    private int itemWidth, itemHeight;

    public FeedStreamThreePictureItem(FeedStreamItemBean data) {
        super(data);
        if (data != null) {
            // three images side by side, each with a 115:80 aspect ratio
            itemWidth = (ScreenNotchHelper.getInstance().getScreenHeight() - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_60)) / 3;
            // Multiplying before dividing keeps integer precision: a width of 340 gives 340 * 80 =
            // 27200, and 27200 / 115 = 236 after truncation. The width is the screen value minus
            // dimen_60 in pixels, divided by 3, so any remainder pixels are dropped.
            itemHeight = itemWidth * 80 / 115;
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (data != null) {
            super.bind(holder, position);
            ((TextView) holder.findView(R.id.comic_name)).setText(data.comicName);
            ((TextView) holder.findView(R.id.description)).setText(data.comicDes);
            // safeGet reads indexes 0, 1 and 2 in turn; only a non-null bean leads to a cover load
            // inside loadChapterCover.
            loadChapterCover(holder.findView(R.id.image1), data, CollectionUtils.safeGet(data.comicChapterImageBeanList, 0));
            loadChapterCover(holder.findView(R.id.image2), data, CollectionUtils.safeGet(data.comicChapterImageBeanList, 1));
            loadChapterCover(holder.findView(R.id.image3), data, CollectionUtils.safeGet(data.comicChapterImageBeanList, 2));

            TextView nameInfo = holder.findView(R.id.comic_name_info);
            TextView tag = holder.findView(R.id.tag);
            // No rank means an INVISIBLE tag and categories plus count; a rank means categories
            // only, with the tag showing comicCategory directly followed by comicRank, or
            // comicRank alone when the category is empty.
            if (TextUtils.isEmpty(data.comicRank)) {
                tag.setVisibility(View.INVISIBLE);
                nameInfo.setText(buildLookCountText(data.comicTypeList, data.shoucang));
            } else {
                nameInfo.setText(joinComicTypes(data.comicTypeList));
                tag.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.comicCategory)) {
                    tag.setText(data.comicRank);
                } else {
                    tag.setText(String.format("%s%s", data.comicCategory, data.comicRank));
                }
            }
        }
    }

    /**
     * The setImage call and the resize run ahead of the null check, so every slot gets the same
     * reset call and the shared size on each bind, even when it has no chapter bean.
     */
    private void loadChapterCover(SimpleDraweeView simpleDraweeView, FeedStreamItemBean data, ComicChapterImageBean comicChapterImageBean) {
        ImageLoader.getInstance().setImage(simpleDraweeView, "", 0, 0);
        resizeView(simpleDraweeView);
        if (comicChapterImageBean != null) {
            // Requests the cover at itemWidth by itemHeight, the size just applied to the view,
            // using comicId and the chapter's chapter_cover.
            ImageLoader.getInstance().displayCover(simpleDraweeView, data.comicId, comicChapterImageBean.chapter_cover, itemWidth, itemHeight);
        }
    }

    /**
     * Builds the info line from at most the first two categories, joined by a middle dot, plus the
     * count formatted by ComicUtils.formatSum with 10000. With an empty list it falls back to
     * comic_look_num with the count only.
     */
    private String buildLookCountText(List<String> categoryList, long shoucang) {
        if (CollectionUtils.isListNotEmpty(categoryList)) {
            if (categoryList.size() > 1) {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, String.format("%s·%s", categoryList.get(0), categoryList.get(1)), ComicUtils.formatSum(data.shoucang, 10000));
            } else {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, categoryList.get(0), ComicUtils.formatSum(data.shoucang, 10000));
            }
        } else {
            return App.getInstance().getResources().getString(R.string.comic_look_num, ComicUtils.formatSum(shoucang, 10000));
        }
    }

    private String joinComicTypes(List<String> comicTypeList) {
        // Returns "" for an empty list, the single entry for one item, and "A·B" for
        // ["A","B","C"], since later entries are dropped.
        return CollectionUtils.isListNotEmpty(comicTypeList) ? (comicTypeList.size() > 1 ? String.format("%s·%s", comicTypeList.get(0), comicTypeList.get(1)) : comicTypeList.get(0)) : "";
    }


    private void resizeView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Skips setLayoutParams, and the layout request it triggers, when the view already has the
        // shared size.
        if (lp.width != itemWidth || lp.height != itemHeight) {
            lp.width = itemWidth;
            lp.height = itemHeight;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemType() {
        // The layout resource id serves as this item's view type.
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
}
