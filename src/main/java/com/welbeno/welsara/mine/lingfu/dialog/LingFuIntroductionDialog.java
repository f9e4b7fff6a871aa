/*
 * Shows an introduction to spells whose second part is an underlined, colored link that opens a
 * web page. showIfNeeded reads a stored flag and shows the dialog only when forced or not shown
 * before. bindViews sets that flag once the views exist, so the dialog counts as seen as soon as
 * its layout is bound.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.luck.picture.lib.tools.SPUtils;
import com.cytatro.dialog.BaseGeneralDialog;

import config.UrlConstants;

public class LingFuIntroductionDialog extends BaseGeneralDialog implements View.OnClickListener {
    private static final String SHOW_TAG_KEY = "LingFuIntroductionDialogShowTag";

    private TextView contentText;
    private TextView knowButton;

    public LingFuIntroductionDialog(@NonNull Activity context) {
        super(context);
    }

    private void initContent() {
        String contentFirst = ResourceUtils.getString(R.string.hint_ling_fu_introduction_first);
        // contentSecond is the whole text, both parts joined, so its length marks where the link
        // ends.
        String contentSecond = contentFirst + ResourceUtils.getString(R.string.hint_ling_fu_introduction_second);

        int firstLength = contentFirst.length();
        // The spans cover firstLength up to but not including secondLength, which is only the
        // appended second part; with a 10-character first part and a 6-character second part,
        // characters 10 to 15 become the link.
        int secondLength = contentSecond.length();
        SpannableString spannableString = new SpannableString(contentSecond);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startActivity(getContext(), widget, UrlConstants.LING_FU_INTRODUCTION_URL);
                // Closes the dialog once the web page has been launched.
                dismiss();
            }
        }, firstLength, secondLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6B5E")), firstLength, secondLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), firstLength, secondLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableString);
    }

    public static void showDialog(@NonNull Activity activity) {
        // Shows the dialog only when it was never shown before.
        showIfNeeded(activity, false);
    }

    public static void showIfNeeded(@NonNull Activity activity, boolean force) {
        boolean showed = SPUtils.getInstance().getBoolean(SHOW_TAG_KEY, false);
        if (force || !showed) {
            new LingFuIntroductionDialog(activity).show();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ling_fu_introduction;
    }

    @Override
    protected void bindViews(View view) {
        contentText = view.findViewById(R.id.tv_content);
        knowButton = view.findViewById(R.id.tv_know_btn);
        knowButton.setOnClickListener(this);
        // initContent needs contentText, so it runs after the lookups above.
        initContent();
        // The flag is saved on bind rather than on dismiss, so it is set even if the user never
        // taps the button.
        SPUtils.getInstance().put(SHOW_TAG_KEY, true);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_know_btn == v.getId()) {
            dismiss();
        }
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }
}
