/*
 * Builds the VIP price label from a string resource and styles its first character in a normal or
 * large text appearance.
 */
package com.welbeno.welsara.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.welbeno.welsara.R;

public class PriceFormat {

    public enum FormatType {
        NORMAL, LARGE
    }

    public static SpannableString formatPrice(Context context, FormatType type, String price) {
        // A null or empty price is shown as "0".
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        SpannableString stringBuilder = new SpannableString(context.getString(R.string.vip_price, price));
        // The span covers index 0 to 1, so only the first character of the formatted string is
        // styled; a null type throws here.
        if (type.equals(FormatType.NORMAL)) {
            stringBuilder.setSpan(new TextAppearanceSpan(context, R.style.text_style_normal), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals(FormatType.LARGE)) {
            stringBuilder.setSpan(new TextAppearanceSpan(context, R.style.text_style_large), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

}
