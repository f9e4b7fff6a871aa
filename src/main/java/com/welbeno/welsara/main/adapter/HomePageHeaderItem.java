/*
 * Builds a one-span section header row for the home page: a title, an optional icon and an
 * optional "more" label, with text and colors set from the bean and the global style flag. The
 * constructor fixes the item's margins in pixels. bind sets visibility and colors in both branches
 * of each check, so a recycled view does not keep a previous section's icon or label state.
 * bindMoreText keeps the layout's original label in a view tag so it can be restored after a books
 * section has changed it.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

public class HomePageHeaderItem extends StatefulItem {
    private int contentWidth;
    private int topMargin;
    private int bottomMargin;
    private HomePageItemBean bean;
    private int iconSize;

    public HomePageHeaderItem(HomePageItemBean bean, boolean isHalf) {
        this(bean, 14, 28, 1, isHalf);
    }

    /**
     * Arguments map to margins by position, not by name: topMargin becomes the horizontal margin,
     * bottomMargin (halved when isHalf) becomes the top margin, and spanSize becomes the bottom
     * margin. With the short constructor's 14, 28, 1 this gives 14dp sides, a 28dp top (14dp when
     * isHalf, since 28 >> 1 = 14) and a 1dp bottom.
     */
    public HomePageHeaderItem(HomePageItemBean bean, int topMargin, int bottomMargin, int spanSize, boolean isHalf) {
        this.bean = bean;
        //全宽一半处理
        if (isHalf)
            this.contentWidth = DensityUtils.dpToPx(bottomMargin >> 1);
        else
            this.contentWidth = DensityUtils.dpToPx(bottomMargin);
        this.bottomMargin = DensityUtils.dpToPx(spanSize);
        this.topMargin = DensityUtils.dpToPx(topMargin);
        iconSize = DensityUtils.dpToPx(20);
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public int getHorizontalMargin() {
        return topMargin;
    }

    @Override
    public int getTopMargin() {
        return contentWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_page_header;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Without a bean the views keep whatever a previous bind put in them.
        if (bean == null) return;
        SimpleDraweeView iconView = (SimpleDraweeView) holder.findView(R.id.iv_icon);
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        ImageView titleLeftView = (ImageView) holder.findView(R.id.iv_title_left);
        TextView moreView = (TextView) holder.findView(R.id.tv_more);
        titleView.setText(bean.getSectionName());
        ComicUtils.setBoldMedium(titleView);

        // The title color, the left title mark and the more-label color are all set in both
        // branches, so a reused view follows the current value of the style flag.
        boolean styleSecond = DataSourceManager.getInstance().isStyleSecond();
        if (styleSecond) {
            titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_F1687B));
            titleLeftView.setVisibility(View.VISIBLE);
            moreView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_FF99B0));
        } else {
            titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_4A4A4A));
            titleLeftView.setVisibility(View.GONE);
            moreView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_9B9B9B));
        }
        if (!TextUtils.isEmpty(bean.getSectionIconUrl())) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().setImage(iconView, bean.getSectionIconUrl(), iconSize, iconSize);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (bean.isHeaderShowMore()) {
            moreView.setVisibility(View.VISIBLE);
            bindMoreText(moreView);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getItemKey() {
        return bean != null ? bean.getSectionId() : null;
    }

    public HomePageItemBean getBean() {
        return bean;
    }

    private void bindMoreText(TextView moreView) {
        // Books sections set their own text here; other sections get back the label text from
        // the layout.
        if (moreView.getTag(R.id.tv_more) == null) {
            moreView.setTag(R.id.tv_more, moreView.getText());
        }
        if (isBooksItem()) {
            moreView.setText(R.string.txt_books_more);
        } else {
            moreView.setText((CharSequence) moreView.getTag(R.id.tv_more));
        }
    }

    public boolean isBooksItem() {
        return bean != null && bean.isBooks();
    }
}
