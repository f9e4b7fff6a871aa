/*
 * Binds a recommended comic into a grid cell with a sized cover, a name and a subtitle joined from
 * its labels; the update tag is always hidden. The constructor computes the cover size once from
 * the display width with a fixed divisor of 3, where CollectionCommonItem divides by its span
 * count.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class CollectionRecommendGridItem extends StatefulItem {

    /**
     * Both values start in dp and are converted to pixels in the constructor.
     */
    private int spacing = 6;
    private int padding = 14;

    private final int itemWidth;
    private final int itemHeight;

    private CollectionComicInfo comicInfo;

    public CollectionRecommendGridItem(CollectionComicInfo comicInfo) {
        this.comicInfo = comicInfo;
        // Same formula as CollectionCommonItem but always divided by 3. Example: 1080 px width,
        // dimen_80 at 240 px and dimen_2 at 6 px gives a cover of 274 by 355.
        itemWidth = (App.getInstance().getResources().getDisplayMetrics().widthPixels
                - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_80)) / 3 - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);
        itemHeight = itemWidth * 145 / 110 - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);
        padding = DensityUtils.dpToPx(padding);
        spacing = DensityUtils.dpToPx(spacing);
    }

    @Override
    public int getSpanSize2() {
        // Returns 3, the same figure the width formula divides by.
        return 3;
    }

    @Override
    public int getLeft() {
        return padding;
    }

    @Override
    public int getRight() {
        return spacing;
    }

    private void setCoverSize(final SimpleDraweeView simpleDraweeView) {
        // The cast requires a FrameLayout parent; any other parent throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            simpleDraweeView.setLayoutParams(params);
        }
    }

    /**
     * More than two labels keeps only the first two, joined by a space with no trailing space. One
     * or two labels each get a trailing space. Example: ["A","B","C"] gives "A B" and ["A","B"]
     * gives "A B ". Null or empty hides the subtitle with GONE, which removes its space.
     */
    private void bindLabels(TextView tvSubTitle, List<String> labels) {
        if (labels != null && !labels.isEmpty()) {
            tvSubTitle.setVisibility(View.VISIBLE);
            StringBuilder subTitleBuilder = new StringBuilder();
            if (labels.size() > 2) {
                subTitleBuilder.append(labels.get(0)).append(" ").append(labels.get(1));
            } else {
                for (String label : labels) {
                    subTitleBuilder.append(label).append(" ");
                }
            }
            tvSubTitle.setText(subTitleBuilder.toString());
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        SimpleDraweeView iv_item_image = holder.findView(R.id.item_image);
        TextView tv_item_name = holder.findView(R.id.item_title);
        setCoverSize(iv_item_image);
        ComicCoverHelper.createRequestWithInfo(iv_item_image, itemWidth, itemHeight,
                comicInfo.comicId, comicInfo.getComicCoverABInfoBean()).load();
        tv_item_name.setText(comicInfo.comicName);
        // The update tag is hidden on every recommended cell.
        holder.setVisible(R.id.item_update_tag, false);
        TextView tv_item_sub_title = holder.findView(R.id.item_sub_title);
        bindLabels(tv_item_sub_title, comicInfo.getComicLableList());
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_recommend;
    }

    public CollectionComicInfo getComicInfo() {
        return comicInfo;
    }
}
