/*
 * Title row that shows one of two fixed string resources, chosen by titleType.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

/** 类描述：讨论主题item的布局*/
public class TagItem extends StatefulItem {
    private int titleType = 0;// 0：讨论，其他值显示另一标题

    @Override
    public void bind(@NonNull ViewHolder holder, int position) {
        TextView tvTag = holder.findView(R.id.tvTag);
        // Any non-zero titleType selects the second title, not only the value 1.
        tvTag.setText(titleType == 0 ? R.string.comment_title_taolun : R.string.comment_title_anli);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_comment_tag;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
