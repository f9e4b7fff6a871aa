/*
 * Builds an XnToast attached to the given activity that displays rootView at the top, centred
 * horizontally, with the MsgToastAnimation style and a duration of 6000 in XnToast's units.
 */
package com.welbeno.welsara.icartoon.view.toast;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;

public class MsgToastFactory {

    public static XnToast createMsgToast(View rootView, Activity context) {
        return new XnToast<>(context)
                .setView(rootView)
                .setAnimStyle(R.style.MsgToastAnimation)
                .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .setDuration(6000);
    }
}
