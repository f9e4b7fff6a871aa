/*
 * Binds the districts of a city into the same row layout as the other address levels, highlighting
 * the one whose status flag is set.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.bean.AddressChooseBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

/**
 * 区县
 */
public class DistrictAdapter extends CommonAdapter<AddressChooseBean.CityBean.DistrictBean> {
    public DistrictAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public void onBindItem(ViewHolder helper, AddressChooseBean.CityBean.DistrictBean bean, int position) {
        // An empty name skips both the text and the color, so the row keeps its previous contents.
        if (!TextUtils.isEmpty(bean.getN())) {
            helper.setText(R.id.tv_area_name, bean.getN());
            helper.setTextColor(R.id.tv_area_name, helper.getColor(bean.isStatus() ? R.color.color_FF6656 : R.color.color_333333));
        }
    }
}
