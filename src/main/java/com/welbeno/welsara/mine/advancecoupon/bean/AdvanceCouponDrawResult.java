/*
 * Result of a draw: a list of drawn coupons, each with its comic, star, a repeat_comic record and
 * a list of spell effects, plus donate_star at the top level.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

@Keep
public class AdvanceCouponDrawResult implements Serializable {

    private static final long serialVersionUID = 4781851135287842283L;

    // 抽中的等级
    public List<AdvanceCouponDraw> advance_coupons;

    public int donate_star;

    @Keep
    public static class AdvanceCouponDraw implements Serializable {

        private static final long serialVersionUID = -8486052222291099144L;
        public int comic_id;
        public String comic_name;

        public String name;
        public String subname;

        public int star;

        public RepeatComic repeat_comic;

        public List<SpellEffect> spell_effect;

        /**
         * Linear search returning the first effect whose spell_type equals type; returns null when
         * spell_effect is null, empty or has no match, so callers must check. The IntDef limits
         * type to MagicFigureType values at lint time only.
         */
        public SpellEffect getSpellEffectByType(@MagicFigureType int type) {
            if (CollectionUtils.isListNotEmpty(spell_effect)) {
                for (SpellEffect spellEffect : spell_effect) {
                    if (spellEffect.spell_type == type) {
                        return spellEffect;
                    }
                }
            }
            return null;
        }
    }

    public static class SpellEffect implements Serializable {
        private static final long serialVersionUID = 8695690282524989025L;
        public int spell_type;
        public int comic_id;
        public int star;
        public String comic_name;
    }

    @Keep
    public static class RepeatComic implements Serializable {

        private static final long serialVersionUID = 6857234181162418177L;
        public int comic_id;
        public int star;
        public String comic_name;
        public String name;
        public String subname;
    }
}
