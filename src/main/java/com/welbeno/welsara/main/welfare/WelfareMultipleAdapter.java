/*
 * A multi-type adapter for WelfareBenefitItem cards, made by WelfareBenefitsItem for its
 * horizontal benefits list.
 */
package com.welbeno.welsara.main.welfare;

import android.content.Context;

import com.cytatro.adapter.mul.BaseMulTypeAdapter;

import java.util.List;

public class WelfareMultipleAdapter extends BaseMulTypeAdapter<WelfareBenefitItem> {

    public WelfareMultipleAdapter(Context context) {
        super(context);
    }

    public WelfareMultipleAdapter(Context context, List<WelfareBenefitItem> items) {
        super(context, items);
    }
}
