/*
 * Lists book spirits for a first and a second selection and can mask entries whose level differs
 * from the first selection. Whenever the filter flag or either selection changes, the backing list
 * is reordered in place so level-matching entries come first, and every row is rebound. setItems
 * applies the same reordering before passing the list to the base adapter. A tap reaches the
 * listener only if the item is neither selection.
 */
package com.welbeno.welsara.bookspirit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComposeBookSpiritAdapter extends CommonAdapter<BookSpiritDetails> {

    private OnSpiritSelectListener listener;
    /**
     * When true, every item counts as a level match, so nothing is masked and sorting leaves the
     * order unchanged.
     */
    private boolean levelFilterEnabled = true; // 是否忽略等级匹配
    private BookSpiritDetails selectedSpirit;
    private BookSpiritDetails secondSelectedSpirit;

    public ComposeBookSpiritAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_compose_book_spirit;
    }

    @Override
    public void onBindItem(ViewHolder holder, BookSpiritDetails item, int position) {
        holder.itemView.setTag(item);
        SimpleDraweeView imgBookSpirit = (SimpleDraweeView) holder.findView(R.id.imgBookSpirit);
        ComicUtils.loadImageWithFlag(imgBookSpirit, item.image_url, imgBookSpirit.getWidth(), imgBookSpirit.getHeight(), true);
        View maskView = holder.findView(R.id.vMask);
        View imgSelected = holder.findView(R.id.imgSelected);
        TextView tvLevel = (TextView) holder.findView(R.id.tvLevel);
        TextView tvRandom = (TextView) holder.findView(R.id.tvRandom);
        tvLevel.setText(tvLevel.getContext().getString(R.string.book_spirit_level, item.level));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on either current selection are ignored; isSelected matches by id, so
                // another object with the same id also counts as selected.
                if (listener != null && !isSelected(item)) {
                    listener.onSpiritSelected(item);
                }
            }
        });
        // The mask follows isLevelMatch, so with the flag off it covers every spirit whose level
        // differs from the first selection.
        maskView.setVisibility(isLevelMatch(item) ? View.GONE : View.VISIBLE);
        imgSelected.setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
        tvRandom.setVisibility(item.is_wild ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnSpiritSelectListener(OnSpiritSelectListener listener) {
        this.listener = listener;
    }

    // 忽略等级限制设为true，处理等级限制设为false
    public void setLevelFilterEnabled(boolean enabled) {
        this.levelFilterEnabled = enabled;
        // The list is re-sorted under the new rule before the refresh, so matched entries stay on
        // top.
        sortMatchedFirst(items);
        notifyDataSetChanged();
    }

    /* 选中 */
    public void setSelectedSpirit(BookSpiritDetails details) {
        selectedSpirit = details;
        // A new first selection changes which levels match, so the list is sorted again before
        // rows are rebound.
        sortMatchedFirst(items);
        notifyDataSetChanged();
    }

    public void setSecondSelectedSpirit(BookSpiritDetails secondSelectedSpirit) {
        this.secondSelectedSpirit = secondSelectedSpirit;
        sortMatchedFirst(items);
        notifyDataSetChanged();
    }

    private boolean isLevelMatch(BookSpiritDetails book) {
        if (levelFilterEnabled) {
            return true;
        }
        // With no first selection every item matches; otherwise only an equal level matches.
        // Example: a first selection at level 3 and an item at level 2 give false, so that item is
        // masked and sorted after the level-3 items.
        return selectedSpirit == null || selectedSpirit.level == book.level;
    }

    @Override
    public void setItems(List<BookSpiritDetails> items) {
        // The incoming list object itself is reordered, so the caller's list also ends up
        // matched-first.
        sortMatchedFirst(items);
        super.setItems(items);
    }

    private void sortMatchedFirst(List<BookSpiritDetails> items) {
        // 满足等级条件的排前面
        if (items == null) {
            return;
        }
        // Matches are gathered in their current order, then removeAll and addAll(0, ...) move them
        // to the front while both groups keep their relative order. Example: levels [2, 3, 1, 3]
        // with a first selection at level 3 become [3, 3, 2, 1].
        List<BookSpiritDetails> matchItems = new ArrayList<>();
        for (BookSpiritDetails item : items) {
            if (isLevelMatch(item)) {
                matchItems.add(item);
            }
        }
        items.removeAll(matchItems);
        items.addAll(0, matchItems);
    }

    private boolean isSelected(BookSpiritDetails book) {
        // Either selection matches by id, not by object identity.
        return (selectedSpirit != null && selectedSpirit.id == book.id) || (secondSelectedSpirit != null && secondSelectedSpirit.id == book.id);
    }

    public interface OnSpiritSelectListener {
        void onSpiritSelected(BookSpiritDetails item);
    }
}
