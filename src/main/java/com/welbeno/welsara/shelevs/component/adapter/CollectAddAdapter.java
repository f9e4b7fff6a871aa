/*
 * Binds the add tile of the collection grid. It sizes the tile's background frame to a cell width
 * derived from the screen width and reports outer spacing through getLeft and getRight. All sizes
 * are computed once in the constructor from App resources, so every bind reuses the same pixel
 * values.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

public class CollectAddAdapter extends StatefulItem {


    /**
     * Both spacings start in dp and are overwritten with pixel values in the constructor, so after
     * construction they hold pixels.
     */
    private int smallSpace = 6;
    private int largeSpace = 14;
    private final int itemWidth;
    private final int itemHeight;

    public CollectAddAdapter() {
        // Screen width minus dimen_80, split into three columns, minus dimen_2, using integer
        // division. If width is 1080 px, dimen_80 is 240 px and dimen_2 is 6 px, this gives (1080
        // - 240) / 3 - 6 = 274.
        itemWidth = (App.getInstance().getResources().getDisplayMetrics().widthPixels - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_80)) / 3 - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);
        // Keeps a 110:145 width-to-height ratio, multiplying before dividing to limit truncation.
        // For example, 274 * 145 / 110 = 361, and minus 6 gives 355.
        itemHeight = itemWidth * 145 / 110 - App.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_2);
        largeSpace = DensityUtils.dp2px(largeSpace);
        smallSpace = DensityUtils.dp2px(smallSpace);
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        FrameLayout frameLayout = (FrameLayout) viewHolder.findView(R.id.item_collect_add_bg);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        // The cast requires the frame's parent to be a LinearLayout. If the params are null, the
        // frame is left at its layout size.
        if (linearParams != null) {
            linearParams.width = itemWidth;
            linearParams.height = itemHeight;
            frameLayout.setLayoutParams(linearParams);
        }
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_add;
    }

    @Override
    public int getLeft() {
        return largeSpace;
    }

    @Override
    public int getRight() {
        return smallSpace;
    }

    @Override
    public int getSpanSize2() {
        return 3;
    }
}
