/*
 * Fills each item_area_code row from one AreaCode by writing its CountryName and a plus-prefixed
 * code into two text views, and registers the row container for child clicks.
 */
package com.welbeno.welsara.icartoon.view.areacode;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;

/**
 * Rows of the area code list: the country's name and its calling code.
 */
public class AreaCodeAdapter extends CanRVAdapter<AreaCode> {

    public AreaCodeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_area_code);
    }

    @Override
    protected void setView(CanHolderHelper helper, int position, AreaCode model) {
        helper.getTextView(R.id.tv_country_name).setText(model.CountryName);
        helper.getTextView(R.id.tv_country_code).setText("+" + model.IsoCode);
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        // Only the rl_area_code container is registered here; the other views in the row are not.
        helper.setItemChildClickListener(R.id.rl_area_code);
    }
}
