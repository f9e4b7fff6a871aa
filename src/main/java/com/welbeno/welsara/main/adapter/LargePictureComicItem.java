/*
 * Shows one comic as a large-picture feed row: name, feature text, a rounded cover sized once in
 * the constructor, a label line and a rank tag. When the bean has no rank, the rank tag is made
 * invisible and the label line carries the look count. Otherwise the label line shows the labels
 * and the tag shows category plus rank.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class LargePictureComicItem extends DataItem<HomePageItemBean> {

    private int itemWidth;
    private int itemHeight;

    /**
     * Width is the value from getScreenHeight() less 20 dp, and height divides it by displayScale,
     * falling back to 1.81 when that is not positive: 1020 / 1.81 gives 563 after truncation. A
     * null bean leaves both at 0.
     */
    public LargePictureComicItem(HomePageItemBean homeDataComicInfo) {
        super(homeDataComicInfo);
        if (null != homeDataComicInfo) {
            itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dpToPx(20F);
            float displayScale = homeDataComicInfo.displayScale > 0 ? homeDataComicInfo.displayScale : 1.81F;
            itemHeight = (int) ((float) itemWidth / displayScale);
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
        return R.layout.item_feed_stream_type_large_picture;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // The null check comes before the base bind, so nothing at all is bound without data.
        if (null == data) {
            return;
        }
        super.bind(holder, position);
        ((TextView) holder.findView(R.id.comic_name)).setText(data.getComic_name());
        ((TextView) holder.findView(R.id.description)).setText(data.getComic_feature());
        SimpleDraweeView imageView = holder.findView(R.id.image);
        applyCoverSize(imageView);
        ComicCoverHelper.createRequestForViewWithInfo(imageView, data.getComic_id(),
                data.getComicCoverABInfoBean()).setRadius(4).enableCache().applyOptions().start();
        TextView textTag = holder.findView(R.id.comic_name_info);
        TextView textTag2 = holder.findView(R.id.tag);
        if (TextUtils.isEmpty(data.getComic_rank())) {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            textTag2.setVisibility(View.INVISIBLE);
            textTag.setText(buildLookCountText(data.getComicLabelList(), data.getShoucang()));
        } else {
            textTag.setText(buildLabelText(data.getComicLabelList()));
            textTag2.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getComic_category())) {
                textTag2.setText(data.getComic_rank());
            } else {
                // Category and rank are joined with no separator, e.g. "Action" and "No.1" give
                // "ActionNo.1".
                textTag2.setText(String.format("%s%s", data.getComic_category(), data.getComic_rank()));
            }
        }
    }

    /**
     * Fills the look-count string with up to two labels joined by a middle dot and the collection
     * count formatted with ComicUtils.formatSum at 10000; with no labels the label-free string is
     * used. The count comes from the parameter in one branch and from data in the others, which
     * agree because bind passes data.getShoucang().
     */
    private String buildLookCountText(List<String> labelList, long shouCang) {
        if (CollectionUtils.isListNotEmpty(labelList)) {
            if (labelList.size() > 1) {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, String.format("%s·%s", labelList.get(0), labelList.get(1)), ComicUtils.formatSum(data.getShoucang(), 10000));
            } else {
                return App.getInstance().getResources().getString(R.string.comic_name_look_num, labelList.get(0), ComicUtils.formatSum(shouCang, 10000));
            }
        } else {
            return App.getInstance().getResources().getString(R.string.comic_look_num, ComicUtils.formatSum(data.getShoucang(), 10000));
        }
    }

    /**
     * Returns "" for an empty list, else the first label or the first two joined by a middle dot.
     */
    private String buildLabelText(List<String> labelList) {
        if (!CollectionUtils.isListNotEmpty(labelList)) {
            return "";
        }
        if (labelList.size() > 1) {
            return String.format("%s·%s", labelList.get(0), labelList.get(1));
        } else {
            return labelList.get(0);
        }
    }

    /**
     * Resets layout params only when they differ from the computed size, avoiding a needless
     * layout pass.
     */
    private void applyCoverSize(View imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params.width != itemWidth
                || params.height != itemHeight) {
            params.width = itemWidth;
            params.height = itemHeight;
            imageView.setLayoutParams(params);
        }
    }


}
