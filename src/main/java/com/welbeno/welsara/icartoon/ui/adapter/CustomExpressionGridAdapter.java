/*
 * Grid adapter for custom emoji images, each loaded from the EmojiBean's URL into a square image
 * cell. Taps on the image are reported as item child clicks through the base adapter's listener
 * mechanism.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.EmojiBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class CustomExpressionGridAdapter extends CanRVAdapter<EmojiBean> {

    private Context context;

    private int size;

    public CustomExpressionGridAdapter(RecyclerView recyclerView, Context mContext) {
        super(recyclerView, R.layout.item_expression_grid);
        this.context = mContext;
        // Computed once here as 52 dp converted to pixels, then reused as both width and height
        // for every cell.
        size = ToastHelper.getInstance().dpToPx(52.0F);
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        helper.setItemChildClickListener(R.id.iv_drawee_view);
    }

    @Override
    protected void setView(CanHolderHelper helper, int position, EmojiBean o) {
        SimpleDraweeView sdvImage = (SimpleDraweeView) helper.getView(R.id.iv_drawee_view);
        // New LinearLayout params are set on every bind, so each image cell is exactly size by
        // size pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        sdvImage.setLayoutParams(layoutParams);
        ComicUtils.loadImageWithFlag(sdvImage, o.emojiurl, 0, 0, true);
    }
}
