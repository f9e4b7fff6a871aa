/*
 * Blank row: each bind sets the height of its viewSpace view to spaceHeight.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class SpaceItem extends StatefulItem {
    /**
     * Height in pixels, written directly into the layout params; 0 collapses the spacer view.
     */
    private Integer spaceHeight = 0;

    @Override
    public void bind(final @NonNull ViewHolder holder, int position) {
        View viewSpace = holder.findView(R.id.viewSpace);
        // A layout without a viewSpace view is left untouched.
        if (viewSpace != null) {
            ViewGroup.LayoutParams params = viewSpace.getLayoutParams();
            params.height = spaceHeight;
            viewSpace.setLayoutParams(params);
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.view_space;
    }

    public Integer getSpaceHeight() {
        return spaceHeight;
    }

    public void setSpaceHeight(Integer spaceHeight) {
        this.spaceHeight = spaceHeight;
    }
}
