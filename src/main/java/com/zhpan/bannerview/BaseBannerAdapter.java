package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a {@link BannerViewPager}: subclasses give each page's layout and bind its data.
 * A click on a page goes to the page click listener the banner sets.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Told which page was clicked. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    protected final List<T> mList = new ArrayList<>();
    private OnPageClickListener pageClickListener;

    /** The layout of the pages of a view type. */
    public abstract int getLayoutId(int viewType);

    /** Fills a page with its data; pageSize is the number of pages. */
    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public List<T> getData() {
        return mList;
    }

    public void setData(List<? extends T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getListSize() {
        return mList.size();
    }

    void setPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (pageClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(v, adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
