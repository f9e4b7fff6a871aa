/*
 * Binds a list of danmaku entries to rows of item_danmaku_list and shows each entry's message in
 * tvContent; every position uses the same row layout.
 */
package com.welbeno.welsara.danmaku.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class DanmakuListAdapter extends CommonAdapter<DanmuInfo> {

    public DanmakuListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        // The same layout is returned for every position, so the list has a single view type.
        return R.layout.item_danmaku_list;
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, DanmuInfo item, int position) {
        // A non-empty msg is written to tvContent; a null or empty msg clears it.
        if (!TextUtils.isEmpty(item.msg)) {
            viewHolder.setText(R.id.tvContent, item.msg);
        } else {
            viewHolder.setText(R.id.tvContent, "");
        }
    }
}
