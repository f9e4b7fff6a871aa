/*
 * Holds a spell result: a type, a fortune block, a wish block, a queue of spell entries and two
 * display names. The nested classes map snake_case keys such as spell_type and comic_id to
 * camelCase fields through fastjson @JSONField. Each nested magicFigureType defaults to
 * MagicFigureType.UNKNOWN, so it stays 0 when the key is absent.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class AdvanceCouponMagicFigureResult implements Serializable {

    private static final long serialVersionUID = 4215422350681299724L;

    public int type;

    @Keep
    public static class AdvanceCouponMagicFigureFortune implements Serializable {
        @JSONField(name = "spell_type")
        public int magicFigureType = MagicFigureType.UNKNOWN;
        // 漫画id
        @JSONField(name = "comic_id")
        public int comicId;
        // 星级
        public int star;
        // 漫画名称
        @JSONField(name = "comic_name")
        public String comicName;

        // 填写占卦结果
        public List<Integer> rates;

        @JSONField(name = "expire_tick")
        public long expireTime;
    }

    @Keep
    public static class AdvanceCouponMagicFigureWish implements Serializable {
        @JSONField(name = "spell_type")
        public int magicFigureType = MagicFigureType.UNKNOWN;
        // 漫画id
        @JSONField(name = "comic_id")
        public int comicId;
        // 星级
        public int star;
        // 漫画名称
        @JSONField(name = "comic_name")
        public String comicName;

        // 填写许愿结果
        public int count;
    }

    public AdvanceCouponMagicFigureFortune fortune;
    public AdvanceCouponMagicFigureWish wish;

    public List<AdvanceCouponMagicFigure> queue;
    public String comicName;
    public String magicFigureName;

    @Keep
    public static class AdvanceCouponMagicFigure implements Serializable {
        @JSONField(name = "spell_type")
        public int magicFigureType = MagicFigureType.UNKNOWN;
        @JSONField(name = "comic_id")
        public int comicId;
        public int star;
        @JSONField(name = "comic_name")
        public String comicName;
    }
}
