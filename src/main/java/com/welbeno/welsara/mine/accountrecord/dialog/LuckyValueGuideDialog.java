/*
 * Bottom-anchored dialog that shows the dialog_lucky_guide layout. Tapping its image opens the
 * lucky value guide URL in WebActivity and then closes the dialog.
 */
package com.welbeno.welsara.mine.accountrecord.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseDialogFragment;

import config.UrlConstants;

public class LuckyValueGuideDialog extends BaseDialogFragment {
    @Override
    protected int getContentViewId() {
        return R.layout.dialog_lucky_guide;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's root view is passed as the source view, and its context starts the
                // activity; dismiss runs right after the launch call.
                WebActivity.startActivity(view.getContext(), view, UrlConstants.URL_LUCKY_VALUE_GUIDE);
                dismiss();
            }
        });
    }
}
