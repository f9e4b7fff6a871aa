/*
 * Binds operation entrance items into image cells of one fixed height, with widths derived from
 * each image's own proportions or, failing that, from a third of the getScreenHeight value.
 * setItemHeight must run before any bind, since both the fallback width calculation and every cell
 * height use itemHeight. setItems recalculates the fallback width from the new list size and only
 * then hands the items to the base adapter.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpResInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

public class HomePageTopOtherEntrancesAdapter extends ExposureAdapter<XnOpOposInfo> {
    /**
     * This is the fallback cell width, recalculated on every setItems.
     */
    int itemWidth = 0;
    private int itemHeight;

    public HomePageTopOtherEntrancesAdapter(Context context) {
        super(context);
    }

    /**
     * Returns -1 when the item has no resource info or its width or height is not positive, and
     * the caller then uses itemWidth. Otherwise it scales the resource's width to the cell height.
     * The view's current height is used, or itemHeight when the view has not been laid out yet
     * (height 0). For example, a 90px height with a 300x100 resource gives 270px.
     */
    private int computeItemWidth(XnOpOposInfo recommendBean, SimpleDraweeView simpleDraweeView) {
        if (recommendBean == null || recommendBean.getMgResourceVO() == null) return -1;
        XnOpResInfo mgResourceVO = recommendBean.getMgResourceVO();
        if (mgResourceVO.getWidth() <= 0 || mgResourceVO.getHeight() <= 0) return -1;
        float viewHeight = simpleDraweeView.getHeight();
        viewHeight = 0 == viewHeight ? itemHeight : viewHeight;
        return (int) (viewHeight * mgResourceVO.getWidth() / mgResourceVO.getHeight());
    }

    @Override
    public void setItems(List<XnOpOposInfo> items) {
        // The width is updated before super.setItems, so the binds that follow already see the
        // width for the new list.
        updateItemWidth(items);
        super.setItems(items);
    }


    private void updateItemWidth(List<XnOpOposInfo> items) {
        //屏幕能切出三个IP
        int screenSize = ScreenNotchHelper.getInstance().getScreenHeight();
        int itemSize = items.size();
        // The value is split into thirds. With more than three items each cell loses 15dp. For
        // example, 1080px gives 360px for three items, or 360px minus 15dp for four or more.
        int columnSizeWidth = (screenSize / 3);
        if (itemSize <= 3) {
            itemWidth = columnSizeWidth;
        } else {
            itemWidth = columnSizeWidth - com.cytatro.utils.DensityUtils.dpToPx(15.0F);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_page_top_other_entrance_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, XnOpOposInfo item, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.item_entrance);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        int width = computeItemWidth(item, simpleDraweeView);
        if (width > 0) {
            layoutParams.width = width;
        } else {
            layoutParams.width = itemWidth;
        }
        layoutParams.height = itemHeight;
        String url = item.getMgResourceVO().getUrl();
        ImageLoader.getInstance().setImage(simpleDraweeView, url, itemWidth, itemHeight);
    }


    @Override
    public void reportExposure(List<XnOpOposInfo> newItem) {
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
