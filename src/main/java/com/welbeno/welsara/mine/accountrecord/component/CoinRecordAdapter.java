/*
 * Lists gold-coin history under a header that shows the user's coin balance. Each row shows the
 * description, a formatted time and the change amount. Rows marked overdue show an extra image and
 * have their three text views disabled.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.GoldCoinDetailBean;
import com.welbeno.welsara.icartoon.model.UserBean;

import utils.DateUtils3;

public class CoinRecordAdapter extends CanRVHeaderFooterAdapter<GoldCoinDetailBean.Details, UserBean, Object> {

    public CoinRecordAdapter(RecyclerView recyclerView) {
        // The arguments are the row layout, the header layout and 0 for the footer layout, whose
        // binder does nothing.
        super(recyclerView, R.layout.item_record_common_layout, R.layout.item_record_coin_header_layout, 0);
    }

    @Override
    protected void setHeaderView(CanHolderHelper item, int position, UserBean userBean) {
        // A null user shows a balance of 0 instead of leaving the header blank.
        item.setText(R.id.item_record_common_header, mContext.getString(R.string.mine_coins, userBean == null ? 0 : userBean.coins));
    }

    @Override
    protected void setChildView(CanHolderHelper item, int position, GoldCoinDetailBean.Details details) {
        item.setText(R.id.item_title, details.Cgotdes);
        item.setText(R.id.item_time, DateUtils3.formatDate(details.Cgottime, DateUtils3.getDateFormat()));
        item.setText(R.id.item_right, details.coin_change);
        // Visibility and enabled state are set both ways on every bind, so a row reused from an
        // overdue item is restored when the next item is not overdue.
        item.setVisibility(R.id.item_right_image, details.isOverdue() ? View.VISIBLE : View.GONE);
        item.getView(R.id.item_title).setEnabled(!details.isOverdue());
        item.getView(R.id.item_time).setEnabled(!details.isOverdue());
        item.getView(R.id.item_right).setEnabled(!details.isOverdue());
    }

    @Override
    protected void setFooterView(CanHolderHelper canHolderHelper, int i, Object o) {
    }
}
