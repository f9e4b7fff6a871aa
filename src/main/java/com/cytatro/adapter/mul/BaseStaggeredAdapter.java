/*
 * Adapter for StaggeredGridLayoutManager lists whose items may implement MulItem. Such items
 * supply the view type, which doubles as the layout id, bind themselves, and span the full width
 * when their getSpanSize is 1. Items that are not MulItem take the superclass's view type and get
 * no binding here.
 */
package com.cytatro.adapter.mul;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

public class BaseStaggeredAdapter<T> extends CommonAdapter<T> {

    public BaseStaggeredAdapter(Context context){
        super(context);
    }

    public BaseStaggeredAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutRes(int viewType){
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.parent == null){
            this.parent = parent;
        }
        // getLayoutRes returns 0 unless a subclass overrides it, and 0 means the view type is the
        // layout id.
        int itemViewType = getLayoutRes(viewType);
        if (itemViewType == 0) {
            itemViewType = viewType;
        }
        // The result of getLayoutRes is used only when viewType is 0. For example, viewType 0 with
        // getLayoutRes R inflates R, while a nonzero viewType V inflates V whatever getLayoutRes
        // returns.
        int layoutId = viewType == 0 || itemViewType == 0 || viewType == itemViewType ? itemViewType : viewType;
        return ViewHolder.create(getActivity(), parent, layoutId);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        T item = getItem(holder.getAdapterPosition());
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                && item instanceof  MulItem) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // getSpanSize of 1 means one item per row, so the item spans every column; any other
            // value keeps it in a single column.
            params.setFullSpan(((MulItem) item).getSpanSize()==1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item instanceof MulItem) {
            return ((MulItem)item).getItemType();
        }
        return super.getItemViewType(position);
    }


    @Override
    public void onBindItem(ViewHolder holder, T item, int position){
        if (item instanceof MulItem) {
            ((MulItem)item).bind(holder, position);
        }
    }

    @Override
    public void release() {
        super.release();
    }

}
