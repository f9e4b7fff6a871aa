/*
 * Shows wallet help rules in a RecyclerView, one item_wallet_help row per HelpBean.Rule, with its
 * title and content in two text views. This adapter registers no listeners, so it sets no tap
 * handling on the rows.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.HelpBean;

public class WalletHelpAdapter extends CanRVAdapter<HelpBean.Rule> {

    public WalletHelpAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.item_wallet_help);
    }

    @Override
    protected void setItemListener(final CanHolderHelper helper) {
        // nothing to do
    }

    @Override
    protected void setView(final CanHolderHelper helper, final int position, final HelpBean.Rule bean) {
        helper.setText(R.id.tv_rule_name, bean.title);
        helper.setText(R.id.tv_rule_content, bean.content);
    }
}
