/*
 * Auto-renew confirmation dialog with a tips text containing inline links to agreement pages, plus
 * a confirm button that calls back the caller. The constructor builds the styled tips text from
 * one of two string resources, chosen by showFullTips, while bindViews wires the close and confirm
 * buttons. The constructor reads tipsView, so that view must already be bound when its span code
 * runs.
 */
package com.welbeno.welsara.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.cytatro.dialog.BaseGeneralDialog;

import config.UrlConstants;

public class AutoRenewDialog extends BaseGeneralDialog {

    TextView tipsView;
    /**
     * Invoked without a null check on confirm, so the caller must pass a listener.
     */
    private ConfirmListener confirmListener;

    private boolean showFullTips;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_auto_renew;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Touches outside do not close the dialog; only the close or confirm button does.
        return false;
    }

    public AutoRenewDialog(@NonNull Context context, boolean showFullTips, ConfirmListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
        this.showFullTips = showFullTips;
        // Opens the auto-renew agreement page; the underline is turned off, so the link is marked
        // only by its color span.
        final ClickableSpan vipAutoOrderTips = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.startActivity(getContext(), view, UrlConstants.URL_AUTO_RENEW_AGREEMENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        SpannableString sp;
        if (!showFullTips) {
            // The short text gets one link over characters 7 to 14 of the resource string. setSpan
            // throws IndexOutOfBoundsException if the string is shorter than the span end.
            sp = new SpannableString(tipsView.getResources().getString(R.string.comfire_open_tips2));
            sp.setSpan(vipAutoOrderTips, 7, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 7, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            sp = new SpannableString(tipsView.getResources().getString(R.string.comfire_open_tips));
            sp.setSpan(vipAutoOrderTips, 7, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 7, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The full text adds a second link, over characters 16 to 25, to the membership
            // agreement page.
            final ClickableSpan vipTemsSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebActivity.startActivity(view.getContext(), view, UrlConstants.URL_VIP_AGREEMENT);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            sp.setSpan(vipTemsSpan, 16, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 16, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The transparent highlight avoids a colored flash on tap, and LinkMovementMethod is what
        // lets the ClickableSpans receive clicks.
        tipsView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setText(sp);
    }

    @Override
    protected void bindViews(View view) {
        tipsView = view.findViewById(R.id.tv_tips);
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog is dismissed.
                confirmListener.onConfirm();
                dismiss();
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
