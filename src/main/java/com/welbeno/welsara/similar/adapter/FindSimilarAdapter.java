/*
 * Outer list adapter for the similar-comic page. Each row is one SimilarComic section: a title
 * made from its reason, with reason_mark tinted in the primary color, above a horizontal
 * RecyclerView of that section's comics. Because row views are recycled, the inner RecyclerView's
 * decoration, layout manager, FindSimilarComicAdapter, click listener and scroll listener are each
 * added only when absent. Every bind then only pushes the current section into the existing inner
 * adapter. Item clicks and scroll-idle events from all inner lists go to the one
 * OnSimilarActionListener set through setOnItemActionListener.
 */
package com.welbeno.welsara.similar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.similar.bean.SimilarComic;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.TextHelper;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

public class FindSimilarAdapter extends CommonAdapter<SimilarComic> {
    /**
     * Converted from dp to px once, when the adapter is built, and used as the margins of every
     * inner item.
     */
    private int spacingSmall = DensityUtils.dp2px(6.0F);
    private int spacingLarge = DensityUtils.dp2px(14.0F);
    /**
     * Read when an event fires rather than when listeners are attached, so a listener set after
     * rows are bound still gets events; while it is null, events are dropped.
     */
    private OnSimilarActionListener listener;

    public FindSimilarAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_similar_page_recyclerview;
    }

    @Override
    public void onBindItem(ViewHolder holder, SimilarComic item, int position) {
        TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
        setReasonText(tvTitle, item.reason, item.reason_mark);
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
        setupInnerRecycler(item, recyclerView);
    }

    private void setupInnerRecycler(SimilarComic item, RecyclerView recyclerView) {
        // Without this guard, every rebind of a recycled row would stack another decoration and
        // the spacing would keep growing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(recyclerView.getContext())
                    .showLastDivider()
                    .size(0)
                    .marginProvider(new FlexibleItemDecoration.MarginProvider() {
                        @Override
                        public int[] margins(int position, RecyclerView parent) {
                            // Every inner item gets the same pair: 14dp and 6dp in px.
                            // FlexibleItemDecoration decides which side each slot applies to.
                            return new int[]{spacingLarge, spacingSmall};
                        }
                    })
                    .build());
        }
        // Horizontal and not reversed, so comics run left to right.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        // An inner view with no adapter yet is being set up for the first time, so the touch and
        // scroll listeners below are attached once per inner RecyclerView.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new FindSimilarComicAdapter(recyclerView.getContext()));
            recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The adapter and its section are looked up at click time, so a recycled row
                    // reports the section bound to it most recently, not the one bound when the
                    // listener was added.
                    int position = vh.getAdapterPosition();
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter instanceof FindSimilarComicAdapter) {
                        FindSimilarComicAdapter innerAdapter = (FindSimilarComicAdapter) adapter;
                        SimilarComic.SimilarComicItemBean clickedItem = innerAdapter.getItem(position);
                        if (clickedItem != null && listener != null) {
                            listener.onSimilarItemClick(innerAdapter.getSimilarComic(), clickedItem);
                        }
                    }
                }

                @Override
                public void onItemLongPress(RecyclerView.ViewHolder vh) {
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only a change to the idle state notifies, for example when a fling or drag
                    // of any inner list comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
                        listener.onScrollIdle();
                    }
                }
            });
        }
        // Runs on every bind, including the first, so the inner list always shows the section at
        // this position.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof FindSimilarComicAdapter) {
            ((FindSimilarComicAdapter) adapter).bindSimilarComic(item);
        }
    }

    public void setReasonText(TextView tvTitle, String reason, String reasonMark) {
        // If colorKeywords throws, the catch falls back to the plain reason text without
        // highlighting.
        try {
            if (!TextUtils.isEmpty(reason)) {
                tvTitle.setText(TextHelper.colorKeywords(ContextCompat.getColor(tvTitle.getContext(), R.color.colorPrimary), reason, reasonMark));
            } else {
                // Cleared explicitly so a recycled row does not keep the previous section's title.
                tvTitle.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(reason)) {
                tvTitle.setText(reason);
            }
        }
    }

    public void setOnItemActionListener(OnSimilarActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the events of every inner list; a click carries both the section and the comic that
     * was tapped.
     */
    public interface OnSimilarActionListener {
        void onScrollIdle();
        void onSimilarItemClick(SimilarComic item, SimilarComic.SimilarComicItemBean comicItem);
    }
}
