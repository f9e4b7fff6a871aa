// Stand-in for canyinghao's CanAdapter: CanHolderHelper, the views of one list row (looked up once
// and kept), its position and the adapter's item listener.
package com.canyinghao.canadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CanHolderHelper implements View.OnClickListener, View.OnLongClickListener {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;
    private int viewType;
    private Object obj;
    private CanOnItemListener onItemListener;

    public CanHolderHelper(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public void setOnItemListener(CanOnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public CanHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public CanHolderHelper setText(int viewId, int stringResId) {
        getTextView(viewId).setText(stringResId);
        return this;
    }

    public CanHolderHelper setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    public CanHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CanHolderHelper setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
        return this;
    }

    public CanHolderHelper setImageDrawable(int viewId, android.graphics.drawable.Drawable drawable) {
        getImageView(viewId).setImageDrawable(drawable);
        return this;
    }

    /** Clicks on this child go to the adapter's CanOnItemListener with the row position. */
    public CanHolderHelper setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
        return this;
    }

    public CanHolderHelper setItemChildLongClickListener(int viewId) {
        getView(viewId).setOnLongClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (onItemListener != null) {
            onItemListener.onItemChildClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemListener != null) {
            onItemListener.onItemChildLongClick(v, position);
            return true;
        }
        return false;
    }
}
