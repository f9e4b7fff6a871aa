/*
 * Adapter for lists of MulItem in which each item chooses its own layout: getItemViewType returns
 * the item's getItemType, and onCreateViewHolder inflates that value as a layout resource id.
 * Binding passes through a chain of overridable hooks that ends with the item binding itself. When
 * the adapter is attached to a GridLayoutManager that still has its default span lookup, it
 * installs one that sizes each cell from the item's getSpanSize.
 */
package com.cytatro.adapter.mul;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

/**
 * support multi type adapter
 */
public class BaseMulTypeAdapter<T extends MulItem> extends CommonAdapter<T> {

    public BaseMulTypeAdapter(Context context){
        super(context);
    }

    public BaseMulTypeAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected final int getLayoutRes(int viewType){
        return 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent seen is kept.
        if (this.parent == null){
            this.parent = parent;
        }
        // viewType is passed as a layout id, so an item type that is not a valid layout resource
        // fails inflation.
        return ViewHolder.create(getActivity(), parent, viewType);
    }

    /**
     * Subclasses hook the binding under one of several names (onBindItem, convert,
     * bindViewHolder, onBindMulItem) and call super; the chain ends in the item binding itself.
     */
    @Override
    public void onBindItem(ViewHolder holder, T item, int position){
        convert(holder, item, position);
    }

    @Override
    public void convert(ViewHolder holder, T item, int position) {
        bindViewHolder(holder, item, position);
    }

    public void bindViewHolder(ViewHolder holder, T item, int position) {
        onBindMulItem(holder, item, position);
    }

    public void onBindMulItem(ViewHolder holder, T item, int position) {
        // End of the hook chain; an override higher up that skips super never reaches the item.
        item.bind(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list, the type comes from the superclass instead of an item.
        if(items!=null && !items.isEmpty()) {
            return items.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }


    @Override
    public void release() {
        super.release();
    }

    /**
     * 对LayoutManager为GridLayoutManager进行处理
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // A lookup the caller already set is left alone; only an absent or default lookup is
            // replaced.
            if(spanSizeLookup == null || spanSizeLookup instanceof GridLayoutManager.DefaultSpanSizeLookup){
                GridLayoutManager.SpanSizeLookup defaultSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // getSpanSize counts items per row, so each cell takes spanCount divided
                        // by it. For example, spanCount 6 and getSpanSize 3 give 2 spans each,
                        // three items to a row. A null item or a getSpanSize of 0 takes 1 span.
                        return (getItem(position) == null || (getItem(position).getSpanSize() == 0) ?
                                1 : gridLayoutManager.getSpanCount()/getItem(position).getSpanSize());
                    }
                };
                gridLayoutManager.setSpanSizeLookup(defaultSpanSizeLookup);
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
        }
        super.onAttachedToRecyclerView(recyclerView);
    }



    /** Adds the items after the current ones; the same as appendItems. */
    public void addMulItems(List<T> items) {
        // Same as appendItems.
        appendItems(items);
    }
}
