/*
 * Lists discount-card records under a header that shows a banner string from the caller, with a
 * discount-card icon on its left. Each row shows the record's source description, its creation
 * time and a day count computed from the card time field.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.accountrecord.bean.DiscountCardRecord;

import utils.DateUtils2;
import utils.DateUtils3;

public class DiscountCardRecordAdapter extends CanRVHeaderFooterAdapter<DiscountCardRecord, String, Object> {

    public DiscountCardRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_record_common_layout, R.layout.item_record_common_header_layout, 0);

    }

    @Override
    protected void setHeaderView(CanHolderHelper item, int position, String banner) {
        TextView textView = item.getTextView(R.id.item_record_common_header);
        textView.setText(banner);
        // Only the left drawable is set; the zeros clear the top, right and bottom ones.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mini_discount_card, 0, 0, 0);

    }

    @Override
    protected void setChildView(CanHolderHelper item, int position, DiscountCardRecord discountCardRecord) {
        item.setText(R.id.item_title, discountCardRecord.source_desc);
        // create_time is multiplied by 1000 before formatting. The long literal makes the product
        // a long.
        item.setText(R.id.item_time, DateUtils3.formatDate(discountCardRecord.create_time * 1000L, DateUtils3.getDateFormat()));
        // The day count from DateUtils2.getDaysLeft is inserted into the add_days string resource.
        item.setText(R.id.item_right, mContext.getString(R.string.add_days, DateUtils2.getDaysLeft(discountCardRecord.get_diamond_discount_card_time)));
    }

    @Override
    protected void setFooterView(CanHolderHelper canHolderHelper, int i, Object o) {

    }
}
