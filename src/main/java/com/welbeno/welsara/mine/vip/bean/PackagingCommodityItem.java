/*
 * Describes one packaged diamond product offered with a VIP combo. Strings default to empty and
 * numbers to zero, so a fresh instance holds no null strings until a setter stores one. emptyItem
 * builds a placeholder that the static isEmpty check treats like null, which lets callers stand in
 * for a missing product without null checks. Equality looks only at id, vip_combo_id and
 * combo_name.
 */
package com.welbeno.welsara.mine.vip.bean;

import java.io.Serializable;
import java.util.Objects;

public class PackagingCommodityItem implements Serializable {
    // 商品名称
    private String combo_name = "";
    // 商品角标
    private String corner_mark_text = "";
    // ID
    private int id = 0;
    // 是否下架
    private int off_shelf = 0;
    // 运营文案
    private String operation_text = "";
    // 原价
    private int original_price = 0;
    // 商品实际价格
    private int real_price = 0;
    // 商品id
    private int vip_combo_id = 0;
    // 是否是空的对象
    private boolean isEmpty = false;
    // 是否是选中状态
    private boolean isSelect = false;

    /**
     * The placeholder keeps every other default, so it compares equal to a plain new
     * PackagingCommodityItem(); both keep the default id, vip_combo_id and combo_name, and only
     * the isEmpty flag tells them apart.
     */
    public static PackagingCommodityItem emptyItem() {
        PackagingCommodityItem item = new PackagingCommodityItem();
        item.isEmpty = true;
        return item;
    }

    /**
     * Price, shelf state, selection and the empty flag are ignored, so two offers that differ only
     * in real_price or isSelect are equal and collapse to one in a HashSet; hashCode uses the same
     * three fields to keep that contract.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PackagingCommodityItem that = (PackagingCommodityItem) obj;
        return id == that.id &&
                vip_combo_id == that.vip_combo_id &&
                Objects.equals(combo_name, that.combo_name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(combo_name, id, vip_combo_id);
    }

    /**
     * Treats a null reference and a placeholder alike as empty, while any instance not built by
     * emptyItem counts as non-empty because its flag stays false.
     */
    public static boolean isEmpty(PackagingCommodityItem item) {
        return item == null || item.isEmpty;
    }

    public String getCombo_name() {
        return combo_name;
    }

    public String getCorner_mark_text() {
        return corner_mark_text;
    }

    public int getId() {
        return id;
    }

    public int getOff_shelf() {
        return off_shelf;
    }

    public String getOperation_text() {
        return operation_text;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public int getProduct_id() {
        return product_id;
    }

    /**
     * Declared without an initializer, so it starts at 0 like the other numeric fields.
     */
    private int product_id;

    public int getReal_price() {
        return real_price;
    }

    public int getVip_combo_id() {
        return vip_combo_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCombo_name(String combo_name) {
        this.combo_name = combo_name;
    }

    public void setCorner_mark_text(String corner_mark_text) {
        this.corner_mark_text = corner_mark_text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOff_shelf(int off_shelf) {
        this.off_shelf = off_shelf;
    }

    public void setOperation_text(String operation_text) {
        this.operation_text = operation_text;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setVip_combo_id(int vip_combo_id) {
        this.vip_combo_id = vip_combo_id;
    }
}
