/*
 * A multi-type list adapter that adds nothing beyond passing the context to BaseMulTypeAdapter.
 */
package com.welbeno.welsara.teenager.view;

import android.content.Context;

import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;

public class TeenagerModelStreamDataAdapter extends BaseMulTypeAdapter<MulItem> {

    public TeenagerModelStreamDataAdapter(Context context) {
        super(context);
    }

}
