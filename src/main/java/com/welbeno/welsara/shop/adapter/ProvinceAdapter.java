/*
 * Binds top-level address entries into the shared address row and highlights the selected one, in
 * the same way as the city and district adapters.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.bean.AddressChooseBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

/**
 * 地址选择
 */
public class ProvinceAdapter extends CommonAdapter<AddressChooseBean> {

    public ProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public void onBindItem(ViewHolder helper, AddressChooseBean bean, int position) {
        // An empty name skips binding entirely, so the row keeps any earlier text and color.
        if (!TextUtils.isEmpty(bean.getN())) {
            helper.setText(R.id.tv_area_name, bean.getN());
            // Selected entries (isStatus true) take color_FF6656; the rest take color_333333.
            helper.setTextColor(R.id.tv_area_name, helper.getColor(bean.isStatus() ? R.color.color_FF6656 : R.color.color_333333));
        }
    }
}
