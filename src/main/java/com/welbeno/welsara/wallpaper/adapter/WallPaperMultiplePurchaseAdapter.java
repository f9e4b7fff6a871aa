/*
 * Shows a grid of purchasable wallpapers, each with price, chapter name and a selection toggle,
 * and reports exposures for analytics. A tap on an item's select icon reads the position from the
 * icon's tag and sends a SELECT_PAYLOAD change. The partial bind for that payload flips the item's
 * flag, redraws only the icon, updates a running count and tells the SelectionListener the new
 * totals and whether every item is selected. selectAll sets every flag at once and refreshes the
 * whole list. The listener must be set before any toggle or selectAll, because both call it
 * without a null check.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallPaperSelectInfo;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

public class WallPaperMultiplePurchaseAdapter extends ExposureAdapter<WallpaperPayBean> {
    /**
     * Payload value meaning toggle the selection of this item, handled in onBindViewHolder.
     */
    public static final int SELECT_PAYLOAD = 1;
    private int itemWidth;
    private int itemHeight;
    /**
     * Running count of selected items, kept between 0 and the item count; it is used only to
     * decide whether all items are selected.
     */
    private int selectedCount = 0;
    private SourcePageInfo sourcePageInfo;
    private SelectionListener selectionListener;
    /**
     * One debounced listener is shared by every row; the position comes from the tag set in
     * bindSelect.
     */
    private final DebouncedClickListener selectClickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            if (R.id.item_select_image == v.getId()) {
                Object tag = v.getTag();
                if (tag instanceof Integer) {
                    final Integer position = (Integer) tag;
                    // Nothing is toggled here; the flag flips when RecyclerView delivers this
                    // payload to onBindViewHolder.
                    notifyItemChanged(position, SELECT_PAYLOAD);
                }
            }
        }
    });

    public WallPaperMultiplePurchaseAdapter(Context context, int spanCount) {
        super(context);
        // Integer division; a 1080 px screen with spanCount 3 gives 360 px per column, and a
        // spanCount of zero throws ArithmeticException.
        itemWidth = ScreenNotchHelper.getInstance().getScreenWidth() / spanCount;
        itemHeight = DensityUtils.dp2px(190.0f);
    }

    @Override
    public void reportExposure(List<WallpaperPayBean> exposureData) {
        // Reports with the SDK's last screen URL and the source page, which stays null until
        // setSourcePageInfo is called.
        WallpaperReportUtils.reportWallpaperPayExposure(exposureData,
                SensorsDataAPI.sharedInstance().getLastScreenUrl(), sourcePageInfo);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.activity_wallpaper_mutliple_purchase_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean item, int position) {
        bindImage(holder, item, position);
        bindText(holder, item, position);
        bindSelect(holder, item, position);
    }

    private void bindImage(ViewHolder holder, WallpaperPayBean item, int position) {
        SimpleDraweeView sdvImg = (SimpleDraweeView) holder.getView(R.id.sdv_img);
        // A focus point of (0.5, 0) keeps the top centre of the image visible when it is cropped
        // to the cell.
        sdvImg.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        // The cell is forced to the column width and a fixed 190dp height before loading, so the
        // image is requested at the same size.
        setImageSize(sdvImg);
        ImageLoader.getInstance().setImage(sdvImg, item.imageUrl, itemWidth, itemHeight);
    }

    private void bindText(ViewHolder holder, WallpaperPayBean item, int position) {
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        tvPrice.setText(String.format(ResourceUtils.getString(R.string.diamonds_num_str), item.price));
        TextView tvRefChapter = (TextView) holder.getView(R.id.tv_chapter_info);
        tvRefChapter.setText(item.chapterName);
    }

    private void bindSelect(ViewHolder holder, WallpaperPayBean item, int position) {
        ImageView imgSelect = (ImageView) holder.getView(R.id.item_select_image);
        imgSelect.setSelected(item.isSelect);
        imgSelect.setTag(position);
        imgSelect.setOnClickListener(selectClickListener);
    }

    public WallPaperSelectInfo getSelectInfo() {
        // Totals are rebuilt from the flags on every call, not from selectedCount; three selected
        // items priced 10, 20 and 30 give count 3 and 60 diamonds.
        WallPaperSelectInfo info = WallPaperSelectInfo.empty();
        List<WallpaperPayBean> items = getItems();
        if (CollectionUtils.isListNotEmpty(items)) {
            for (WallpaperPayBean item : items) {
                if (item.isSelect) {
                    ++info.selectItemCount;
                    info.selectDiamondsCount += item.price;
                }
            }
        }
        return info;
    }

    public List<WallpaperPayBean> getSelectedItems() {
        List<WallpaperPayBean> list = new ArrayList<>();
        List<WallpaperPayBean> items = getItems();
        if (CollectionUtils.isListNotEmpty(items)) {
            for (WallpaperPayBean item : items) {
                if (item.isSelect) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A bind without payloads is a full bind through the base adapter.
        if (CollectionUtils.isListEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is examined, and anything other than SELECT_PAYLOAD is
            // ignored.
            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                if (SELECT_PAYLOAD == (int) payload) {
                    WallpaperPayBean item = getItems().get(position);
                    item.isSelect = !item.isSelect;
                    bindSelect(holder, item, position);
                    // Toggling one item on when 4 of 5 are selected makes the count 5, which
                    // equals the item count, so onAllSelectChanged receives true.
                    selectedCount = item.isSelect ? selectedCount + 1 : selectedCount - 1;
                    clampSelectedCount();
                    selectionListener.onSelectInfoChanged(getSelectInfo());
                    int itemCount = getItems().size();
                    // The itemCount check keeps an empty list from being reported as all selected.
                    selectionListener.onAllSelectChanged(itemCount != 0 && selectedCount == itemCount);
                }
            }
        }
    }

    private void clampSelectedCount() {
        if (selectedCount > getItems().size()) {
            selectedCount = getItems().size();
        }
        if (selectedCount < 0) {
            selectedCount = 0;
        }
    }

    private void setImageSize(SimpleDraweeView sdvImg) {
        ViewGroup.LayoutParams params = sdvImg.getLayoutParams();
        // The row layout must supply layout params here, since they are used without a null check.
        params.width = itemWidth;
        params.height = itemHeight;
        sdvImg.setLayoutParams(params);
    }

    public SourcePageInfo getSourcePageInfo() {
        return sourcePageInfo;
    }

    public void selectAll(boolean passIsAllSelect) {
        List<WallpaperPayBean> items = getItems();
        // Totals are built in the same pass that sets the flags; when deselecting, they stay at
        // the empty values.
        WallPaperSelectInfo info = WallPaperSelectInfo.empty();
        if (CollectionUtils.isListNotEmpty(items)) {
            for (WallpaperPayBean item : items) {
                item.isSelect = passIsAllSelect;
                if (passIsAllSelect) {
                    ++info.selectItemCount;
                    info.selectDiamondsCount += item.price;
                }
            }
        }
        // Keeps the running count in line with the flags so the next single toggle compares
        // correctly.
        selectedCount = passIsAllSelect ? getItems().size() : 0;
        // A full refresh redraws every icon, but unlike the toggle path, onAllSelectChanged is not
        // called here.
        notifyDataSetChanged();
        selectionListener.onSelectInfoChanged(info);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
    }

    public interface SelectionListener {
        void onSelectInfoChanged(WallPaperSelectInfo info);

        void onAllSelectChanged(boolean isAllItemSelected);
    }
}
