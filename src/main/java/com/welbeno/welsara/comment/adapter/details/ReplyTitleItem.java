/*
 * Header row that shows the total reply count through a formatted string resource; the owner sets
 * the count as text and rebinds the row.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

/** 类描述：回复数量的显示布局*/
public class ReplyTitleItem extends StatefulItem {
    /**
     * Kept as text and inserted into the string as is; it starts at "0".
     */
    private String replyCount = "0";// 回复总数是多少

    @Override
    public void bind(@NonNull ViewHolder holder, int position) {
        // A null count skips binding and leaves whatever text the recycled view already had.
        if (replyCount == null) return;
        TextView tvReplyCount = holder.findView(R.id.tvReply);
        tvReplyCount.setText(App.getInstance().getString(R.string.comment_reply_count2, replyCount));
    }


    @Override
    public int getSpanSize2() {
        return 1;
    }


    @Override
    public int getItemType() {
        return R.layout.item_comment_reply_title;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }
}
