/*
 * Binds comics under the header of a HeaderFooterAdapter as rows of name and cover, with every
 * cover loaded at one size taken from the screen width and column count.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.utils.ImageLoader;

import java.util.List;

/**
 * The grid of comics under the shield page's title header: cover and name of each.
 */
public class ShieldComicAdapter extends HeaderFooterAdapter<ComicInfoBean> {
    private final int coverWidth;
    private final int coverHeight;

    public ShieldComicAdapter(Context context, int spanCount) {
        super(context);
        // Math.max keeps a span count of 0 or less from dividing by zero. For example, 1080 px
        // over 3 columns gives 360 wide, then 480 high.
        coverWidth = context.getResources().getDisplayMetrics().widthPixels / Math.max(spanCount, 1);
        // Covers are 3:4.
        coverHeight = coverWidth * 4 / 3;
    }

    public void setDataList(List<ComicInfoBean> list) {
        setItems(list);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_author_relative;
    }

    @Override
    public void onBindItem(ViewHolder holder, ComicInfoBean item, int position) {
        // A null entry returns early, so a recycled row keeps the name and cover of its last bind.
        if (item == null) {
            return;
        }
        TextView name = holder.findView(R.id.comic_name);
        name.setText(item.comic_name);
        SimpleDraweeView cover = holder.findView(R.id.author_comic);
        ImageLoader.getInstance().displayCover(cover, item.comic_id, item.url, coverWidth, coverHeight);
    }
}
