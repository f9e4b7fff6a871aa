/*
 * Binds each city of an address picker into the shared address row layout, giving the selected
 * city a different text color.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.bean.AddressChooseBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

/**
 * 城市
 */
public class CityAdapter extends CommonAdapter<AddressChooseBean.CityBean> {
    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public void onBindItem(ViewHolder helper, AddressChooseBean.CityBean bean, int position) {
        // With an empty name nothing is written, so the row keeps whatever text and color it
        // already had.
        if (!TextUtils.isEmpty(bean.getN())) {
            helper.setText(R.id.tv_area_name, bean.getN());
            // isStatus true marks the chosen city, drawn in color_FF6656; every other city uses
            // color_333333.
            helper.setTextColor(R.id.tv_area_name, helper.getColor(bean.isStatus() ? R.color.color_FF6656 : R.color.color_333333));
        }
    }
}
