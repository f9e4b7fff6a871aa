/*
 * Static helpers for the draw card: joining description lines, choosing a card background from the
 * star count, and writing the effect line into the description view. setEffectText picks one
 * effect message from the draw's spell effects and appends it to the given buffer through
 * appendLine. It then shows the buffer in the TextView.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponDrawResult;

public class AdvanceCouponViewHelper {
    /**
     * Skips null or empty content and adds a newline only between entries. Appending "A" to an
     * empty buffer gives "A", then "B" gives "A\nB".
     */
    public static void appendLine(StringBuffer stringBuffer, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String descInfo = stringBuffer.toString();
        if (descInfo.length() > 0) {
            stringBuffer.append("\n");
        }
        stringBuffer.append(content);
    }

    /**
     * A null view is ignored. Stars 1 and 2 have their own backgrounds. Every other value,
     * including 0, negatives and anything above 3, uses the three-star background.
     */
    public static void setStarBackground(View bgCard, int star) {
        if (bgCard == null) {
            return;
        }
        int resId;
        switch (star) {
            case 1:
                resId = R.mipmap.bg_advance_coupon_star_1;
                break;
            case 2:
                resId = R.mipmap.bg_advance_coupon_star_2;
                break;
            default:
                resId = R.mipmap.bg_advance_coupon_star_3;
                break;
        }
        bgCard.setBackgroundResource(resId);
    }

    // The first draw prefers the type 1 effect; the repeated draw prefers types 4 and 2.
    public static String setEffectText(TextView tvDesc, AdvanceCouponDrawResult.AdvanceCouponDraw singleDraw, StringBuffer stringBuffer, boolean isFirstDraw) {
        // Returns the line that was appended. The result is an empty string when the draw has no
        // spell effects or none of types 1, 2 and 4 is found, and tvDesc still shows the buffer in
        // both cases.
        String effectContent = "";
        if (singleDraw.spell_effect == null) {
            tvDesc.setText(stringBuffer.toString());
            return effectContent;
        }
        AdvanceCouponDrawResult.SpellEffect cdEffect = singleDraw.getSpellEffectByType(2);
        AdvanceCouponDrawResult.SpellEffect rechargeEffect = singleDraw.getSpellEffectByType(1);
        AdvanceCouponDrawResult.SpellEffect purchaseEffect = singleDraw.getSpellEffectByType(4);
        // Example: with a type 1 and a type 4 effect, the first draw shows the type 1 message and
        // the repeated draw shows the type 4 message. The type 1 message has two wordings, chosen
        // by whether the draw has a repeat comic.
        if (isFirstDraw) {
            if (rechargeEffect != null) {
                if (singleDraw.repeat_comic == null) {
                    effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_re_pumping_not_effect, rechargeEffect.comic_name, rechargeEffect.star);
                } else {
                    effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_re_pumping_effect, rechargeEffect.comic_name, rechargeEffect.star);
                }
            } else if (purchaseEffect != null) {
                effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_wish_effect, purchaseEffect.comic_name, purchaseEffect.star);
            } else if (cdEffect != null) {
                effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_must_hit_effect, cdEffect.comic_name, cdEffect.star);
            }
        } else {
            if (purchaseEffect != null) {
                effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_wish_effect, purchaseEffect.comic_name, purchaseEffect.star);
            } else if (cdEffect != null) {
                effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_must_hit_effect, cdEffect.comic_name, cdEffect.star);
            } else if (rechargeEffect != null) {
                if (singleDraw.repeat_comic == null) {
                    effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_re_pumping_not_effect, rechargeEffect.comic_name, rechargeEffect.star);
                } else {
                    effectContent = App.getInstance().getString(R.string.advance_coupon_magic_figure_re_pumping_effect, rechargeEffect.comic_name, rechargeEffect.star);
                }
            }
        }
        // appendLine ignores the empty string, so when no effect matched the buffer stays as it
        // was.
        appendLine(stringBuffer, effectContent);
        tvDesc.setText(stringBuffer.toString());
        return effectContent;
    }
}
