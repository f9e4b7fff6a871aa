/*
 * Binds a list of strings to item_comic_collectionhistory rows. Both setItemListener and setView
 * have empty bodies, so rows show only what the layout itself holds, and no click handling is set.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;

/**
 * 漫画 收藏 、历史记录 适配器
 */
public class ComicCollectionHIstoryAdapter extends CanRVAdapter<String> {

    public ComicCollectionHIstoryAdapter(RecyclerView rv) {
        super(rv, R.layout.item_comic_collectionhistory);
    }

    @Override
    protected void setItemListener(CanHolderHelper cc) {

    }

    @Override
    protected void setView(CanHolderHelper cc, int position, final String item) {

    }

}
