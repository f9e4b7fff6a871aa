/*
 * Wraps one author search result as a stateful item of a mixed result list, supplying its layout,
 * side insets of 14dp each and a span size of 2, and binding the head image, the
 * keyword-highlighted name and a click that opens the author page.
 */
package com.welbeno.welsara.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.AuthorSearchBean;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.TextHelper;

import com.cytatro.utils.DensityUtils;

public class SearchAuthorItem extends StatefulItem {
    private AuthorSearchBean authorBean;
    private String keyword;

    public SearchAuthorItem(AuthorSearchBean authorBean, String keyword) {
        this.authorBean = authorBean;
        this.ratio = 0.73636365f;
        this.keyword = keyword;
    }

    public AuthorSearchBean getAuthorBean() {
        return authorBean;
    }

    @Override
    public int getLeft() {
        return DensityUtils.dp2px(14f);
    }

    @Override
    public int getRight() {
        return DensityUtils.dp2px(14f);
    }

    @Override
    public int getSpanSize2() {
        return 2;
    }

    /**
     * Does nothing when the bean is null, which also leaves no click listener set.
     */
    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder == null || authorBean == null) {
            return;
        }
        SimpleDraweeView sdvBack = holder.findView(R.id.image);
        // Requests the image at the view's current width and height, so the decode size follows
        // however the view is laid out when bind runs.
        ImageLoader.getInstance().setImage(sdvBack, authorBean.getHead_url(), sdvBack.getWidth(), sdvBack.getHeight());
        TextView tvName = holder.findView(R.id.tv_name);
        TextView tvDes = holder.findView(R.id.tv_desc);
        // The description line is always hidden for authors.
        tvDes.setVisibility(View.GONE);
        tvName.setText(TextHelper.highlightRegex(authorBean.getTitle(), keyword, ContextCompat.getColor(tvName.getContext(), R.color.colorPrimary)));
        bindClick(holder.itemView);
    }

    private void bindClick(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicRelatedPersonActivity.startActivity(v.getContext(), authorBean.getAuthor_role_id());
            }
        });
    }

    /**
     * The item type is the layout resource id itself.
     */
    @Override
    public int getItemType() {
        return R.layout.item_search_result_anthor;
    }
}
