/*
 * Describes one list row that shows the user's offline collected cartoons: a count label, a
 * delete-all button and a horizontal nested RecyclerView of those cartoons. bind sets up the
 * nested list's layout manager, adapter and spacing decoration only the first time a given view is
 * bound. On every bind it then hands the current listeners and the cartoon list to the nested
 * CollectionCartoonOfflineAdapter. The two setters only store listeners. The select listener
 * reaches the nested adapter at the next bind, while the delete-all listener is read when the
 * button is clicked.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class CollectionOfflineHeader extends StatefulItem {

    private List<CartoonNetCollectBean> cartoonList;
    private CollectionCartoonAdapter.OnCollectionDataListener deleteAllListener;
    private CollectionCartoonAdapter.OnCollectActionListener selectListener;

    /**
     * The list reference is kept as given, not copied, so changes the caller makes to that list
     * appear at the next bind.
     */
    public CollectionOfflineHeader(List<CartoonNetCollectBean> bookList) {
        cartoonList = bookList;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_offline;
    }

    @Override
    public void bind(ViewHolder holder, int adapterPosition) {
        // With a null or empty list nothing is updated, so the row's views keep whatever a
        // previous bind put in them.
        if (CollectionUtils.isListEmpty(cartoonList)) {
            return;
        }
        TextView tvCount = (TextView) holder.findView(R.id.tvCount);
        tvCount.setText(App.getInstance().getString(R.string.cartoon_offline_count, cartoonList.size()));
        holder.findView(R.id.tvDelAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after bind still takes
                // effect. It receives the whole cartoon list, not a single item.
                if (deleteAllListener != null) {
                    deleteAllListener.onCollectionsChanged(cartoonList);
                }
            }
        });

        RecyclerView recyclerOffline = (RecyclerView) holder.findView(R.id.recyclerOffline);
        // Holder views are reused across binds, so these null checks create the layout manager and
        // adapter once per view instead of replacing them on every bind.
        if (recyclerOffline.getLayoutManager() == null) {
            recyclerOffline.setLayoutManager(new LinearLayoutManagerFix(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        }
        if (recyclerOffline.getAdapter() == null) {
            recyclerOffline.setAdapter(new CollectionCartoonOfflineAdapter(holder.getActivity()));
        }
        // Without this count check, each rebind would add another decoration and stack the
        // spacing.
        if (recyclerOffline.getItemDecorationCount() == 0) {
            final int verticalSpace = DensityUtils.dp2px(7);
            final int horizontalSpace = DensityUtils.dp2px(14);

            // Color 0 gives a transparent divider, so the decoration adds only space. Every
            // position gets the same offsets: 14dp horizontal and 7dp vertical, converted to
            // pixels.
            VerticalItemDecoration verticalDecoration = new VerticalItemDecoration
                    .Builder(holder.getActivity())
                    .color(0)
                    .showLastDivider()
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getItemOffsets(int position, RecyclerView parent) {
                            return new int[]{horizontalSpace, verticalSpace};
                        }
                    })
                    .build();
            recyclerOffline.addItemDecoration(verticalDecoration);
        }
        // The cast holds because the only adapter ever set on this view is the one created above.
        CollectionCartoonOfflineAdapter recyclerAdapter = (CollectionCartoonOfflineAdapter) recyclerOffline.getAdapter();
        recyclerAdapter.setActionListener(selectListener);
        // The delete-all listener also serves as the nested adapter's click listener.
        recyclerAdapter.setClickListener(deleteAllListener);
        recyclerAdapter.setItems(cartoonList);
    }

    public void setDeleteAllListener(CollectionCartoonAdapter.OnCollectionDataListener deleteAllListener) {
        this.deleteAllListener = deleteAllListener;
    }

    public void setSelectListener(CollectionCartoonAdapter.OnCollectActionListener selectListener) {
        this.selectListener = selectListener;
    }
}
