/*
 * Renders a wallpaper recommendation section: a title, subtitle and background picture styled for
 * the active app style, above a horizontal list of wallpapers. bind styles the header and then
 * rebuilds the list only when it was last built for a different section info, restoring the saved
 * scroll offset either way. The adapter it creates is kept so getWallpaperItems can report the
 * visible wallpapers, and markUsed drops it again.
 */
package com.welbeno.welsara.main.adapter;

import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.List;

/**
 * 壁纸推荐分区
 */
public class HomePageWallpaperSection extends HomeItemBase {

    private PlaceholderConfig config;
    private HomeDataComicInfo sectionInfo;
    /**
     * Set when the list is rebuilt and cleared by markUsed; getWallpaperItems reads it.
     */
    private HomePageItemAdapter26 wallpaperAdapter;

    /**
     * Margin and spacing are copied from the config once here, so the list decoration uses these
     * values rather than re-reading the config.
     */
    private int paddingLeft;
    private int paddingRight;


    public HomePageWallpaperSection(HomeDataComicInfo info) {
        this.sectionInfo = info;
        config = VideoPlayerCache.getInstance().getConfig(info.getDisplay_type(), 1);
        paddingLeft = config.getMarginLeft();
        paddingRight = config.getSpacing();
    }

    private void bindWallpaperList(RecyclerView recyclerView, @IdRes int rvID) {
        // No wallpapers leaves the list untouched.
        if (!CollectionUtils.isListNotEmpty(sectionInfo.getWallpaperBeanList())) return;

        recyclerView.setFocusable(false);
        // The untagged slot holds the section info the list was built for. A reference match means
        // the existing adapter and decoration already show this section.
        Object object = recyclerView.getTag();
        boolean sizeChange = true;
        if (object != null && object instanceof HomeDataComicInfo) {
            HomeDataComicInfo tagInfo = (HomeDataComicInfo) object;
            sizeChange = sectionInfo != tagInfo;
        }
        if (sizeChange) {
            // A decoration remembered under the list id is removed before a new one may be added.
            Object dividerAttr = recyclerView.getTag(rvID);
            if (dividerAttr != null && dividerAttr instanceof VerticalDividerItemDecoration) {
                recyclerView.removeItemDecoration((VerticalDividerItemDecoration) dividerAttr);
            }
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
            // A decoration is added only to a list with none, and it gives every wallpaper the
            // copied margin and spacing.
            if (recyclerView.getItemDecorationCount() == 0) {
                VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(recyclerView.getContext())
                        .showLastDivider()
                        .color(0)
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int position, RecyclerView parent) {
                                return new int[]{
                                        paddingLeft,
                                        paddingRight,
                                };
                            }
                        })
                        .build();
                recyclerView.addItemDecoration(decoration);
                recyclerView.setTag(rvID, decoration);
            }
            // Each rebuild creates a new adapter and sets stable ids before setAdapter registers
            // an observer on it.
            wallpaperAdapter =  new HomePageItemAdapter26(recyclerView.getContext(), this);
            wallpaperAdapter.setHasStableIds(true);
            recyclerView.setAdapter(wallpaperAdapter);
            recyclerView.setTag(sectionInfo);
        }
        int offsetPosition = sectionInfo.offsetPosition;
        // Only a non-zero saved offset causes a scroll.
        if (offsetPosition != 0) {
            recyclerView.scrollToPosition(offsetPosition);
        }
    }

    /**
     * 标题行
     */
    private void bindWallpaperStyle(ViewHolder holder) {
        SimpleDraweeView mWallpaperBg = holder.findView(R.id.imageBg);
        TextView title = holder.findView(R.id.tv_title);
        TextView desc  = holder.findView(R.id.tv_desc);
        title.setText(sectionInfo.getSection_name());
        desc.setText(sectionInfo.getSection_subtitle());
        // The second style uses pink text and the girl background; otherwise it uses dark grey
        // text and the boy background.
        boolean isNewStyle =  DataSourceManager.getInstance().isStyleSecond();
        if (isNewStyle) {
            title.setTextColor(holder.getColor(R.color.color_ff4672));
            desc.setTextColor(holder.getColor(R.color.color_ff4672));
            ImageLoader.getInstance().setResourceImage(mWallpaperBg,R.mipmap.bg_home_wallpaper_item_girl);
        } else {
            title.setTextColor(holder.getColor(R.color.color_4A4A4A));
            desc.setTextColor(holder.getColor(R.color.color_4A4A4A));
            ImageLoader.getInstance().setResourceImage(mWallpaperBg, R.mipmap.bg_home_wallpaper_item_boy);
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (sectionInfo == null) return;
        bindWallpaperStyle(holder);
        bindWallpaperList(holder.findView(R.id.recyclerView), R.id.recyclerView);
    }

    @Nullable
    public List<WallpaperBean> getWallpaperItems() {
        // Returns null when no adapter is held, for example after markUsed.
        if (wallpaperAdapter != null) {
            return wallpaperAdapter.getVisibleItems();
        }
        return null;
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return sectionInfo;
    }

    @Override
    public void markUsed() {
        super.markUsed();
        // Dropping the adapter makes getWallpaperItems return null until a later bind builds a new
        // one.
        wallpaperAdapter = null;
    }

    @Override
    public String getKey() {
        return sectionInfo != null ? sectionInfo.getSection_id() : null;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_wallpaper;
    }

    @Override
    public int getTop() {
        // The top value is taken from the config's bottom padding.
        return getConfig().getPaddingBottom();
    }

    public PlaceholderConfig getConfig() {
        return config;
    }
}
