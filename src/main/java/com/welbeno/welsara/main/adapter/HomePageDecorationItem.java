/*
 * Builds a one-span divider row for the home page list whose line view gets its height and side
 * margins at bind time. The constructor turns its dp arguments into pixels once. bind then resizes
 * the line only when a height was given and it differs from the current one.
 */
package com.welbeno.welsara.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

public class HomePageDecorationItem extends StatefulItem {
    /**
     * Line height and side margins in pixels. All stay 0 with the no-argument constructor, and a
     * zero height makes bind leave the layout untouched.
     */
    int lineHeight;
    int marginStart;
    int marginEnd;

    public HomePageDecorationItem() {
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    public HomePageDecorationItem(int lineHeight, int marginStart, int marginEnd) {
        this.lineHeight = DensityUtils.dpToPx(lineHeight);
        this.marginStart = DensityUtils.dpToPx(marginStart);
        this.marginEnd = DensityUtils.dpToPx(marginEnd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_page_item_decoration;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        View line = holder.findView(R.id.line);
        if (lineHeight != 0) {
            ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
            // Margins are written only in this branch, and only together with a height change, so
            // a view already at lineHeight keeps whatever margins it has.
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                if (layoutParams.height != lineHeight) {
                    layoutParams.height = lineHeight;
                    RecyclerView.LayoutParams layout = (RecyclerView.LayoutParams) layoutParams;
                    layout.leftMargin = marginStart;
                    layout.rightMargin = marginEnd;
                    line.setLayoutParams(layoutParams);
                }
            } else if (layoutParams != null) {
                if (layoutParams.height != lineHeight) {
                    layoutParams.height = lineHeight;
                    line.setLayoutParams(layoutParams);

                }
            } else {
                // With no params yet, the line fills the parent width; margins are not applied in
                // this case.
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
            }
        }
    }

    @Override
    public int getBottomMargin() {
        // Returned as a raw 1, not converted from dp.
        return 1;
    }
}
