/*
 * Shows a header with the number of offline collections, a delete-all button and a horizontal
 * nested list of those collections. bindViewHolder installs the nested RecyclerView's layout
 * manager, adapter and spacing decoration only once per view, because they stay attached across
 * rebinds. It then passes both listeners and the current list to the CollectionOfflineAdapter on
 * every bind. Listeners set after a bind reach the adapter only on the next bind, but the delete
 * button reads its field at click time.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class CollectionOfflineHeaderItem extends StatefulItem {

    private List<ComicCollection> offlineList;
    private CollectionAdapter.Listener itemListener;
    private CollectionAdapter.DataListener deleteAllListener;

    public CollectionOfflineHeaderItem(List<ComicCollection> offlines) {
        offlineList = offlines;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // A null or empty list returns before touching any view, so a recycled view keeps whatever
        // it showed before.
        if (CollectionUtils.isListEmpty(offlineList)) {
            return;
        }
        TextView tvCount = holder.findView(R.id.tvCount);
        tvCount.setText(App.getInstance().getString(R.string.comic_offline_count, offlineList.size()));
        // The click hands over the whole offline list. The listener field is read when the click
        // happens, not when the view is bound.
        holder.findView(R.id.tvDelAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteAllListener != null) {
                    deleteAllListener.onCollectionsChanged(offlineList);
                }
            }
        });
        RecyclerView recyclerView = holder.findView(R.id.recyclerOffline);
        // Each setup step is guarded so that rebinding neither replaces the adapter nor stacks
        // duplicate decorations.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(holder.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new CollectionOfflineAdapter(holder.getActivity()));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            // Both spacings are converted from dp once, when the decoration is first built.
            final int space = DensityUtils.floatDpToPx(7.0F);
            final int preSpace = DensityUtils.floatDpToPx(14.0F);
            // Color 0 is fully transparent in ARGB, so the decoration only spaces the items.
            // showFirstDivider makes the first item get an offset as well.
            recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(holder.getActivity())
                    .color(0)
                    .showFirstDivider()
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int mainItemPosition, RecyclerView parent) {
                            // Every position gets the same pair: 14 dp then 7 dp, in pixels.
                            return new int[]{preSpace, space};
                        }
                    })
                    .build());
        }
        // The cast depends on the adapter installed above; any other adapter type would throw
        // ClassCastException.
        CollectionOfflineAdapter adapter = (CollectionOfflineAdapter) recyclerView.getAdapter();
        adapter.setListener(itemListener);
        adapter.setDataListener(deleteAllListener);
        adapter.setItems(offlineList);
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_offline;
    }

    public void setDeleteAllListener(CollectionAdapter.DataListener deleteAllListener) {
        this.deleteAllListener = deleteAllListener;
    }

    public void setItemListener(CollectionAdapter.Listener itemListener) {
        this.itemListener = itemListener;
    }
}
