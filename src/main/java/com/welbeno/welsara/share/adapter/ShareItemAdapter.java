/*
 * Binds each ShareItemBean to one grid cell: the icon drawn above the label, and a red dot shown
 * only when the bean's red-tip flag is set.
 */
package com.welbeno.welsara.share.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.widget.StrokeSolidTextView;

public class ShareItemAdapter extends CommonAdapter<ShareItemBean> {
    @Override
    public void onBindItem(ViewHolder holder, ShareItemBean data, int position) {
        // A null holder or bean leaves the recycled cell showing whatever it was last bound to.
        if (holder == null || data == null) {
            return;
        }
        TextView textView = (TextView) holder.getView(R.id.text);
        // The arguments are start, top, end and bottom, so the icon sits above the text.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, data.getIconRes(), 0, 0);
        // The label comes from nameRes, not from nameText, so a text set at click time is never
        // shown here.
        textView.setText(data.getNameRes());
        StrokeSolidTextView tvRedPoint = (StrokeSolidTextView) holder.getView(R.id.redPoint);
        tvRedPoint.setVisibility(data.isHasRedTip() ? View.VISIBLE : View.GONE);
    }

    public ShareItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_bottom_share_icon;
    }
}
