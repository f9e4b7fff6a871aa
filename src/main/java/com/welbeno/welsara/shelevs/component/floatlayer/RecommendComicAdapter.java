/*
 * Gives CommonAdapter the item_recommend_comic layout for every view type and passes the Context
 * straight to the CommonAdapter constructor, leaving each row to show only what that layout
 * defines.
 */
package com.welbeno.welsara.shelevs.component.floatlayer;

import android.content.Context;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class RecommendComicAdapter extends CommonAdapter<ComicInfoBean> {

    public RecommendComicAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_recommend_comic;
    }

    @Override
    public void onBindItem(ViewHolder holder, final ComicInfoBean mGroup, final int position) {

    }
}
