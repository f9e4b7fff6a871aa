/*
 * Lists a rank's sub types, showing each one's refresh unit as plain text, with no selection
 * state.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class RankTypeSelectAdapter extends CommonAdapter<RankTypeBean.SubRankType> {

    public RankTypeSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_rank_type_select;
    }

    @Override
    public void convert(ViewHolder holder, RankTypeBean.SubRankType item, int position) {
        TextView textView = (TextView) holder.findView(R.id.tvContent);
        // A null or empty refresh unit becomes "" so a recycled row is cleared rather than keeping
        // the old text.
        textView.setText(TextUtils.isEmpty(item.getRefresh_unit()) ? "" : item.getRefresh_unit());
    }
}
