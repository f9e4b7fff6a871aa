/*
 * Shows related people. Items flagged isHeader use the reward layout and are left unbound, while
 * the others show a name, a role in parentheses and an avatar.
 */
package com.welbeno.welsara.newdetail.adapter;

import android.content.Context;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPerson;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class AuthorInfoAdapter extends CommonAdapter<ComicRelatedPerson> {
    private static final int TYPE_HEADER = 1;

    public AuthorInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Only the header type gets item_reward; every other type uses the author row.
        return viewType == TYPE_HEADER ? R.layout.item_reward : R.layout.item_author_new;
    }

    @Override
    public void convert(ViewHolder holder, ComicRelatedPerson item, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        holder.setText(R.id.tvAuthorName, item.title);
        // A groupname such as Writer is shown as (Writer).
        holder.setText(R.id.tvRole, "(" + item.groupname + ")");
        SimpleDraweeView sdvHead = holder.findView(R.id.iv_head);
        // Width and height are read at bind time, so they are zero if the view has not been laid
        // out yet.
        ComicUtils.loadImageWithFlag(sdvHead, item.head_url, sdvHead.getWidth(), sdvHead.getHeight(), true);
    }

    @Override
    public int getItemViewType(int position) {
        // Header items replace the base view type; all other items keep the parent's value.
        if (items.get(position).isHeader) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }
}
