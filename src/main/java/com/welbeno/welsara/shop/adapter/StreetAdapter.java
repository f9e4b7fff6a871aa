/*
 * Lists street entries for address selection, showing each street's name and colouring it by its
 * status flag.
 */
package com.welbeno.welsara.shop.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.bean.AddressChooseBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class StreetAdapter extends CommonAdapter<AddressChooseBean.CityBean.DistrictBean.StreetBean> {
    public StreetAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public void onBindItem(ViewHolder holder, AddressChooseBean.CityBean.DistrictBean.StreetBean item, int position) {
        // An empty name clears the row's recycled text.
        if (!TextUtils.isEmpty(item.getN())) {
            holder.setText(R.id.tv_area_name, item.getN());
        } else {
            holder.setText(R.id.tv_area_name, "");
        }
        // A true status picks color_FF6656 and false picks color_333333. The colour is set on
        // every bind, so a recycled row doesn't keep the previous street's colour.
        int textColor = holder.getColor(item.isStatus() ? R.color.color_FF6656 : R.color.color_333333);
        holder.setTextColor(R.id.tv_area_name,textColor);
    }
}
