/*
 * A dialog with positive and negative buttons whose description is picked from four strings by the
 * two constructor flags. onCreate inflates the layout and fixes its width at 300 dp on a
 * transparent window. It then wires both buttons. Each click briefly disables its button, notifies
 * the optional listener and then dismisses the dialog. setListener can be called at any point
 * before a click, because the listener is read when the click happens.
 */
package com.welbeno.welsara.mine.vip.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import com.cytatro.utils.DensityUtils;

public class VipRetainDialog extends Dialog {

    private boolean isFirstBuy;
    private boolean isGold;
    private RetainActionListener listener;

    public VipRetainDialog(@NonNull Context context, boolean isFirstBuy, boolean isGold) {
        super(context);
        this.isFirstBuy = isFirstBuy;
        this.isGold = isGold;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_retain, null);
        // A tap outside the content cancels the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
        setContentView(rootView);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initContent(rootView);
    }

    private void initContent(View rootView) {
        // The root was inflated with no parent, so its layout params come from setContentView
        // having attached it; this step depends on running after that call.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(300.0F);
        rootView.setLayoutParams(layoutParams);

        setDescriptionText((TextView) rootView.findViewById(R.id.retain_description));

        TextView ctvNegative = rootView.findViewById(R.id.retain_negative);
        TextView ctvPositive = rootView.findViewById(R.id.retain_positive);

        ctvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for a short time first, so a quick second tap is less
                // likely to reach the listener again before dismissal.
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onNegativeClick();
                }
                // Dismisses after the listener returns, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });

        ctvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismiss();
            }
        });
    }

    private void setDescriptionText(TextView description) {
        // Two flags select one of four strings. For example, isFirstBuy=true with isGold=false
        // gives retain_buy_diamonds_vip_str, and isFirstBuy=false with isGold=true gives
        // retain_rebuy_gold_vip_str.
        if(isFirstBuy) {
            description.setText(isGold ? getContext().getString(R.string.retain_buy_gold_vip_str) :  getContext().getString(R.string.retain_buy_diamonds_vip_str));
        } else {
            description.setText(isGold ? getContext().getString(R.string.retain_rebuy_gold_vip_str) :  getContext().getString(R.string.retain_rebuy_diamonds_vip_str));
        }
    }

    public void setListener(RetainActionListener listener) {
        this.listener = listener;
    }

    public interface RetainActionListener {

        void onPositiveClick();

        void onNegativeClick();
    }
}
