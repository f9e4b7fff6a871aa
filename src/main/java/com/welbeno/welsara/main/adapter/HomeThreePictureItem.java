/*
 * Shows a feed card with a comic's name, its feature text and three chapter covers taken from the
 * first three show-chapter entries. The line under the title follows the rank. With a rank it
 * shows the category and rank in the tag and up to two labels as info text. Without one the tag is
 * hidden and the info text combines labels with the formatted favorites count. The cover size is
 * computed once in the constructor.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.update.bean.ComicChapterImageBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class HomeThreePictureItem extends DataItem<HomePageItemBean> {
    private int itemWidth;
    private int itemHeight;

    public HomeThreePictureItem(HomePageItemBean mData) {
        super(mData);
        if (mData != null) {
            //屏幕宽-两边间距/个数
            itemWidth = (ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(30)) / 3;
            itemHeight = itemWidth * 80 / 115;
        }
    }

    @Override
    public void bind(ViewHolder holder, int pos) {
        // A null bean returns before super.bind; its sizes were left at 0 by the constructor.
        if (data == null) return;
        super.bind(holder, pos);
        TextView name = holder.findView(R.id.comic_name);
        name.setText(data.getComic_name());
        TextView description = holder.findView(R.id.description);
        description.setText(data.getComic_feature());
        SimpleDraweeView image1 = holder.findView(R.id.image1);
        // Each image is sized even when its chapter is missing, so empty slots keep the same
        // footprint.
        loadChapterCover(image1, data, CollectionUtils.safeGet(data.getShowChapterIds(), 0));
        SimpleDraweeView image2 = holder.findView(R.id.image2);
        loadChapterCover(image2, data, CollectionUtils.safeGet(data.getShowChapterIds(), 1));
        SimpleDraweeView image3 = holder.findView(R.id.image3);
        loadChapterCover(image3, data, CollectionUtils.safeGet(data.getShowChapterIds(), 2));
        TextView comic_name_info = (TextView) holder.findView(R.id.comic_name_info);
        // 标签
        TextView tv_tag = (TextView) holder.findView(R.id.tag);
        if (TextUtils.isEmpty(data.getComic_rank())) {
            // INVISIBLE keeps the tag's space in the layout, unlike GONE.
            tv_tag.setVisibility(View.INVISIBLE);
            comic_name_info.setText(buildLookText(data.getComicLabelList(), data.getShoucang()));
        } else {
            comic_name_info.setText(buildLabelText(data.getComicLabelList()));
            tv_tag.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getComic_category())) {
                tv_tag.setText(data.getComic_rank());
            } else {
                // The category and rank are joined with no separator.
                tv_tag.setText(String.format("%s%s", data.getComic_category(), data.getComic_rank()));
            }
        }

    }

    /**
     * The label branches read data.getShoucang() directly and lookNum only in the no-label branch.
     * bind passes the same value, so all branches show the same count, formatted with a unit of
     * 10000.
     */
    private String buildLookText(List<String> comicLabelList, long lookNum) {
        if (CollectionUtils.isListNotEmpty(comicLabelList)) {
            if (comicLabelList.size() > 1) {
                // With two or more labels only the first two are joined by a middle dot, for
                // example ["A", "B", "C"] gives "A·B".
                String tags = String.format("%s·%s", comicLabelList.get(0), comicLabelList.get(1));
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, tags, ComicUtils.formatSum(data.getShoucang(), 10000L));
            }
            return App.getInstance().getResources().getString(R.string.comic_name_look_num, comicLabelList.get(0), ComicUtils.formatSum(data.getShoucang(), 10000L));
        } else {
            return App.getInstance().getResources().getString(R.string.comic_look_num, ComicUtils.formatSum(lookNum, 10000L));
        }
    }

    /**
     * Returns the first two labels joined by a middle dot, the single label, or an empty string
     * for a null or empty list.
     */
    private String buildLabelText(List<String> comicLabelList) {
        if (CollectionUtils.isListNotEmpty(comicLabelList)) {
            if (comicLabelList.size() > 1) {
                return String.format("%s·%s", comicLabelList.get(0), comicLabelList.get(1));
            }
            return comicLabelList.get(0);
        } else {
            return "";
        }
    }

    private void loadChapterCover(SimpleDraweeView image1, HomePageItemBean comicInfoBean, ComicChapterImageBean imageBean) {
        setItemSize(image1);
        // Sizing happens first, so a null chapter still reserves the image area but loads no
        // cover.
        if (imageBean != null) {
            ImageLoader.getInstance().displayCover(image1, comicInfoBean.getComic_id(), imageBean.chapter_cover, itemWidth, itemHeight);
        }
    }

    /**
     * 提前知道了封面尺寸，动态设置一下
     */
    private void setItemSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params are written back only on a change, because setLayoutParams requests a new layout.
        if (params.width != itemWidth || params.height != itemHeight) {
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
        }
    }

    @Override
    public String getKey() {
        // No key is reported for this card.
        return null;
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_type_three_picture;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }
}
