// Stand-in for canyinghao's CanAdapter: CanRViewHolder, a RecyclerView holder carrying the row's
// CanHolderHelper.
package com.canyinghao.canadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CanRViewHolder extends RecyclerView.ViewHolder {

    private final CanHolderHelper canHolderHelper;
    private final ViewGroup parent;

    public CanRViewHolder(ViewGroup parent, View itemView) {
        super(itemView);
        this.parent = parent;
        canHolderHelper = new CanHolderHelper(itemView);
    }

    public CanRViewHolder setViewType(int viewType) {
        canHolderHelper.setViewType(viewType);
        return this;
    }

    public int getViewType() {
        return canHolderHelper.getViewType();
    }

    public CanHolderHelper getCanHolderHelper() {
        return canHolderHelper;
    }

    public ViewGroup getParent() {
        return parent;
    }
}
