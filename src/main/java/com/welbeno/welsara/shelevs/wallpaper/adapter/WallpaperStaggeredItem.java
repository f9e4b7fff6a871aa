/*
 * One full-width cell that hosts a nested staggered grid of wallpaper items. Binding finds the
 * inner RecyclerView, configures it once, and swaps in a new adapter for this item's list when the
 * view last showed a different one. The item keeps a reference to that view until markUsed clears
 * it. getItems reads the visible items back from the inner adapter, so it returns null when the
 * item is unbound or released.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.feedstream.component.SpaceItemDecoration;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.pad.PadUtils;

import java.util.List;

import com.cytatro.utils.DensityUtils;

/**
 * Component Item
 */
public class WallpaperStaggeredItem extends StatefulItem {

    private RecyclerView recyclerView;
    private List<WallpaperStaggeredItem2> items;
    private String statPage;
    private String statSource;

    public WallpaperStaggeredItem(String statPage, String statSource, List<WallpaperStaggeredItem2> items) {
        this.items = items;
        this.statPage = statPage;
        this.statSource = statSource;
    }

    @Override
    public void markUsed() {
        recyclerView = null;
        super.markUsed();
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.component_wallpaper_staggered_layout;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Layout manager, padding and decoration are set only when the view lacks this adapter
        // type, so a recycled view does not stack a second item decoration.
        if (!(recyclerView.getAdapter() instanceof WallpaperMultiStaggeredAdapter)) {
            WallpaperMultiStaggeredAdapter mAdapter = new WallpaperMultiStaggeredAdapter(recyclerView.getContext(), statPage, statSource, items);
            recyclerView.setItemAnimator(null);
            recyclerView.setNestedScrollingEnabled(true);
            // Two columns on phones and four on pads; the sides and bottom get 11 dp padding, and
            // the decoration gets 4 dp and 8 dp spacing.
            int spanWallpaperItem = PadUtils.isPad() ? 4 : 2;
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanWallpaperItem, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(mAdapter);
            int paddingTB = DensityUtils.dpToPx(11.0F);
            recyclerView.setPadding(paddingTB, 0, paddingTB, paddingTB);
            int spacingItem = DensityUtils.dpToPx(4.0F);
            recyclerView.addItemDecoration(new SpaceItemDecoration(spacingItem, spacingItem * 2));
        }
        // This is an identity check: the adapter is rebuilt with this item's stat labels and items
        // only when the view last showed a different list, so rebinding the same item avoids a full refresh.
        if (recyclerView.getTag() != items) {
            recyclerView.setAdapter(new WallpaperMultiStaggeredAdapter(recyclerView.getContext(), statPage, statSource, items));
            ((WallpaperMultiStaggeredAdapter) recyclerView.getAdapter()).setItems(items);
            recyclerView.setTag(items);
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        recyclerView = holder.findView(R.id.recyclerView);
        setupRecyclerView(recyclerView);
    }


    public List<WallpaperStaggeredItem2> getItems() {
        // Returns null when unbound or released, or when the view holds another adapter type.
        if (recyclerView != null && recyclerView.getAdapter() instanceof WallpaperMultiStaggeredAdapter) {
            return ((WallpaperMultiStaggeredAdapter) recyclerView.getAdapter()).getVisibleItems();
        }
        return null;
    }
}
