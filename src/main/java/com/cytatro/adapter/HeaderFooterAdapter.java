package com.cytatro.adapter;

import android.content.Context;

import java.util.List;

/**
 * A {@link HeaderFooterWrapperAdapter} with plain {@link DefaultMulItem} headers and footers,
 * whose subclasses give the item layout by view type through getItemLayoutId or getLayoutRes.
 */
public abstract class HeaderFooterAdapter<T> extends HeaderFooterWrapperAdapter<T, DefaultMulItem> {

    public HeaderFooterAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public HeaderFooterAdapter(Context context, List items) {
        super(context, (List<Object>) items);
    }

    /** The layout of a view type; 0 when getLayoutRes gives it. */
    protected int getItemLayoutId(int viewType) {
        return 0;
    }

    /** The layout of a view type; 0 when there is none. */
    protected int getLayoutRes(int viewType) {
        return 0;
    }

    @Override
    protected int resolveViewType(int viewType) {
        int layoutId = getItemLayoutId(viewType);
        return layoutId != 0 ? layoutId : getLayoutRes(viewType);
    }
}
