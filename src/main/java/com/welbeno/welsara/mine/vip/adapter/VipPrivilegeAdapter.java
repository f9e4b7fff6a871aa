/*
 * Shows the grid of VIP privileges with an icon above each name and makes the last cell open the
 * privilege web page. setGoldMode stores the mode and rebinds every row. onBindItem reads that
 * mode to dim privileges not enabled for gold VIP and to choose between the gold and diamond
 * free-read labels.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.mine.vip.bean.VipPrivilegeBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import config.UrlConstants;

public class VipPrivilegeAdapter extends CommonAdapter<VipPrivilegeBean> {

    private View.OnClickListener webClickListener;
    private boolean goldMode;

    public VipPrivilegeAdapter(Context context) {
        super(context);
    }

    public VipPrivilegeAdapter(Context context, List<VipPrivilegeBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_vip_privilege;
    }

    @Override
    public void onBindItem(ViewHolder holder, VipPrivilegeBean itemBean, int itemPosition) {
        if (holder == null || itemBean == null) {
            return;
        }
        TextView textView = (TextView) holder.getView(R.id.item_text);
        // Alpha is reset on every bind because a recycled view may still be dimmed from an earlier
        // gold-mode row.
        textView.setAlpha(1);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, itemBean.getIconRes(), 0, 0);
        if (goldMode && !itemBean.enableGoldVip()) {
            textView.setAlpha(0.5f);
        }
        if (itemBean.isFreeRead()) {
            textView.setText(goldMode ? R.string.vip_privilege_gold_free : R.string.vip_privilege_diamond_free);
        } else {
            textView.setText(itemBean.getNameRes());
        }
        // Only the last position gets the web listener. Every other row is cleared, so a recycled
        // view that used to be last stops opening the page.
        if (itemPosition == this.getItemCount() - 1) {
            if (webClickListener == null) {
                // Created lazily once, then shared by whichever view is last.
                webClickListener = createWebClickListener();
            }
            holder.itemView.setOnClickListener(webClickListener);
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    private View.OnClickListener createWebClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivilegeWeb(v.getContext());
            }
        };
    }

    private void openPrivilegeWeb(Context context) {
        WebActivity.startActivity(context, null, UrlConstants.VIP_PRIVILEGE_URL);
    }

    public void setGoldMode(boolean goldMode) {
        this.goldMode = goldMode;
        notifyDataSetChanged();
    }
}
