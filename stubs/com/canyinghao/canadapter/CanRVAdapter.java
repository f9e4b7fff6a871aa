// Stand-in for canyinghao's CanAdapter: CanRVAdapter, a RecyclerView adapter over a list of items,
// one row layout; subclasses fill a row in setView and register child clicks in setItemListener.
package com.canyinghao.canadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CanRVAdapter<T> extends RecyclerView.Adapter<CanRViewHolder> {

    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected List<T> mList = new ArrayList<>();
    protected int mItemLayoutId;
    protected CanOnItemListener mOnItemListener;

    public CanRVAdapter(RecyclerView recyclerView) {
        this(recyclerView, 0);
    }

    public CanRVAdapter(RecyclerView recyclerView, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView != null ? recyclerView.getContext() : null;
        mItemLayoutId = itemLayoutId;
    }

    public CanRVAdapter(RecyclerView recyclerView, int itemLayoutId, List<T> list) {
        this(recyclerView, itemLayoutId);
        if (list != null) {
            mList = new ArrayList<>(list);
        }
    }

    @Override
    public CanRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        CanRViewHolder holder = new CanRViewHolder(parent, view).setViewType(viewType);
        holder.getCanHolderHelper().setOnItemListener(mOnItemListener);
        setItemListener(holder.getCanHolderHelper());
        return holder;
    }

    @Override
    public void onBindViewHolder(CanRViewHolder holder, int position) {
        CanHolderHelper helper = holder.getCanHolderHelper();
        helper.setOnItemListener(mOnItemListener);
        helper.setPosition(position);
        setView(helper, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list != null ? new ArrayList<>(list) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addMoreList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItem(T item) {
        removeItem(mList.indexOf(item));
    }

    public void addItem(int position, T item) {
        mList.add(position, item);
        notifyItemInserted(position);
    }

    public void addLastItem(T item) {
        addItem(mList.size(), item);
    }

    public void setItem(int position, T item) {
        mList.set(position, item);
        notifyItemChanged(position);
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public void setOnItemListener(CanOnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    protected abstract void setView(CanHolderHelper helper, int position, T model);

    protected abstract void setItemListener(CanHolderHelper helper);
}
