/*
 * Shows text emoticon strings, one per cell, and reports taps on the text view as item child
 * clicks. The constructor passes only the RecyclerView and layout to the base class.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;

public class EmoticonsExpressionAdapter extends CanRVAdapter<String> {

    public EmoticonsExpressionAdapter(RecyclerView recyclerView, Context mContext) {
        super(recyclerView, R.layout.item_emoticons_expression);
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        helper.setItemChildClickListener(R.id.tv_emoticons);
    }

    @Override
    protected void setView(CanHolderHelper helper, int position, String bean) {
        TextView tvEmoticonsExpression = (TextView) helper.getView(R.id.tv_emoticons);
        // Each bound string is shown unchanged as the emoticon.
        tvEmoticonsExpression.setText(bean);
    }
}
