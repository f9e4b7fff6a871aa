/*
 * Shows the chapter a comment refers to: bind reads the held CommentBean and either hides the
 * chapter row or fills in its cover and name. The comment must be set through setComment before
 * binding; the adapter attaches the row's click handler separately.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CommentChapterItem extends StatefulItem {
    private CommentBean comment;

    @Override
    public void bind(ViewHolder holder, int pos) {
        if (comment == null) {
            return;
        }
        View llChapter = holder.findView(R.id.llChapter);

        // A null chapter_id and the string "0" both count as no chapter, so the whole row is
        // hidden.
        boolean hasChapter = comment.chapter_id != null && !comment.chapter_id.equals("0");

        llChapter.setVisibility(hasChapter ? View.VISIBLE : View.GONE);
        if (hasChapter) {
            SimpleDraweeView imageChapter = (SimpleDraweeView) holder.findView(R.id.imageChapter);
            // The cover is requested at the view's current width and height, which Android reports
            // as zero before the first layout pass.
            ImageLoader.getInstance().displayCover(imageChapter,
                    comment.ssid + "", comment.chapter_cover, imageChapter.getWidth(), imageChapter.getHeight());

            TextView tvChapterName = (TextView) holder.findView(R.id.tvChapterName);
            tvChapterName.setText(TextUtils.isEmpty(comment.chapter_name) ? "" : comment.chapter_name);
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_comment_chapter;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }
}
