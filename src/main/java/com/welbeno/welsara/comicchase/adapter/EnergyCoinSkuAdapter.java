/*
 * Binds the energy coin packages offered for purchase: each cell shows an icon, the coin amount
 * split into number and unit, a price and an optional tip. The constructor's type picks one of two
 * cell layouts for the whole adapter, and icons cycle through three images by position.
 */
package com.welbeno.welsara.comicchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.bean.EnergyCoinSkuData;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class EnergyCoinSkuAdapter extends CommonAdapter<EnergyCoinSkuData> {
    /**
     * Fixed at construction; 1 selects the blue layout and any other value selects the dialog
     * layout.
     */
    private final int type ;

    public EnergyCoinSkuAdapter(Context context  ,  int type) {
        super(context);
        this.type = type ;
    }

    /**
     * The icon depends only on the position and not on the package data, so the same three images
     * repeat down the list; e.g. position 4 gives 4 % 3 = 1, the second icon.
     */
    private void setIconByIndex(ViewHolder vh, EnergyCoinSkuData energyCoinSkuData, int position) {
        ImageView imageView = (ImageView) vh.getView(R.id.ism_energy_iv_energy_coin_sk);
        int index = position % 3;
        int[] resIds = new int[]{
                R.mipmap.icon_energy_coin_sku_1,
                R.mipmap.icon_energy_coin_sku_2,
                R.mipmap.icon_energy_coin_sku_3,
        };

        imageView.setImageResource(resIds[index]);
    }

    @Override
    public void bindItem(ViewHolder holder, EnergyCoinSkuData energyCoinSkuData, int position) {

        TextView tvNum = (TextView) holder.getView(R.id.ism_energy_tv_energy_coin_num);
        setIconByIndex(holder, energyCoinSkuData, position);
        TextView tvUnit = (TextView) holder.getView(R.id.ism_energy_tv_energy_coin_unit);

        // ChannelUtils.splitNumberUnit splits the coin amount; the first element goes to the
        // number view and the second to the unit view.
        String[] splits = ChannelUtils.splitNumberUnit(energyCoinSkuData.getEnergy_coins());
        tvNum.setText(splits[0]);
        tvUnit.setText(splits[1]);

        ((TextView) holder.getView(R.id.ism_energy_tv_energy_coin_price)).setText(String.valueOf(energyCoinSkuData.getPrice() / 100));

        TextView tvMiddleTip = (TextView) holder.getView(R.id.ism_energy_tv_energy_coin_sub);
        // An empty tip hides the view and also clears its text, so a recycled cell never shows the
        // tip of an earlier package.
        if (!TextUtils.isEmpty(energyCoinSkuData.getMiddle_tips())) {
            tvMiddleTip.setVisibility(View.VISIBLE);
            tvMiddleTip.setText(energyCoinSkuData.getMiddle_tips());
        } else {
            tvMiddleTip.setVisibility(View.GONE);
            tvMiddleTip.setText("");
        }

    }

    @Override
    protected int getLayoutRes(int i) {
        // The view type argument is ignored; every cell in this adapter uses the same layout.
        if (type == 1){
           return R.layout.layout_energy_coin_sku_blue;
        }
        return R.layout.layout_energy_coin_sku_dialog;
    }

}
