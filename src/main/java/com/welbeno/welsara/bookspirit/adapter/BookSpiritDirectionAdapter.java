/*
 * Shows a row of image-direction choices, each in a square cell, and tracks which one is checked.
 * The checked choice is stored as an eIndex in checkedIndex. onBindItem compares each item's
 * eIndex with it to show or hide the selection frame. A tap stores the tapped item's eIndex,
 * rebinds every row and then reports the item to the listener. Callers supply the data and the
 * initial choice together through setDataWithChecked.
 */
package com.welbeno.welsara.bookspirit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.bean.BookSpiritUIConfigBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class BookSpiritDirectionAdapter extends CommonAdapter<BookSpiritUIConfigBean.ImageDirection> {

    /**
     * Holds the eIndex of the checked item, not its list position; no frame shows until it equals
     * some item's eIndex.
     */
    private int checkedIndex = -100;
    private final int itemSize;
    private OnDirectionSelectListener listener;

    public BookSpiritDirectionAdapter(Context context) {
        super(context);
        // The cell side is the screen width minus two 38 dp margins, split five ways. Example: at
        // 1080 px wide with 38 dp = 114 px, (1080 - 228) / 5 = 170.4, cast to 170 px. It is read
        // once here and not again.
        itemSize = (int) ((context.getResources().getDisplayMetrics().widthPixels - 2 * DensityUtils.dpToPx(38.0f)) / 5.0f);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_book_spirit_direction;
    }

    @Override
    public void onBindItem(ViewHolder holder, BookSpiritUIConfigBean.ImageDirection item, int position) {
        View flBg = holder.findView(R.id.flBg);
        // The -1 and -2 given here are overwritten on the next line, which makes the cell a square
        // of itemSize.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.height = params.width = itemSize;
        flBg.setLayoutParams(params);
        // 选中框
        View vCheckedBg = holder.findView(R.id.vCheckedBg);
        vCheckedBg.setVisibility(checkedIndex == item.eIndex ? View.VISIBLE : View.INVISIBLE);

        View llOrigin = holder.findView(R.id.llOrigin);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.imgBg);
        // Origin entries show the llOrigin view instead of an image, and no image is loaded for
        // them.
        if (item.isOrigin) {
            llOrigin.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            llOrigin.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The view's current width and height are passed, and both can be 0 before the view
            // has been laid out.
            ComicUtils.loadImageWithFlag(imageView, item.eValue, imageView.getWidth(), imageView.getHeight(), true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged runs before the listener, so the listener already sees the
                // new checkedIndex.
                checkedIndex = item.eIndex;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDirectionSelected(item);
                }
            }
        });
    }

    public void setDataWithChecked(List<BookSpiritUIConfigBean.ImageDirection> items, int index) {
        // checkedIndex is stored before setItems, so any bind that setItems starts already frames
        // the item whose eIndex equals index.
        checkedIndex = index;
        this.setItems(items);
    }

    public void setOnDirectionSelectListener(OnDirectionSelectListener listener) {
        this.listener = listener;
    }

    /* 朝向选择监听 */
    public interface OnDirectionSelectListener {
        void onDirectionSelected(BookSpiritUIConfigBean.ImageDirection item);
    }
}
