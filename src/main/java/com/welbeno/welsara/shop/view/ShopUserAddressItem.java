/*
 * One row of the create-order list that shows the delivery address or an add-address prompt.
 * setAddress stores the address and bind draws it. The click handler reads the same field at tap
 * time to open the address editor in add or edit mode. getItemType returns the row's layout id,
 * and getSpanSize2 gives a span of one.
 */
package com.welbeno.welsara.shop.view;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.shop.ShopAddressActivity;
import com.welbeno.welsara.shop.adapter.ShopCreateOrderItemAdapter;
import com.welbeno.welsara.shop.bean.ShopUserAddress;
import com.cytatro.adapter.ViewHolder;

/**
 * 创建订单地址列表 ：收货地址
 */
public class ShopUserAddressItem extends ShopCreateOrderItemAdapter {

    private ShopUserAddress address;

    @Override
    public void bind(ViewHolder holder, int position) {

        DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                int clikeid = v.getId();
                if (R.id.root_user_address == clikeid) {
                    // The root is disabled briefly, on top of the debounce, before the editor is
                    // launched.
                    ComicUtils.disableViewBriefly(v);
                    // 0 when no address exists yet, 1 when an address is present
                    int type = 0;
                    if (address == null) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    // Reads the field at tap time, so an address set after bind is the one used.
                    ShopAddressActivity.launchAddressEditor(v.getContext(), type, address);
                }
            }
        });
        View root_user_address = holder.getView(R.id.root_user_address);
        TextView tv_phone_info = holder.getView(R.id.tv_phone_info);
        TextView tv_address_info = holder.getView(R.id.tv_address_info);
        root_user_address.setOnClickListener(clickListener);

        // With no address the phone line is hidden and the add-address prompt is shown.
        if (address == null) {
            tv_phone_info.setText("");
            tv_phone_info.setVisibility(View.GONE);

            tv_address_info.setText(R.string.shop_add_receiving_address);
        } else {
            tv_phone_info.setVisibility(View.VISIBLE);
            tv_phone_info.setText(address.getU_name() + "  " + address.getPhone());
            tv_address_info.setText(address.getAddress());

            // These later calls decide what is shown. Name and phone are joined by one space, and
            // province, city, district, township and street are joined with no separator; for
            // example, A, B, C, D and E give ABCDE.
            tv_phone_info.setText(String.format("%s %s", address.getU_name(), address.getPhone()));
            tv_address_info.setText(String.format("%s%s%s%s%s",address.getProvince(),address.getCity(),
                                                        address.getDistrict(),address.getTownship(),address.getAddress()));
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.view_shop_goods_create_address;
    }

    public void setAddress(ShopUserAddress address) {
        this.address = address;
    }
}
