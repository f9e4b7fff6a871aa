/*
 * Draws one password slot per Integer item. A non-null item shows the v_center mark and a null
 * item hides it, so the list encodes how many characters have been entered.
 */
package com.welbeno.welsara.teenager.view;

import android.content.Context;
import android.view.View;

import com.welbeno.welsara.R;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class TeenagerPassWordAdapter extends CommonAdapter<Integer> {

    public TeenagerPassWordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.fragment_teenager_setting_pass_word_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, Integer data, int position) {
        holder.getView(R.id.v_center).setVisibility(data == null ? View.GONE : View.VISIBLE);
    }
}
