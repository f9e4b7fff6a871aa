/*
 * Models one spell as parsed and serialized, holding store and ownership fields with getters that
 * derive display text. Identity comes from getItem_id plus the group and comic ids; equals and
 * hashCode share these, so instances behave consistently in hash sets and as map keys. Display
 * names come from string resources chosen by spell_type, and the placeholder icon is delegated to
 * LingFuUtils.
 */
package com.welbeno.welsara.mine.lingfu.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.mine.lingfu.LingFuUtils;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class LingFuInfo implements Serializable {

    /**
     * 已支付，表示该灵符是个人灵符，且个人已经支付
     */
    public final static int TAG_PAY_YET = 1;

    private static final long serialVersionUID = 3794696449188401235L;
    /**
     * Defaults to false and changes only through setEnable; it takes no part in equality.
     */
    private boolean isEnable = false;
    private int count_num;
    private int item_id;  //灵符总ID
    /**
     * Fallback identifier that getItem_id uses when item_id is 0.
     */
    private int id;  //灵符总ID
    private int group_id;//商品组ID
    private int comic_id;//漫画的ID
    private String comic_name;//漫画名
    @LingFuType
    private int spell_type = LingFuType.fu_none;//灵符类型：1：充抽灵符，2：必中灵符，3：转运灵符，4：信愿灵符
    private int star_level;//灵符等级：1，2，3，4，对应灵符等级：一，二，三，四，
    private int price_star; //星币价格
    private int price_point;//积点价格
    private String spell_name;//灵符名
    private String guide;//灵符指引：灵力使用引导；
    private String use_introduce;//灵符引导
    private String img_url;//灵符图片
    private int use_effect;//灵符效果
    private int refresh_day;//刷新天数
    /**
     * 标记个人灵符是否已支付
     * 参见 {@link #TAG_PAY_YET}
     */
    private int already_buy;

    /**
     * Compares the effective item id, not the raw item_id, so an instance with only id 7 equals
     * one with item_id 7 when the group and comic ids also match. Every other field, such as
     * count_num or already_buy, is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LingFuInfo that = (LingFuInfo) obj;
        return getItem_id() == that.getItem_id() &&
                group_id == that.group_id &&
                comic_id == that.comic_id;
    }

    public String getComic_name() {
        // Spell type 2 is fu_bi_zhong; when such a spell has a null or empty comic name, a
        // resource hint string is returned instead of the raw value.
        if (2 == spell_type && TextUtils.isEmpty(comic_name)) {
            return ResourceUtils.getString(R.string.hint_random_comic);
        }
        return comic_name;
    }

    /**
     * Returns item_id when it is non-zero and id otherwise; for example, item_id 0 with id 15
     * yields 15, while item_id 4 with id 15 yields 4.
     */
    public int getItem_id() {
        // 个人灵符没有商品id
        if (item_id != 0) return item_id;
        return id;
    }

    public String getSimpleNameByType() {
        return getSimpleNameByType(spell_type);
    }

    /**
     * Prefixes the star level, formatted into a resource template, for every type except
     * fu_zhuan_yun, which gets the bare name; for star level 2 the template receives 2.
     */
    public String getSimpleNameByTypeWithLevel() {
        String simpleNameByType = getSimpleNameByType();
        if (spell_type == LingFuType.fu_zhuan_yun)
            return simpleNameByType;
        return String.format(ResourceUtils.getString(R.string.hint_star_ling_fu_1), this.star_level) + simpleNameByType;
    }

    /**
     * Maps each of the four known spell types to its resource name; fu_none or any other value
     * returns an empty string.
     */
    public static String getSimpleNameByType(int lingFuType) {
        if (lingFuType == LingFuType.fu_zhuan_yun) {
            return ResourceUtils.getString(R.string.hint_zhuan_yun_ling_fu);
        } else if (lingFuType == LingFuType.fu_chong_chou) {
            return ResourceUtils.getString(R.string.hint_chong_chou_ling_fu);
        } else if (lingFuType == LingFuType.fu_bi_zhong) {
            return ResourceUtils.getString(R.string.hint_bi_zhong_ling_fu);
        } else if (lingFuType == LingFuType.fu_xin_yuan) {
            return ResourceUtils.getString(R.string.hint_xin_yuan_ling_fu);
        }
        return "";
    }

    public int getAlready_buy() {
        return already_buy;
    }

    public int getComic_id() {
        return comic_id;
    }

    public int getCount_num() {
        return count_num;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getGuide() {
        return guide;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * Reads the icon from the passed instance, not from this one, through
     * LingFuUtils.getSpellTypeIcon.
     */
    public int getPlaceHolderImgRes(LingFuInfo lingFuInfo) {
        return LingFuUtils.getSpellTypeIcon(lingFuInfo);
    }

    public int getPrice_point() {
        return price_point;
    }

    public int getPrice_star() {
        return price_star;
    }

    public int getRefresh_day() {
        return refresh_day;
    }

    public String getSpell_name() {
        return spell_name;
    }

    @LingFuType
    public int getSpell_type() {
        return spell_type;
    }

    public int getStar_level() {
        return star_level;
    }

    public int getUse_effect() {
        return use_effect;
    }

    public String getUse_introduce() {
        return use_introduce;
    }

    /**
     * Hashes the same three values that equals compares, so equal instances always produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getItem_id(), group_id, comic_id);
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * 对用户已拥有灵符，表示该灵符已经支付
     */
    public boolean isPayed() {
        // True only when already_buy equals TAG_PAY_YET (1); 0 or any other value counts as
        // unpaid.
        return already_buy == TAG_PAY_YET;
    }

    public void setAlready_buy(int already_buy) {
        this.already_buy = already_buy;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setCount_num(int count_num) {
        this.count_num = count_num;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setPrice_point(int price_point) {
        this.price_point = price_point;
    }

    public void setPrice_star(int price_star) {
        this.price_star = price_star;
    }

    public void setRefresh_day(int refresh_day) {
        this.refresh_day = refresh_day;
    }

    public void setSpell_name(String spell_name) {
        this.spell_name = spell_name;
    }

    public void setSpell_type(@LingFuType int spell_type) {
        this.spell_type = spell_type;
    }

    public void setStar_level(int star_level) {
        this.star_level = star_level;
    }

    public void setUse_effect(int use_effect) {
        this.use_effect = use_effect;
    }

    public void setUse_introduce(String use_introduce) {
        this.use_introduce = use_introduce;
    }

    @Override
    public String toString() {
        // Prints the raw item_id and id separately rather than the getItem_id fallback, and the
        // raw comic_name rather than the hint.
        return "LingFuInfo{" +
                "isEnable=" + isEnable +
                ", count_num=" + count_num +
                ", item_id=" + item_id +
                ", id=" + id +
                ", group_id=" + group_id +
                ", comic_id=" + comic_id +
                ", comic_name='" + comic_name + '\'' +
                ", spell_type=" + spell_type +
                ", star_level=" + star_level +
                ", price_star=" + price_star +
                ", price_point=" + price_point +
                ", spell_name='" + spell_name + '\'' +
                ", guide='" + guide + '\'' +
                ", use_introduce='" + use_introduce + '\'' +
                ", img_url='" + img_url + '\'' +
                ", use_effect=" + use_effect +
                ", refresh_day=" + refresh_day +
                ", already_buy=" + already_buy +
                '}';
    }
}
