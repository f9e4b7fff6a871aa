/*
 * Lists chapter titles as plain strings, each row marked two ways: the fixed current chapter gets
 * a highlight background that can be switched off, and one chosen row gets the selected state.
 * setSelectedPosition moves the selection by redrawing only the old row and the new row. Positions
 * outside the list, including NO_POSITION, are ignored by getItem and by the selection refresh.
 */
package com.welbeno.welsara.floatlayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter {
    /**
     * Means no selection; isValidPosition rejects it, so no row is redrawn for it.
     */
    public static final int NO_POSITION = -1;

    private List<String> chapters;
    /**
     * Set once in the constructor and never checked against the list size.
     */
    private int currentPosition;

    private int selectedPosition = NO_POSITION;
    private boolean highlightEnabled = true;

    public ChapterListAdapter(List<String> chapters, int currentPosition) {
        this.chapters = chapters;
        this.currentPosition = currentPosition;
    }


    /**
     * Gives null for any position out of range, such as -1 or the list size.
     */
    public String getItem(int position) {
        if (isValidPosition(position)) {
            return chapters.get(position);
        }
        return null;
    }

    /**
     * 返回指定位置是否为选中位置
     */
    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.item_text);
        // Reads the list directly, because RecyclerView only binds positions below getItemCount.
        textView.setText(chapters.get(position));
        // With currentPosition 3 and the highlight on, row 3 gets the first selector and every
        // other row the second; with the highlight off, all rows get the second.
        if (highlightEnabled && currentPosition == position) {
            textView.setBackgroundResource(R.drawable.selector_bg_fff3f2_ffbbb3);
        } else {
            textView.setBackgroundResource(R.drawable.selector_bg_fff3f2_f7f8fa);
        }
        if (selectedPosition == position) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_recyclerview_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setSelectedPosition(int position) {
        // Selecting 2 and then 5 redraws rows 2 and 5. Selecting NO_POSITION after that redraws
        // only row 5, which clears its selected state.
        int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = position;
        if (isValidPosition(lastSelectedPosition)) {
            //刷新目标上一个位置，通知取消目标上一个位置的选中状态
            notifyItemChanged(lastSelectedPosition);
        }
        if (isValidPosition(this.selectedPosition)) {
            //刷新目标选中位置，通知选中目标锁定的位置
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * 设置是否高亮当前位置，item样式不同
     */
    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
        // Only the current row depends on this flag, so only that row is redrawn.
        notifyItemChanged(currentPosition);
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < this.getItemCount();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so every position is invalid and getItem returns null.
        return chapters == null ? 0 : chapters.size();
    }
}
