/*
 * A row that hosts a horizontal nested RecyclerView of related books. The layout manager, the
 * RankTenOtherAdapter and the spacing decoration are each created the first time a view binds and
 * are reused when the view is recycled. Every bind then passes the current listener and book list
 * into that adapter.
 */
package com.welbeno.welsara.rank.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.fansrank.model.bean.RankTopBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;
import com.cytatro.utils.DensityUtils;

import java.util.List;

public class RankTopOtherItem extends StatefulItem {
    private RankTenAdapter.OnRelateBookClickListener clickListener;
    private List<RankTopBean.RelateBook> relateBooks;
    private int sideSpacing;
    private int itemSpacing;

    public RankTopOtherItem() {
    }

    /**
     * Spacings are computed only in this constructor; the no-argument constructor leaves both at
     * zero.
     */
    public RankTopOtherItem(List<RankTopBean.RelateBook> relateBooks) {
        this.relateBooks = relateBooks;
        sideSpacing = DensityUtils.dpToPx(21.0F);
        itemSpacing = DensityUtils.dpToPx(10.0F);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // A null or empty list returns early, so a recycled view keeps whatever books it showed
        // before.
        if (relateBooks == null || relateBooks.isEmpty()) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerRank);
        // The null checks stop a recycled view from getting a second layout manager or adapter
        // each time it is rebound.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(holder.getActivity(), RecyclerView.HORIZONTAL, false));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new RankTenOtherAdapter(holder.getActivity()));
        }
        // The count check adds the offset decoration once per view. The decoration gives every
        // position the same pair of offsets, with dividers of size 0, and showLastDivider applies
        // the offsets after the last card too.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(recyclerView.getContext())
                    .showLastDivider()
                    .size(0)
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parentView) {
                            return new int[]{sideSpacing, itemSpacing};
                        }
                    })
                    .build());
        }
        RankTenOtherAdapter adapter = (RankTenOtherAdapter) recyclerView.getAdapter();
        // The listener is set before the items so that the cards bound by setItems already have
        // it.
        adapter.setRelateBookClickListener(clickListener);
        adapter.setItems(relateBooks);
    }

    public List<RankTopBean.RelateBook> getRelateBooks() {
        return relateBooks;
    }

    public void setRelateBooks(List<RankTopBean.RelateBook> relateBooks) {
        this.relateBooks = relateBooks;
    }

    public void setClickListener(RankTenAdapter.OnRelateBookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int getItemType() {
        return R.layout.ism_rank_top_other;
    }
}
