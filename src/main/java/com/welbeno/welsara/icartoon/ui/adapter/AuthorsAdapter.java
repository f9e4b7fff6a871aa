/*
 * Repeats author portraits without end. getItemCount reports Integer.MAX_VALUE, and setView wraps
 * each position into the list with a modulo. Example: with 3 authors, position 7 shows
 * authors.get(1).
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.AuthorDetailBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AuthorsAdapter extends CanRVAdapter<AuthorDetailBean> {

    private final int coverWidth;
    private final int coverHeight;
    /**
     * Set only through setList, which keeps the list here instead of passing it to the base class.
     * setView reads this field, not the bound item.
     */
    private List<AuthorDetailBean> authors;

    public AuthorsAdapter(RecyclerView rv) {
        super(rv, R.layout.item_author);
        this.coverWidth = ToastHelper.getInstance().dp2px(105);
        this.coverHeight = ToastHelper.getInstance().dp2px(140);
    }

    @Override
    protected void setItemListener(CanHolderHelper cc) {

    }

    @Override
    protected void setView(CanHolderHelper cc, int position, final AuthorDetailBean author) {
        SimpleDraweeView drawerHot = (SimpleDraweeView) cc.getView(R.id.author_header);

        ChannelUtils.loadImageWithFlag(drawerHot,authors.get(position%authors.size()).sculpture,coverWidth, coverHeight,true);
    }

    @Override
    public int getItemCount() {
        // The count never depends on the list size, and setList does not notify, so the caller
        // refreshes after supplying data.
        return Integer.MAX_VALUE;
    }

    @Override
    public void setList(List<AuthorDetailBean> list) {
        this.authors = list;
    }
}
