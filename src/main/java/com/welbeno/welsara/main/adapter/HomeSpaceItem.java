/*
 * Inserts a blank row into the home list whose height is given in dp and converted to pixels once
 * in the constructor. bind applies that height to the space view, creating match-parent layout
 * params if the view has none and skipping the layout call when the height already matches.
 */
package com.welbeno.welsara.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

public class HomeSpaceItem extends DefaultMulItem {
    int spaceHeight;

    public HomeSpaceItem(int spaceHeight) {
        this.spaceHeight = DensityUtils.dp2px(spaceHeight);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getBottom() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_space;
    }

    @Override
    public void bind(final ViewHolder holder, int position) {
        View space = holder.findView(R.id.space);
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.height != spaceHeight) {
                layoutParams.height = spaceHeight;
                space.setLayoutParams(layoutParams);
            }
        } else {
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight));
        }
    }
}
