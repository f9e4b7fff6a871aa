// Stand-in for canyinghao's CanAdapter: CanRVHeaderFooterAdapter, a RecyclerView adapter with an
// optional header row (shown when it has a layout and a header item), the child rows of a list,
// and an optional footer row. View types: child 0, header 1, footer 2. Positions given to
// getItem/getChildItem/removeItem are adapter positions.
package com.canyinghao.canadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CanRVHeaderFooterAdapter<C, H, F> extends RecyclerView.Adapter<CanRViewHolder> {

    public static final int TYPE_CHILD = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;

    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected List<C> mList = new ArrayList<>();
    protected int itemChildLayoutId;
    protected int itemHeaderLayoutId;
    protected int itemFooterLayoutId;
    protected H header;
    protected F footer;
    protected CanOnItemListener mOnItemListener;
    /** Set by release(); rows posted after it can skip their work. */
    protected boolean isReleased;

    public CanRVHeaderFooterAdapter(RecyclerView recyclerView, int itemChildLayoutId, int itemHeaderLayoutId,
                                    int itemFooterLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView != null ? recyclerView.getContext() : null;
        this.itemChildLayoutId = itemChildLayoutId;
        this.itemHeaderLayoutId = itemHeaderLayoutId;
        this.itemFooterLayoutId = itemFooterLayoutId;
    }

    public int getHeaderCount() {
        return itemHeaderLayoutId != 0 && header != null ? 1 : 0;
    }

    public int getFooterCount() {
        return itemFooterLayoutId != 0 && footer != null ? 1 : 0;
    }

    public int getChildItemCount() {
        return mList.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mList.size() + getFooterCount();
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooterPosition(int position) {
        return getFooterCount() > 0 && position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public CanRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_HEADER ? itemHeaderLayoutId
                : viewType == TYPE_FOOTER ? itemFooterLayoutId : itemChildLayoutId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        CanRViewHolder holder = new CanRViewHolder(parent, view).setViewType(viewType);
        CanHolderHelper helper = holder.getCanHolderHelper();
        helper.setOnItemListener(mOnItemListener);
        if (viewType == TYPE_HEADER) {
            setHeaderListener(helper);
        } else if (viewType == TYPE_FOOTER) {
            setFooterListener(helper);
        } else {
            setChildListener(helper);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CanRViewHolder holder, int position) {
        CanHolderHelper helper = holder.getCanHolderHelper();
        helper.setOnItemListener(mOnItemListener);
        helper.setPosition(position);
        if (isHeaderPosition(position)) {
            setHeaderView(helper, position, header);
        } else if (isFooterPosition(position)) {
            setFooterView(helper, position, footer);
        } else {
            setChildView(helper, position, getChildItem(position));
        }
    }

    /** The header, child or footer item at an adapter position. */
    public Object getItem(int position) {
        if (isHeaderPosition(position)) {
            return header;
        }
        if (isFooterPosition(position)) {
            return footer;
        }
        return getChildItem(position);
    }

    /** The child item at an adapter position, or null on the header, the footer or out of range. */
    public C getChildItem(int position) {
        int index = position - getHeaderCount();
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    public List<C> getChildList() {
        return mList;
    }

    public List<C> getList() {
        return mList;
    }

    public void setList(List<C> list) {
        mList = list != null ? new ArrayList<>(list) : new ArrayList<C>();
        notifyDataSetChanged();
    }

    public void addMoreList(List<C> list) {
        if (list != null && !list.isEmpty()) {
            int start = getHeaderCount() + mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public F getFooter() {
        return footer;
    }

    public void setFooter(F footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    /** Removes the child at an adapter position. */
    public void removeItem(int position) {
        int index = position - getHeaderCount();
        if (index >= 0 && index < mList.size()) {
            mList.remove(index);
            notifyItemRemoved(position);
        }
    }

    /** Replaces the child at an adapter position and rebinds its row. */
    public void setItem(int position, C item) {
        int index = position - getHeaderCount();
        if (index >= 0 && index < mList.size()) {
            mList.set(index, item);
            notifyItemChanged(position);
        }
    }

    public void removeItem(C item) {
        removeItem(mList.indexOf(item) + getHeaderCount());
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** Drops the data, header, footer, listener and list view the adapter holds. */
    public void release() {
        isReleased = true;
        mList.clear();
        header = null;
        footer = null;
        mOnItemListener = null;
        mRecyclerView = null;
    }

    public void setOnItemListener(CanOnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    protected abstract void setHeaderView(CanHolderHelper helper, int position, H header);

    protected abstract void setChildView(CanHolderHelper helper, int position, C child);

    protected abstract void setFooterView(CanHolderHelper helper, int position, F footer);

    protected void setHeaderListener(CanHolderHelper helper) {
    }

    protected void setChildListener(CanHolderHelper helper) {
    }

    protected void setFooterListener(CanHolderHelper helper) {
    }
}
